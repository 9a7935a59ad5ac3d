/*
 * Binds the empty-state row of the study task list. setItem or setVariable stores a
 * StudyCourseTaskEmptyItem and requests a rebind, and executeBindings copies its tip text, button
 * text, click target and an icon choice into the views. A positive studyTaskLeft, or failing that
 * a positive nextLessonStartDate, selects empty_no_course; anything else selects
 * empty_no_search_result. Dirty bits live in mDirtyFlags under the object's lock, and one reused
 * EmptyItemClickListener forwards button clicks to the item.
 */
package com.sybenor.sybenor.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.model.StudyCourseCalendarEmptyData;
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel;

public class XueStuTaskEmptyItemBindingImpl extends XueStuTaskEmptyItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Null because every view is found through binding tags, not ids.
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Created on the first bind with a non-null item and only retargeted after that.
     */
    private XueStuTaskEmptyItemBindingImpl.EmptyItemClickListener mItemOnClickAndroidViewViewOnClickListener;
    /**
     * The constructor's invalidateAll replaces the initial -1 with 0x2, so from outside only bits
     * 0x1 and 0x2 are ever set. Higher bits appear only in executeBindings' local copy, and the
     * icon logic depends on that.
     */
    private long mDirtyFlags = -1L;

    public XueStuTaskEmptyItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: 0 is the root layout, 1 the icon, 2 the tip text and 3 the button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private XueStuTaskEmptyItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Binding tags are cleared after mapping, and the binding is then attached to the root
        // view.
        this.iconView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.optButton.setTag(null);
        this.tipTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        // Only variable id 95 is handled; any other id returns false without touching the item.
        if (95 == variableId) {
            setItem((com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskEmptyItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskEmptyItem Item) {
        // A null item is accepted. It binds null texts, no listener and the empty_no_search_result
        // icon.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(95);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a setItem during this pass triggers
        // another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String emptyItemButtonTextGet = null;
        android.view.View.OnClickListener ItemOnClickAndroidViewViewOnClickListener = null;
        java.lang.String javaLangObjectNull = null;
        StudyCourseCalendarEmptyData item_data = null;
        boolean isEmpty = false;
        boolean isEmpty1 = false;
        Drawable iconDrawable = null;

        com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskEmptyItem item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {

                // The listener is retargeted only for a non-null item; otherwise it stays null and
                // the button is bound with no listener.
                if (item != null) {
                    javaLangObjectNull = item.getTipText();
                    EmptyItemClickListener ItemOnClickAndroidViewViewOnClickListenerTemp = mItemOnClickAndroidViewViewOnClickListener;
                    if (ItemOnClickAndroidViewViewOnClickListenerTemp == null) {
                        ItemOnClickAndroidViewViewOnClickListenerTemp = new EmptyItemClickListener();
                        mItemOnClickAndroidViewViewOnClickListener = ItemOnClickAndroidViewViewOnClickListenerTemp;
                    }
                    ItemOnClickAndroidViewViewOnClickListener = ItemOnClickAndroidViewViewOnClickListenerTemp.setValue(item);
                    emptyItemButtonTextGet = item.getButtonText();

                    item_data = item.getData();
                }

                // read (item.data.studyTaskLeft > 0)
                isEmpty1 = (item_data != null ? item_data.getStudyTaskLeft() : 0L) > 0L;
        // Bit 0x10 in the local flags records that no study task is left, and the next step tests
        // it; bit 0x20 marks the opposite case.
        if((dirtyFlags & 0x3L) != 0) {
            if(isEmpty1) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }
        }
        // the next lesson start date is only checked when no study task is left
        isEmpty = (dirtyFlags & 0x10L) != 0 && (item_data != null ? item_data.getNextLessonStartDate() : 0L) > 0L;
        // Example: studyTaskLeft 2 makes isEmpty true whatever the date. studyTaskLeft 0 with
        // nextLessonStartDate 5 gives true through the 0x10 test, and both 0 give false. When
        // neither 0x1 nor 0x2 is set, bit 0x10 is clear, so the date is never read and no view is
        // touched.
        if ((dirtyFlags & 0x3L) != 0) {
            if (isEmpty1) {
                isEmpty = true;
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // The drawable is resolved through AppCompatResources from the icon's own context on
            // every dirty pass.
            iconDrawable = AppCompatResources.getDrawable(iconView.getContext(), isEmpty ? R.drawable.empty_no_course : R.drawable.empty_no_search_result);
        }
        // With a null item, the texts and the listener passed here are all null.
        if ((dirtyFlags & 0x3L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.iconView, iconDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.optButton, emptyItemButtonTextGet);
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.optButton, ItemOnClickAndroidViewViewOnClickListener, false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tipTextView, javaLangObjectNull);
        }
    }

    /**
     * Forwards button clicks to onEmptyClick of the item last passed to setValue.
     */
    public static class EmptyItemClickListener implements android.view.View.OnClickListener{
        private StudyCourseTaskFragmentViewModel.StudyCourseTaskEmptyItem value;
        public EmptyItemClickListener setValue(StudyCourseTaskFragmentViewModel.StudyCourseTaskEmptyItem value) {
            this.value = value;
            // A null value yields a null listener, so the button is bound without one.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onEmptyClick(arg0);
        }
    }
}
