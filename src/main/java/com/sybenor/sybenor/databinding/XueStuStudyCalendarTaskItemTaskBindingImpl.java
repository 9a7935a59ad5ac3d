/*
 * Binds one calendar task row from a task item. setTaskItemTask stores the item, marks the binding
 * dirty and asks for a rebind; executeBindings later reads the task's data to fill the icon,
 * title, star count and click handler. The status string decides which views show: finished shows
 * the reward view and hides the title, rewarded shows the badge and hides the stars layout, and
 * over-time halves the root's alpha and turns on its filter color. The dirty bits 0x1 (task set)
 * and 0x2 (full invalidate) are read and written only while holding this object's lock, so setters
 * and the binding pass may run on different threads.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;
import com.sybenor.sybenor.study.model.StudyCourseCalendarTaskData;
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel;

public class XueStuStudyCalendarTaskItemTaskBindingImpl extends XueStuStudyCalendarTaskItemTaskBinding {

    /**
     * There are no included layouts, so mapBindings only fills slots for views inside this layout.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have ids but no expressions get the fixed slots 7 and 8 of the nine-slot
        // bindings array, and the constructor reads them back from those same slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bg, 7);
        sViewsWithIds.put(R.id.starsIcon, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mRootView;
    /**
     * A single listener instance is kept and reused across rebinds; only the task it forwards to
     * changes.
     */
    private com.sybenor.sybenor.databinding.XueStuStudyCalendarTaskItemTaskBindingImpl.CalendarTaskClickListener mClickListener;

    public XueStuStudyCalendarTaskItemTaskBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and returns nine view slots, indexes 0 through 8, which the
        // private constructor casts to their view types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private XueStuStudyCalendarTaskItemTaskBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.view.View) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        this.badgeView.setTag(null);
        this.iconView.setTag(null);
        this.mRootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
        this.rewardView.setTag(null);
        this.rewardStarsLayout.setTag(null);
        this.starsCountView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Queues the first binding pass, so the row shows its null-task state even before any task
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are replaced rather than ORed, because executeBindings only tests the
                // 0x3 mask and 0x2 alone already forces every view to be rebound.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true only between a setter or invalidateAll and the next executeBindings,
            // which zeroes mDirtyFlags under the same lock.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 72 is accepted, and any other id returns false. A value of the wrong
        // type fails at the cast with ClassCastException.
        if (72 == variableId) {
            setTaskItemTask((com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCalendarTaskItemTask) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTaskItemTask(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCalendarTaskItemTask TaskItemTask) {
        // The field is written before the dirty bit is set, so the pass that the bit triggers
        // reads the new task.
        this.taskItemTask = TaskItemTask;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding are told the task changed, and requestRebind schedules
        // executeBindings instead of running it now.
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a setter that runs during this pass sets
        // a fresh bit and schedules another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCalendarTaskItemTask taskItemTask = this.taskItemTask;
        CalendarTaskClickListener taskItemTaskOnTaskClickAndroidViewViewOnClickListener = null;
        java.lang.String taskItemTaskTaskDataTaskLogo = null;
        java.lang.String taskItemTaskTaskDataTaskName = null;
        java.lang.String taskItemTaskTaskDataTaskRewardCount = null;
        java.lang.String taskItemTaskTaskDataTaskStatus = null;
        boolean taskFinished = false;
        boolean taskRewarded = false;
        boolean taskOverTime = false;
        int badgeVisibility = 0;
        int rewardVisibility = 0;
        int rewardStarsVisibility = 0;
        int titleVisibility = 0;
        float rootAlpha = 0f;

        // Bits 0x1 and 0x2 both lead to a full recomputation, because no finer-grained bit selects
        // part of the views.
        if ((dirtyFlags & 0x3L) != 0) {
            StudyCourseCalendarTaskData.Task taskItemTaskTaskData = null;
            // With a null task, the listener and all strings stay null and all three status
            // booleans stay false. That gives reward GONE, badge GONE, stars layout VISIBLE, title
            // VISIBLE and alpha 1.
            if (taskItemTask != null) {
                taskItemTaskOnTaskClickAndroidViewViewOnClickListener = getTaskItemTaskOnTaskClickAndroidViewViewOnClickListener(taskItemTask);
                taskItemTaskTaskData = taskItemTask.getTaskData();
            }
            if (taskItemTaskTaskData != null) {
                taskItemTaskTaskDataTaskName = taskItemTaskTaskData.getSimTaskName();
                taskItemTaskTaskDataTaskLogo = taskItemTaskTaskData.getTaskLogo();
                taskItemTaskTaskDataTaskRewardCount = taskItemTaskTaskData.getTaskRewardCount();
                taskItemTaskTaskDataTaskStatus = taskItemTaskTaskData.getTaskStatus();
            }
            // Statuses must match exactly and case-sensitively, and any other string behaves like
            // null. At most one of the three booleans can be true for a given string.
            if (taskItemTaskTaskDataTaskStatus != null) {
                taskFinished = taskItemTaskTaskDataTaskStatus.equals("TASK_FINISH");
                taskRewarded = taskItemTaskTaskDataTaskStatus.equals("TASK_REWARDED");
                taskOverTime = taskItemTaskTaskDataTaskStatus.equals("TASK_OVER_TIME");
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(taskFinished) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(taskRewarded) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(taskOverTime) {
                        dirtyFlags |= 0x8L;
                }
            else {
                        dirtyFlags |= 0x4L;
                }
            }
                // Example: "TASK_REWARDED" gives reward GONE, badge VISIBLE, stars layout GONE,
                // title VISIBLE and alpha 1. "TASK_FINISH" gives reward VISIBLE, badge GONE, stars
                // layout VISIBLE and title GONE.
                rewardVisibility = taskFinished ? View.VISIBLE : View.GONE;
                badgeVisibility = taskRewarded ? View.VISIBLE : View.GONE;
                rewardStarsVisibility = taskRewarded ? View.GONE : View.VISIBLE;
                // Over-time rows are drawn at half opacity, and every other status is fully
                // opaque.
                rootAlpha = taskOverTime ? 0.5f : 1f;
            if((dirtyFlags & 0x3L) != 0) {
                if(!taskFinished) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                titleVisibility = taskFinished ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.badgeView.setVisibility(badgeVisibility);
            // The logo URL may be null when the task or its data is null, and the placeholder
            // drawable is passed in along with it.
            ImageLoaderHelper.loadImageBinding(this.iconView, taskItemTaskTaskDataTaskLogo, AppCompatResources.getDrawable(this.iconView.getContext(), R.drawable.study_course_detail_item_place), 0f, false);
            ViewBindingAdapters.setFilterColor(this.mRootView, taskOverTime);
            // The listener is null whenever the task is null, because the getter's setValue
            // returns null in that case.
            ViewBindingAdapters.setOnClick(this.mRootView, taskItemTaskOnTaskClickAndroidViewViewOnClickListener, false);
            this.rewardView.setVisibility(rewardVisibility);
            this.rewardStarsLayout.setVisibility(rewardStarsVisibility);
            TextViewBindingAdapter.setText(this.starsCountView, taskItemTaskTaskDataTaskRewardCount);
            TextViewBindingAdapter.setText(this.titleView, taskItemTaskTaskDataTaskName);
            this.titleView.setVisibility(titleVisibility);
            // The alpha is set only when the build SDK level is at least 11.
            if (getBuildSdkInt() >= 11) {
                this.mRootView.setAlpha(rootAlpha);
            }
        }
    }
    // Listener Stub Implementations
    public static class CalendarTaskClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCalendarTaskItemTask value;
        /**
         * Returning null for a null task means no click listener is installed, so onClick never
         * runs with a null value.
         */
        public CalendarTaskClickListener setValue(com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCalendarTaskItemTask value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The clicked view is passed straight to the task's onTaskClick.
            this.value.onTaskClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Creates the shared listener on first use, then points it at the given task and returns it,
     * or returns null if the task is null.
     */
    private com.sybenor.sybenor.databinding.XueStuStudyCalendarTaskItemTaskBindingImpl.CalendarTaskClickListener getTaskItemTaskOnTaskClickAndroidViewViewOnClickListener(com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCalendarTaskItemTask value) {
        if (mClickListener == null) {
            mClickListener = new com.sybenor.sybenor.databinding.XueStuStudyCalendarTaskItemTaskBindingImpl.CalendarTaskClickListener();
        }
        return mClickListener.setValue(value);
    }
}
