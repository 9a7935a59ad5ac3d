/*
 * Implements the lesson row binding: it maps the inflated layout into an array of views, keeps a
 * dirty bit mask, and copies the row item's lesson data into the views. setItem or invalidateAll
 * set a bit and request a rebind. executeBindings later takes and clears the mask under the lock,
 * derives texts, backgrounds, visibilities and the click listener from item.getMData(), and writes
 * them in one batch. One ItemClickListener is cached per binding and repointed at the current
 * item, so card clicks reach that item's onLessonClick.
 */
package com.sybenor.sybenor.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.study.model.StudyLessonData;
import com.sybenor.sybenor.study.viewmodel.MainStudyTaskListFragmentViewModel;

public class MainStudyTabLessonItemBindingImpl extends MainStudyTabLessonItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Id-only views take the slots after the bound ones, dotView 7 and topLineView 8, inside
        // the nine-slot array that mapBindings fills.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dotView, 7);
        sViewsWithIds.put(R.id.topLineView, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final com.lihang.ShadowLayout mboundView2;
    // listeners
    private MainStudyTabLessonItemBindingImpl.ItemClickListener mItemOnLessonClickAndroidViewViewOnClickListener;

    public MainStudyTabLessonItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private MainStudyTabLessonItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 0 means no observable fields are watched; slot 1 becomes
        // bottomLineView, 3 subjectLabel, 4 subjectTitle, 5 lessonTitle and 6 actionView.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (android.view.View) bindings[8]
            );
        this.actionView.setTag(null);
        this.bottomLineView.setTag(null);
        this.lessonTitle.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.lihang.ShadowLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.subjectLabel.setTag(null);
        this.subjectTitle.setTag(null);
        // Records this binding on the root view, then invalidateAll forces a first full bind,
        // replacing the all-ones start value of mDirtyFlags with 0x2.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x2 means everything changed, and executeBindings
                // treats it like an item change because it masks with 0x3.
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
        // Accepts only the id that setItem passes to notifyPropertyChanged and returns false for
        // any other; a value of the wrong type throws ClassCastException.
        if (39 == variableId) {
            setItem((com.sybenor.sybenor.study.viewmodel.MainStudyTaskListFragmentViewModel.MainStudyTabLessonItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.sybenor.sybenor.study.viewmodel.MainStudyTaskListFragmentViewModel.MainStudyTabLessonItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        // Schedules a pass instead of binding now, so several setItem calls made before it runs
        // cost one executeBindings.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Changes inside an item never trigger a rebind by themselves; the item has to be set
        // again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the mask under the lock means a setItem that arrives mid-pass sets a
        // fresh bit and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MainStudyTaskListFragmentViewModel.MainStudyTabLessonItem item = mItem;
        // With neither 0x1 nor 0x2 set, every value falls back to a default and nothing is written
        // to the views.
        long itemDirtyFlags = dirtyFlags & 0x3L;
        boolean openTextNotNull;
        boolean subjectNotNull;
        ItemClickListener itemOnLessonClickAndroidViewViewOnClickListener;
        Drawable statusBg;
        String statusStr;
        String subject;
        String openText;
        int bottomLineVisibility;
        String name;
        Drawable subjectBg;

        if (itemDirtyFlags != 0) {
            StudyLessonData itemData;
            StudyLessonData itemDataValue;
            // With a null item the data and listener stay null, so texts and backgrounds are
            // cleared, the bottom line shows and both optional labels end up GONE.
            if (item != null) {
                // read item.data
                itemData = item.getMData();
                itemDataValue = item.getMData();
                ItemClickListener listener = mItemOnLessonClickAndroidViewViewOnClickListener;
                // Created once and reused; setValue repoints it at the current item and returns
                // null for a null item.
                if (listener == null) {
                    listener = new ItemClickListener();
                    mItemOnLessonClickAndroidViewViewOnClickListener = listener;
                }
                itemOnLessonClickAndroidViewViewOnClickListener = listener.setValue(item);
            } else {
                itemOnLessonClickAndroidViewViewOnClickListener = null;
                itemData = null;
                itemDataValue = null;
            }
            statusBg = itemData != null ? itemData.get_statusBg() : null;
            boolean groupEnd;
            if (itemDataValue != null) {
                statusStr = itemDataValue.get_statusStr();
                openText = itemDataValue.getOpenText();
                groupEnd = itemDataValue.get_isGroupEndData();
                name = itemDataValue.getName();
                subjectBg = itemDataValue.get_subjectBg();
                subject = itemDataValue.getSubject();
            } else {
                statusStr = null;
                subject = null;
                openText = null;
                groupEnd = false;
                name = null;
                subjectBg = null;
            }
            if (itemDirtyFlags != 0) {
                // Bits from 0x4 upward only record which branch was taken; 0x8 and 0x200 are read
                // below to decide whether isEmpty may be called.
                dirtyFlags |= groupEnd ? 0x80L : 0x40L;
            }
            openTextNotNull = openText != null;
            // read item.data.get_isGroupEndData() ? View.INVISIBLE : View.VISIBLE
            bottomLineVisibility = groupEnd ? View.INVISIBLE : View.VISIBLE;
            subjectNotNull = subject != null;
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= openTextNotNull ? 0x8L : 0x4L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= subjectNotNull ? 0x200L : 0x100L;
            }
        } else {
            subject = null;
            openTextNotNull = false;
            openText = null;
            statusStr = null;
            subjectNotNull = false;
            subjectBg = null;
            itemOnLessonClickAndroidViewViewOnClickListener = null;
            statusBg = null;
            name = null;
            bottomLineVisibility = 0;
        }
        boolean openTextVisible;
        // 0x8 is set only for a non-null openText, so isEmpty never sees null. An empty openText
        // gives openTextVisible false, and a null one skips this branch; both end with lessonTitle
        // GONE.
        if ((dirtyFlags & 0x8L) != 0) {
            // read !item.data.getOpenText().isEmpty()
            openTextVisible = !(openText != null ? openText.isEmpty() : false);
        } else {
            openTextVisible = false;
        }
        boolean subjectVisible;
        // The same rule applies to subject through 0x200: subjectLabel shows only when subject is
        // non-null and non-empty.
        if ((dirtyFlags & 0x200L) != 0) {
            // read !item.data.getSubject().isEmpty()
            subjectVisible = !(subject != null ? subject.isEmpty() : false);
        } else {
            subjectVisible = false;
        }
        long visibilityDirtyFlags = dirtyFlags & 0x3L;
        int subjectLabelVisibility;
        int lessonTitleVisibility;
        if (visibilityDirtyFlags != 0) {
            if (!openTextNotNull) {
                openTextVisible = false;
            }
            if (!subjectNotNull) {
                subjectVisible = false;
            }
            if (visibilityDirtyFlags != 0) {
                dirtyFlags |= openTextVisible ? 0x20L : 0x10L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= subjectVisible ? 0x800L : 0x400L;
            }
            // GONE removes the label from the layout rather than leaving blank space.
            lessonTitleVisibility = openTextVisible ? View.VISIBLE : View.GONE;
            subjectLabelVisibility = subjectVisible ? View.VISIBLE : View.GONE;
        } else {
            subjectLabelVisibility = 0;
            lessonTitleVisibility = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Views are written only when 0x1 or 0x2 was set, using the values derived above.
            ViewBindingAdapter.setBackground(this.actionView, statusBg);
            TextViewBindingAdapter.setText(this.actionView, statusStr);
            this.bottomLineView.setVisibility(bottomLineVisibility);
            TextViewBindingAdapter.setText(this.lessonTitle, openText);
            this.lessonTitle.setVisibility(lessonTitleVisibility);
            // The click target is the ShadowLayout card in slot 2, not the row root; for a null
            // item the listener passed is null.
            ViewBindingAdapters.setOnClick(this.mboundView2, itemOnLessonClickAndroidViewViewOnClickListener, false);
            ViewBindingAdapter.setBackground(this.subjectLabel, subjectBg);
            TextViewBindingAdapter.setText(this.subjectLabel, subject);
            this.subjectLabel.setVisibility(subjectLabelVisibility);
            TextViewBindingAdapter.setText(this.subjectTitle, name);
        }
    }
    // Listener Stub Implementations
    public static class ItemClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.study.viewmodel.MainStudyTaskListFragmentViewModel.MainStudyTabLessonItem value;
        public ItemClickListener setValue(com.sybenor.sybenor.study.viewmodel.MainStudyTaskListFragmentViewModel.MainStudyTabLessonItem value) {
            this.value = value;
            // Returning null for a null item lets executeBindings pass no listener while keeping
            // the cached instance.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the item set by the latest setValue.
            this.value.onLessonClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
