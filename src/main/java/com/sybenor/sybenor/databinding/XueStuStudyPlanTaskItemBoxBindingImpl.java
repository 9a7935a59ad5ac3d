/*
 * Binds one plan box row from a task box item. setTaskItemBox stores the item, sets dirty bit 0x1
 * and requests a rebind; executeBindings then sets the title, the root's click handler and one
 * icon resource. The box status "CAN_UNBOXING" swaps which of two image views is visible, and both
 * views receive the same icon resource. The dirty bits are read and written while holding this
 * object's lock, so the setter and the binding pass can run on different threads.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;
import com.sybenor.sybenor.study.model.StudyCourseCalendarTaskData;
import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel;

public class XueStuStudyPlanTaskItemBoxBindingImpl extends XueStuStudyPlanTaskItemBoxBinding {

    /**
     * With no included layouts and no id-only views, mapBindings needs no extra slot table.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mRootView;
    /**
     * The status image view is kept only here and is not exposed by the base class.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mStatusIcon;
    /**
     * A single click listener is kept and re-pointed at the current item on each rebind.
     */
    private com.sybenor.sybenor.databinding.XueStuStudyPlanTaskItemBoxBindingImpl.PlanBoxClickListener mClickListener;

    public XueStuStudyPlanTaskItemBoxBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns four slots: 0 is the root, 1 the icon, 2 the status icon and 3 the
        // title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private XueStuStudyPlanTaskItemBoxBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.iconView.setTag(null);
        this.mRootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
        this.mStatusIcon = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
        this.mStatusIcon.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Queues the first pass, so the row shows its null-item state before any item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone forces a full rebind, because executeBindings tests only the 0x3
                // mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This stays true only until executeBindings clears the flags under the same lock.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 106 is accepted, and any other id returns false. A wrongly typed value
        // fails at the cast.
        if (106 == variableId) {
            setTaskItemBox((com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyPlanTaskItemBox) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTaskItemBox(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyPlanTaskItemBox TaskItemBox) {
        // The item is stored before the dirty bit is set, so the scheduled pass reads it.
        this.mTaskItemBox = TaskItemBox;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(106);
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
            // Flags are copied and cleared together, so a setter that runs during this pass
            // schedules another rebind instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyPlanTaskItemBox taskItemBox = mTaskItemBox;
        java.lang.String taskItemBoxTitle = null;
        int taskItemBoxIconRes = 0;
        PlanBoxClickListener taskItemBoxOnBoxClickListener = null;
        java.lang.String taskBoxStatus = null;
        boolean canUnboxing = false;
        int iconVisibility = 0;
        int statusIconVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {
                StudyCourseCalendarTaskData taskItemBoxTaskData = null;
                // With a null item, the title and listener stay null, the icon resource stays 0
                // and canUnboxing stays false.
                if (taskItemBox != null) {
                    taskItemBoxTitle = taskItemBox.getTitle();
                    taskItemBoxOnBoxClickListener = getTaskItemBoxOnBoxClickListener(taskItemBox);
                    taskItemBoxTaskData = taskItemBox.getTaskData();
                    taskItemBoxIconRes = taskItemBox.getIconRes();
                }


                if (taskItemBoxTaskData != null) {
                    taskBoxStatus = taskItemBoxTaskData.getTaskBoxStatus();
                }


                // Only an exact, case-sensitive "CAN_UNBOXING" sets canUnboxing, and a null or
                // different status leaves it false.
                if (taskBoxStatus != null) {
                    canUnboxing = taskBoxStatus.equals("CAN_UNBOXING");
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(canUnboxing) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(!canUnboxing) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // Example: "CAN_UNBOXING" makes the status icon VISIBLE and the icon INVISIBLE,
                // and any other status does the reverse. INVISIBLE keeps the hidden view's space
                // in the layout.
                statusIconVisibility = canUnboxing ? View.VISIBLE : View.INVISIBLE;
                iconVisibility = canUnboxing ? View.INVISIBLE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.iconView.setVisibility(iconVisibility);
            // The same resource goes to both image views, so whichever one is visible shows it.
            ImageLoaderHelper.setLocalImageRes(this.iconView, taskItemBoxIconRes);
            // The listener is null when the item is null, because setValue returns null for a null
            // value.
            ViewBindingAdapters.setOnClick(this.mRootView, taskItemBoxOnBoxClickListener, false);
            this.mStatusIcon.setVisibility(statusIconVisibility);
            ImageLoaderHelper.setLocalImageRes(this.mStatusIcon, taskItemBoxIconRes);
            TextViewBindingAdapter.setText(this.titleView, taskItemBoxTitle);
        }
    }
    // Listener Stub Implementations
    public static class PlanBoxClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyPlanTaskItemBox value;
        public PlanBoxClickListener setValue(com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyPlanTaskItemBox value) {
            this.value = value;
            // A null item yields a null listener, so onClick is never reached with a null value.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The clicked view is forwarded to the item's onBoxClick.
            this.value.onBoxClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Creates the listener on first use, then re-points it at the given item.
     */
    private com.sybenor.sybenor.databinding.XueStuStudyPlanTaskItemBoxBindingImpl.PlanBoxClickListener getTaskItemBoxOnBoxClickListener(com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyPlanTaskItemBox value) {
        if (mClickListener == null) {
            mClickListener = new com.sybenor.sybenor.databinding.XueStuStudyPlanTaskItemBoxBindingImpl.PlanBoxClickListener();
        }
        return mClickListener.setValue(value);
    }
}
