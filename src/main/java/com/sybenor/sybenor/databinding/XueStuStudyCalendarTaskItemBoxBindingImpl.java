/*
 * Concrete binding for the box-type calendar item: it turns a StudyCalendarTaskItemBox into an
 * icon, a title and a click handler on the root. setTaskItemBox stores the item, sets dirty bit
 * 0x1 and requests a rebind, while invalidateAll sets bit 0x2 instead. executeBindings takes and
 * clears the bits under the lock and, when either bit is set, reads the item's box data, progress
 * text and icon resource. It then checks the box status for "CAN_UNBOXING" and pushes the results
 * to the views. One reusable listener object forwards clicks on the root to the current item.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;
import com.sybenor.sybenor.study.model.StudyCourseCalendarTaskData;
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel;

public class XueStuStudyCalendarTaskItemBoxBindingImpl extends XueStuStudyCalendarTaskItemBoxBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // A null map means mapBindings finds views only by the tags in the layout, which yields
        // four slots: root, iconView, a second image view and titleView.
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView1;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Created on the first bind that has an item, then reused; each later rebind only points it at
     * the current item.
     */
    private com.sybenor.sybenor.databinding.XueStuStudyCalendarTaskItemBoxBindingImpl.TaskBoxClickListener mTaskItemBoxOnBoxClickAndroidViewViewOnClickListener;

    public XueStuStudyCalendarTaskItemBoxBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private XueStuStudyCalendarTaskItemBoxBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.iconView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 2 has no public field; it is the image view shown in place of iconView when the box
        // can be unboxed.
        this.mboundView1 = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
        this.mboundView1.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Sets the invalidate bit, so the first executeBindings fills every view even if no item
        // is ever set.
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
        // 71 is the only id accepted, and the setter passes the same id to notifyPropertyChanged;
        // any other id returns false and stores nothing.
        if (71 == variableId) {
            setTaskItemBox((com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCalendarTaskItemBox) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTaskItemBox(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCalendarTaskItemBox TaskItemBox) {
        this.taskItemBox = TaskItemBox;
        synchronized(this) {
            // OR keeps any pending invalidate bit 0x2, so the next pass still runs for both
            // reasons.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing under the lock means a setter call made during this pass
            // sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCalendarTaskItemBox taskItemBox = this.taskItemBox;
        StudyCourseCalendarTaskData boxData = null;
        java.lang.String taskBoxStatus = null;
        int iconRes = 0;
        java.lang.String progressText = null;
        boolean boxStatusCanUnboxing = false;
        int iconViewVisibility = 0;
        int mboundView1Visibility = 0;
        TaskBoxClickListener onBoxClickListener = null;

        // 0x3 covers both the item bit and the invalidate bit, so a first bind with no item still
        // runs this block.
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null item the defaults stay: iconRes 0, null title text, no click listener
            // and a status that is not CAN_UNBOXING, so iconView is visible and the second image
            // view is invisible.
            if (taskItemBox != null) {
                boxData = taskItemBox.getBoxData();
                if (mTaskItemBoxOnBoxClickAndroidViewViewOnClickListener == null) {
                    mTaskItemBoxOnBoxClickAndroidViewViewOnClickListener = new TaskBoxClickListener();
                }
                // setValue returns null for a null item, so a listener is installed only when
                // there is an item to forward clicks to.
                onBoxClickListener = mTaskItemBoxOnBoxClickAndroidViewViewOnClickListener.setValue(taskItemBox);
                progressText = taskItemBox.getProgressText();
                iconRes = taskItemBox.getIconRes();
            }

            if (boxData != null) {
                taskBoxStatus = boxData.getTaskBoxStatus();
            }

            // The comparison is exact and case-sensitive: "CAN_UNBOXING" gives true, while
            // "can_unboxing" or a null status leaves it false.
            if (taskBoxStatus != null) {
                boxStatusCanUnboxing = taskBoxStatus.equals("CAN_UNBOXING");
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(boxStatusCanUnboxing) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(!boxStatusCanUnboxing) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // iconView and mboundView1 swap visibility on the CAN_UNBOXING status
                iconViewVisibility = ((boxStatusCanUnboxing) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                // Example: the status CAN_UNBOXING gives iconView INVISIBLE and the second image
                // VISIBLE, and any other status reverses them. Using INVISIBLE rather than GONE
                // keeps the hidden view's space in the layout.
                mboundView1Visibility = ((boxStatusCanUnboxing) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.iconView.setVisibility(iconViewVisibility);
            ImageLoaderHelper.setLocalImageRes(this.iconView, iconRes);
            ViewBindingAdapters.setOnClick(this.mboundView0, onBoxClickListener, false);
            this.mboundView1.setVisibility(mboundView1Visibility);
            // Both image views load the same iconRes; only their visibility tells them apart.
            ImageLoaderHelper.setLocalImageRes(this.mboundView1, iconRes);
            TextViewBindingAdapter.setText(this.titleView, progressText);
        }
    }
    // Listener Stub Implementations
    public static class TaskBoxClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCalendarTaskItemBox value;
        public TaskBoxClickListener setValue(com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCalendarTaskItemBox value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Relies on setValue having stored a non-null item before this listener was handed to
            // a view.
            this.value.onBoxClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): taskItemBox
        flag 1 (0x2L): null
        flag 2 (0x4L): box status is not CAN_UNBOXING
        flag 3 (0x8L): box status is CAN_UNBOXING
        flag 4 (0x10L): box status is CAN_UNBOXING
        flag 5 (0x20L): box status is not CAN_UNBOXING
    flag mapping end*/
}
