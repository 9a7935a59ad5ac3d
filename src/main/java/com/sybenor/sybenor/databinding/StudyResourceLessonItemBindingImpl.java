/*
 * Binds one lesson row to a StudyResourceLessonItem. setItem stores the item and marks it dirty;
 * executeBindings later reads the item's lesson data and pushes texts, backgrounds, visibilities
 * and a click listener into the row's views. Dirty state is a bit set in mDirtyFlags, guarded by
 * synchronized(this): bit 0x1 means the item changed and bit 0x2 means everything must be rebound.
 * onFieldChange returns false and nothing is registered for observation, so views refresh only
 * after setItem or invalidateAll, not when data inside the item changes.
 */
package com.sybenor.sybenor.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.study.model.StudyLessonData;
import com.sybenor.sybenor.study.viewmodel.StudyResourceLessonActivityViewModel;

public class StudyResourceLessonItemBindingImpl extends StudyResourceLessonItemBinding  {

    /**
     * With no included layouts and no id-only views, mapBindings finds the bound views solely
     * through their binding tags.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final com.lihang.ShadowLayout mboundView1;
    // listeners
    private StudyResourceLessonItemBindingImpl.ItemClickListener mItemOnClickAndroidViewViewOnClickListener;
    // dirty flag
    private  long mDirtyFlags = -1L;
    /**
     * mapBindings walks the inflated tree and fills a 6-slot array indexed by binding tag, with
     * slot 0 being the root ConstraintLayout and slot 1 the ShadowLayout.
     */
    public StudyResourceLessonItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    /**
     * The local field count of 0 tells the base class that this layout observes no fields, which
     * is why onFieldChange has nothing to handle.
     */
    private StudyResourceLessonItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // Clearing each view's tag after mapping frees it for other use, because the binding tags
        // are only needed while the views are being located.
        this.actionView.setTag(null);
        this.lessonTitleView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.lihang.ShadowLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.subjectLabelView.setTag(null);
        this.subjectTitleView.setTag(null);
        // Linking the root view to this instance lets later lookups of a binding from that view
        // return this object.
        setRootTag(root);
        // The initial full invalidation schedules the first bind, so the views are filled even if
        // setItem is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment is enough here because every view update in executeBindings
                // tests mask 0x3, which includes bit 0x2.
                mDirtyFlags = 0x2L;
        }
        // requestRebind schedules executeBindings for a later frame instead of running it
        // immediately, so several changes collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock matters because setters may set bits from other threads while this check runs.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 114, the same id that setItem notifies, is accepted; any other id returns false
        // so the caller knows the variable does not belong to this layout.
        if (114 == variableId) {
            setItem((com.sybenor.sybenor.study.viewmodel.StudyResourceLessonActivityViewModel.StudyResourceLessonItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.sybenor.sybenor.study.viewmodel.StudyResourceLessonActivityViewModel.StudyResourceLessonItem Item) {
        // The field is assigned before the dirty bit is set, so the executeBindings pass triggered
        // by the bit reads the new item.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of the bindable item property so that other expressions depending on
        // it are refreshed.
        notifyPropertyChanged(114);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change can ever invalidate this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are snapshotted and cleared under the lock, so a change that arrives mid-pass
        // sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemName = null;
        Drawable itemLessonDataSubjectBg = null;
        StudyResourceLessonActivityViewModel.StudyResourceLessonItem item = mItem;
        java.lang.String itemLessonDataOpenText = null;
        java.lang.String itemSubject = null;
        ItemClickListener itemOnClickAndroidViewViewOnClickListener = null;
        StudyLessonData itemLessonDataA = null;
        StudyLessonData itemLessonData = null;
        java.lang.String itemLessonDataGetStatusStr = null;
        Drawable itemLessonDataGetStatusBg = null;

        boolean itemSubjectNotNull = false;
        boolean itemLessonDataOpenTextNotNull = false;
        boolean itemSubjectNotEmpty = false;
        boolean itemLessonDataOpenTextNotEmpty = false;
        int itemSubjectVisibility = 0;
        int itemLessonDataOpenTextVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item, every local stays null or false: the texts and backgrounds are
                // cleared, both optional labels become GONE, and the row gets no click listener.
                if (item != null) {
                    // read item.lessonData
                    itemLessonDataA = item.getLessonData();
                    // read item::onItemClick
                    itemOnClickAndroidViewViewOnClickListener = (((mItemOnClickAndroidViewViewOnClickListener == null) ? (mItemOnClickAndroidViewViewOnClickListener = new StudyResourceLessonItemBindingImpl.ItemClickListener()) : mItemOnClickAndroidViewViewOnClickListener).setValue(item));
                    // read item.lessonData
                    itemLessonData = item.getLessonData();
                }
                // The status background comes from one read of the lesson data and the other
                // fields from a second read of the same getter; both are null-checked separately.
                if (itemLessonDataA != null) {
                    // read item.lessonData._statusBg
                    itemLessonDataGetStatusBg = itemLessonDataA.get_statusBg();
                }
                if (itemLessonData != null) {
                    // read item.lessonData._statusStr
                    itemLessonDataGetStatusStr = itemLessonData.get_statusStr();
                    // read item.lessonData.subject
                    itemSubject = itemLessonData.getSubject();
                    // read item.lessonData.name
                    itemName = itemLessonData.getName();
                    // read item.lessonData.openText
                    itemLessonDataOpenText = itemLessonData.getOpenText();
                    // read item.lessonData._subjectBg
                    itemLessonDataSubjectBg = itemLessonData.get_subjectBg();
                }

            // Bits from 0x4 upward are set only on the local copy and are never written back; they
            // record which branch each null or emptiness test took, so later steps can check the
            // result.
            itemSubjectNotNull = (itemSubject) != (null);
            itemLessonDataOpenTextNotNull = (itemLessonDataOpenText) != (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(itemSubjectNotNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemLessonDataOpenTextNotNull) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        }
        // the emptiness checks only run for strings that are not null
        if ((dirtyFlags & 0x20L) != 0) {
                // Worked example: subject "Math" is non-null (0x20) and non-empty, giving VISIBLE;
                // subject "" is non-null but empty, giving GONE; a null subject takes the 0x10
                // branch, stays false and also gives GONE.
                itemSubjectNotEmpty = !((itemSubject != null) ? itemSubject.isEmpty() : false);
        }
        if ((dirtyFlags & 0x200L) != 0) {
                itemLessonDataOpenTextNotEmpty = !((itemLessonDataOpenText != null) ? itemLessonDataOpenText.isEmpty() : false);
        }

        // The null branches force the not-empty flags to false, so a null string can never count
        // as showing text.
        if ((dirtyFlags & 0x3L) != 0) {
                if (!itemSubjectNotNull) {
                        itemSubjectNotEmpty = false;
                }
                if (!itemLessonDataOpenTextNotNull) {
                        itemLessonDataOpenTextNotEmpty = false;
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemSubjectNotEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemLessonDataOpenTextNotEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
                // A label is shown only when its text is both non-null and non-empty; otherwise
                // GONE removes it from the layout instead of leaving a blank gap.
                itemSubjectVisibility = ((itemSubjectNotEmpty) ? (View.VISIBLE) : (View.GONE));
                itemLessonDataOpenTextVisibility = ((itemLessonDataOpenTextNotEmpty) ? (View.VISIBLE) : (View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // All views are written together whenever the item changes or a full rebind runs, so
            // no view can keep data from an earlier item.
            ViewBindingAdapter.setBackground(this.actionView, itemLessonDataGetStatusBg);
            TextViewBindingAdapter.setText(this.actionView, itemLessonDataGetStatusStr);
            TextViewBindingAdapter.setText(this.lessonTitleView, itemLessonDataOpenText);
            this.lessonTitleView.setVisibility(itemLessonDataOpenTextVisibility);
            // When the item is null the listener local stays null, so the shadow container is
            // given no click handler.
            ViewBindingAdapters.setOnClick(this.mboundView1, itemOnClickAndroidViewViewOnClickListener, false);
            ViewBindingAdapter.setBackground(this.subjectLabelView, itemLessonDataSubjectBg);
            TextViewBindingAdapter.setText(this.subjectLabelView, itemSubject);
            this.subjectLabelView.setVisibility(itemSubjectVisibility);
            TextViewBindingAdapter.setText(this.subjectTitleView, itemName);
        }
    }
    // Listener Stub Implementations
    public static class ItemClickListener implements android.view.View.OnClickListener{
        /**
         * Holds the item that the current click will go to; it is replaced each time
         * executeBindings runs with a non-null item.
         */
        private com.sybenor.sybenor.study.viewmodel.StudyResourceLessonActivityViewModel.StudyResourceLessonItem value;
        /**
         * Returning null for a null value lets the binding attach no listener at all, instead of
         * one with no item behind it; this single instance is reused across binds.
         */
        public ItemClickListener setValue(com.sybenor.sybenor.study.viewmodel.StudyResourceLessonActivityViewModel.StudyResourceLessonItem value) {
            this.value = value;
            return value == null ? null : this;}
        @Override
        public void onClick(android.view.View arg0) {
            // The clicked view is handed straight to the item's own click handler.
            this.value.onItemClick(arg0); }
    }
}
