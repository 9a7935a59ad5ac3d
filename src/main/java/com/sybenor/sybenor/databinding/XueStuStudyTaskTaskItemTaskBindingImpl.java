/*
 * Binds one task row of a study-course task list to a StudyTaskTaskItemTask and copies the item's
 * nested task into the row's views. setTask and invalidateAll set dirty bits and request a rebind.
 * executeBindings later takes and clears those bits under the object's lock and, when bit 0x1 or
 * 0x2 is set, recomputes every view property from the task's status string. The status decides the
 * alpha, the filter flag, and which of the badge, reward, stars layout and title are shown. One
 * reused TaskItemClickListener forwards row clicks to the current item.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

/**
 * Concrete task-row binding with no observable fields to track, so only setTask, setVariable and
 * invalidateAll start a rebind.
 */
public class XueStuStudyTaskTaskItemTaskBindingImpl extends XueStuStudyTaskTaskItemTaskBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the bg and starsIcon ids to slots 7 and 8 of the bindings array, so mapBindings finds
     * those two views by id; the other slots are found through binding tags in the layout.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bg, 7);
        sViewsWithIds.put(R.id.starsIcon, 8);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Created on the first bind with a non-null task and reused after that; each later rebind only
     * retargets it through setValue.
     */
    private XueStuStudyTaskTaskItemTaskBindingImpl.TaskItemClickListener mTaskOnClickAndroidViewViewOnClickListener;
    /**
     * Bit 0x1 means the task changed and 0x2 means a full invalidation. The constructor's
     * invalidateAll replaces the initial -1 with 0x2, so the first executeBindings always binds
     * every view.
     */
    private long mDirtyFlags = -1L;

    public XueStuStudyTaskTaskItemTaskBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the size of the bindings array: slot 0 is the root layout and slots 1 to 8 are the
        // child views passed to the parent constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private XueStuStudyTaskTaskItemTaskBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Clearing the tags removes the binding markers that mapBindings read, which leaves the
        // view tags free; setRootTag then stores this binding on the root view.
        this.badge.setTag(null);
        this.iconView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.reward.setTag(null);
        this.rewardStarsLayout.setTag(null);
        this.starsCount.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Forces the first pass to bind all views even before any task is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigning instead of OR-ing drops other pending bits, which is harmless because
        // executeBindings treats 0x1 and 0x2 alike.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero means a requested rebind has not yet run, because executeBindings zeroes
            // the flags when it starts.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 116 is handled; any other id returns false and leaves the task
        // unchanged.
        if (116 == variableId) {
            setTask((com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyTaskTaskItemTask) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTask(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyTaskTaskItemTask Task) {
        // The field is written before the dirty bit is set, so the requested rebind reads the new
        // task. A null task is accepted and binds the row's default state.
        this.mTask = Task;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(116);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a setTask that arrives while views
        // are updating sets a fresh bit and gets its own pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int taskRewardVisibleJavaLangObjectNullBooleanFalseBooleanTrueInt80 = 0;
        int taskRewaredVisibleJavaLangObjectNullBooleanFalseBooleanTrueInt80 = 0;
        java.lang.String taskRewardsCount = null;
        com.sybenor.sybenor.study.model.StudyCoursePlanCBubbleData.Content.Task javaLangObjectNull = null;
        int taskToDoVisibleJavaLangObjectNullBooleanFalseBooleanTrueInt80 = 0;
        android.view.View.OnClickListener TaskOnClickAndroidViewViewOnClickListener = null;
        java.lang.String taskLogo = null;
        float taskOverFloatHalfFWithDefaultFloat100F = 0.0f;
        int taskOverVisibleJavaLangObjectNullBooleanFalseBooleanTrueInt80 = 0;
        java.lang.String simTaskName = null;

        // Read once into a local so the whole pass uses one task even if mTask is replaced
        // meanwhile.
        com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyTaskTaskItemTask task = mTask;
        java.lang.String taskStatusString = null;
        boolean taskRewardedJavaLangObjectNullBooleanFalseBooleanTrue = false;
        boolean taskStatusJavaLangObjectNullBooleanTrueBooleanFalse = false;
        boolean taskStatusJavaLangObjectNullBooleanFalseBooleanTrue = false;

        // All view values are computed only when bit 0x1 or 0x2 is set; otherwise the locals keep
        // their defaults and the apply block at the end is skipped as well.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null task the listener and the nested task stay null, so every string is
                // null and every status check is false.
                if (task != null) {
                    TaskItemClickListener TaskOnClickAndroidViewViewOnClickListenerTemp = mTaskOnClickAndroidViewViewOnClickListener;
                    if (TaskOnClickAndroidViewViewOnClickListenerTemp == null) {
                        TaskOnClickAndroidViewViewOnClickListenerTemp = new TaskItemClickListener();
                        mTaskOnClickAndroidViewViewOnClickListener = TaskOnClickAndroidViewViewOnClickListenerTemp;
                    }
                    // For a non-null task setValue returns the listener itself, so the same
                    // instance is bound each time and only its target changes.
                    TaskOnClickAndroidViewViewOnClickListener = TaskOnClickAndroidViewViewOnClickListenerTemp.setValue(task);

                    javaLangObjectNull = task.getTask();
                }

            if (javaLangObjectNull != null) {
                // read task.task.taskRewardCount
                taskRewardsCount = javaLangObjectNull.getTaskRewardCount();
                // read task.task.taskStatus
                taskStatusString = javaLangObjectNull.getTaskStatus();
                // read task.task.taskLogo
                taskLogo = javaLangObjectNull.getTaskLogo();
                // read task.task.simTaskName
                simTaskName = javaLangObjectNull.getSimTaskName();
            }
            // Each status is matched exactly; any other string, or null, leaves all three flags
            // false.
            if (taskStatusString != null) {
                // read task.taskStatus.equals("TASK_OVER_TIME")
                taskStatusJavaLangObjectNullBooleanTrueBooleanFalse = taskStatusString.equals("TASK_OVER_TIME");
                // read task.taskStatus.equals("TASK_REWARDED")
                taskRewardedJavaLangObjectNullBooleanFalseBooleanTrue = taskStatusString.equals("TASK_REWARDED");
                // read task.taskStatus.equals("TASK_FINISH")
                taskStatusJavaLangObjectNullBooleanFalseBooleanTrue = taskStatusString.equals("TASK_FINISH");
            }
        if((dirtyFlags & 0x3L) != 0) {
            if(taskStatusJavaLangObjectNullBooleanTrueBooleanFalse) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(taskRewardedJavaLangObjectNullBooleanFalseBooleanTrue) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x100L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(taskStatusJavaLangObjectNullBooleanFalseBooleanTrue) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }

        // Example: status TASK_OVER_TIME gives alpha 0.5 and a true filter flag, while any other
        // status gives alpha 1.0.
        taskOverFloatHalfFWithDefaultFloat100F = taskStatusJavaLangObjectNullBooleanTrueBooleanFalse ? 0.5f : 1.0f;
        // The stars layout and the badge exclude each other: a TASK_REWARDED task shows the badge
        // and hides the stars, and any other status does the reverse.
        taskRewardVisibleJavaLangObjectNullBooleanFalseBooleanTrueInt80 = taskRewardedJavaLangObjectNullBooleanFalseBooleanTrue ? android.view.View.GONE : android.view.View.VISIBLE;
        taskRewaredVisibleJavaLangObjectNullBooleanFalseBooleanTrueInt80 = taskRewardedJavaLangObjectNullBooleanFalseBooleanTrue ? android.view.View.VISIBLE : android.view.View.GONE;
        // The reward view is shown only for TASK_FINISH, the same status that hides the title.
        taskToDoVisibleJavaLangObjectNullBooleanFalseBooleanTrueInt80 = taskStatusJavaLangObjectNullBooleanFalseBooleanTrue ? android.view.View.VISIBLE : android.view.View.GONE;
        if((dirtyFlags & 0x3L) != 0) {
            if(taskStatusJavaLangObjectNullBooleanFalseBooleanTrue) {
                    dirtyFlags |= 0x4L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }
        // the title is hidden once the task is finished
        taskOverVisibleJavaLangObjectNullBooleanFalseBooleanTrueInt80 = taskStatusJavaLangObjectNullBooleanFalseBooleanTrue ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // Applied only on a dirty pass. With a null task this shows the stars layout and the title
        // at full alpha and hides the badge and the reward.
        if ((dirtyFlags & 0x3L) != 0) {
            this.badge.setVisibility(taskRewaredVisibleJavaLangObjectNullBooleanFalseBooleanTrueInt80);
            // The logo string goes to ImageLoaderHelper together with the
            // study_course_detail_item_place drawable, which is resolved through
            // AppCompatResources on every dirty pass.
            com.sybenor.sybenor.common.imageloader.ImageLoaderHelper.loadImageBinding(this.iconView, taskLogo, androidx.appcompat.content.res.AppCompatResources.getDrawable(iconView.getContext(), R.drawable.study_course_detail_item_place), 0f, false);
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setFilterColor(this.mboundView0, taskStatusJavaLangObjectNullBooleanTrueBooleanFalse);
            // When there is no task, the listener argument passed here is null.
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.mboundView0, TaskOnClickAndroidViewViewOnClickListener, false);
            this.reward.setVisibility(taskToDoVisibleJavaLangObjectNullBooleanFalseBooleanTrueInt80);
            this.rewardStarsLayout.setVisibility(taskRewardVisibleJavaLangObjectNullBooleanFalseBooleanTrueInt80);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.starsCount, taskRewardsCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, simTaskName);
            this.title.setVisibility(taskOverVisibleJavaLangObjectNullBooleanFalseBooleanTrueInt80);
            // View.setAlpha exists from API 11, so the alpha is applied only on such builds.
            if (getBuildSdkInt() >= 11) {
                    this.mboundView0.setAlpha(taskOverFloatHalfFWithDefaultFloat100F);
            }
        }
    }

    /**
     * Forwards a click to onTaskClick of the item last given to setValue. The binding hands this
     * listener out only after setValue with a non-null item.
     */
    public static class TaskItemClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyTaskTaskItemTask value;
        public TaskItemClickListener setValue(com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyTaskTaskItemTask value) {
            this.value = value;
            // Returning null for a null value makes the caller bind no listener rather than one
            // holding a null target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onTaskClick(arg0);
        }
    }
}
