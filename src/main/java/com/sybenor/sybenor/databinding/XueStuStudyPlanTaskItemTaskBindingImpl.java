/*
 * Binds one study-plan task item onto a row layout. setTask or setVariable stores the item, marks
 * it dirty and schedules a rebind. executeBindings later reads the item's task data and applies
 * title, icon, reward count, visibility, grey filter, alpha and click handling to the views. The
 * mDirtyFlags bit mask is shared under the instance lock: bit 0x1 means a new task and bit 0x2
 * means a full invalidation, and a pass updates views only when one of those two bits was set. The
 * task's status string decides which of the badge, reward, stars and title views show, and taps on
 * the root layout reach the item through one reused PlanTaskClickListener.
 */
package com.sybenor.sybenor.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;
import com.sybenor.sybenor.study.model.StudyCourseCalendarTaskData;
import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel;

public class XueStuStudyPlanTaskItemTaskBindingImpl extends XueStuStudyPlanTaskItemTaskBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views without binding tags are found by id. The values 7 and 8 are the slots mapBindings
     * fills for them, which is why the constructor reads bg from bindings[7] and starsIcon from
     * bindings[8].
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bg, 7);
        sViewsWithIds.put(R.id.starsIcon, 8);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Created on the first bind with a non-null task, then re-pointed at each new task, so
     * rebinding does not allocate another listener.
     */
    @Nullable
    private PlanTaskClickListener mTaskOnClickAndroidViewViewOnClickListener;

    public XueStuStudyPlanTaskItemTaskBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: indexes 0 to 6 come from the layout's binding tags and indexes 7 and 8 from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private XueStuStudyPlanTaskItemTaskBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[2]
            , (View) bindings[7]
            , (AppCompatImageView) bindings[1]
            , (AppCompatTextView) bindings[6]
            , (ConstraintLayout) bindings[3]
            , (AppCompatTextView) bindings[4]
            , (AppCompatImageView) bindings[8]
            , (AppCompatTextView) bindings[5]
            );
        // Clears the tags mapBindings used to locate these views, so no binding tag stays on them.
        this.badgeView.setTag(null);
        this.iconView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rewardView.setTag(null);
        this.rewardStarsLayout.setTag(null);
        this.starsCountView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with just the invalidate bit, so the first
        // executeBindings updates every view even before a task is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough, because bit 0x2 alone already makes the
                // next pass update every view.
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
        // Any id other than the task's returns false, so the caller can tell the variable does not
        // belong to this layout.
        boolean variableSet = true;
        // 107 is the binding id of the task variable
        if (107 == variableId) {
            setTask((StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyPlanTaskItemTask) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTask(@Nullable StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyPlanTaskItemTask Task) {
        this.mTask = Task;
        synchronized(this) {
            // Sets bit 0x1 under the same lock that executeBindings uses to read and clear the
            // flags, so a task set during a pass leaves the bit set and causes another pass.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners on this binding that the task (id 107) changed, before the
        // rebind is scheduled.
        notifyPropertyChanged(107);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field because the constructor registers no observable fields
        // (count 0). Changes inside the task therefore reach the views only after setTask or
        // invalidateAll is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots the flags and clears them in one locked step; anything that changes after this
        // point sets fresh bits and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when the task, its data or its status is null. Every status test
        // stays false, so the badge and reward end up GONE, the stars layout and title stay
        // VISIBLE, the row is not greyed, alpha is 1.0, both texts are null and no listener is
        // set.
        boolean javaLangStringTaskTaskStatusTASKOVERTIME = false;
        String taskStatus = null;
        StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyPlanTaskItemTask task = mTask;
        String simTaskName = null;
        boolean javaLangStringTaskTaskStatusTASKREWARDED = false;
        View.OnClickListener taskOnClickAndroidViewViewOnClickListener = null;
        boolean isFilterGray = false;
        int badgeVisibility = 0;
        int rewardVisibility = 0;
        int rewardStarsLayoutVisibility = 0;
        int titleVisibility = 0;
        String taskLogo = null;
        StudyCourseCalendarTaskData.Task taskData = null;
        boolean javaLangStringTaskTaskStatusTASKFINISH = false;
        String taskRewardCount = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null task, both the listener and the task data stay null.
                if (task != null) {
                    // click listener forwarding to task.onItemClick(View)
                    taskOnClickAndroidViewViewOnClickListener = (((mTaskOnClickAndroidViewViewOnClickListener == null) ? (mTaskOnClickAndroidViewViewOnClickListener = new PlanTaskClickListener()) : mTaskOnClickAndroidViewViewOnClickListener).setValue(task));
                    // read task.getTask()
                    taskData = task.getTask();
                }
                // The task data can be null even when the task is not; all four strings then stay
                // null.
                if (taskData != null) {
                    // read task.getTask().getTaskStatus()
                    taskStatus = taskData.getTaskStatus();
                    // read task.getTask().getTaskLogo()
                    taskLogo = taskData.getTaskLogo();
                    // read task.getTask().getTaskRewardCount()
                    taskRewardCount = taskData.getTaskRewardCount();
                    // read task.getTask().getSimTaskName()
                    simTaskName = taskData.getSimTaskName();
                }

                // The status checks are exact, case-sensitive matches, so an unknown or
                // differently cased status counts as none of the three.
                if (taskStatus != null) {
                    // read task.getTask().getTaskStatus().equals("TASK_OVER_TIME")
                    javaLangStringTaskTaskStatusTASKOVERTIME = taskStatus.equals("TASK_OVER_TIME");
                    // read task.getTask().getTaskStatus().equals("TASK_FINISH")
                    javaLangStringTaskTaskStatusTASKFINISH = taskStatus.equals("TASK_FINISH");
                    // read task.getTask().getTaskStatus().equals("TASK_REWARDED")
                    javaLangStringTaskTaskStatusTASKREWARDED = taskStatus.equals("TASK_REWARDED");
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(javaLangStringTaskTaskStatusTASKOVERTIME) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(javaLangStringTaskTaskStatusTASKFINISH) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(javaLangStringTaskTaskStatusTASKREWARDED) {
                            dirtyFlags |= 0x80L;
                                dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                                dirtyFlags |= 0x400L;
                    }
                }


                // Worked cases. TASK_OVER_TIME makes the row grey at alpha 0.5, with the badge
                // GONE, reward GONE, stars layout VISIBLE and title VISIBLE. TASK_REWARDED shows
                // the badge and hides the stars layout.
                isFilterGray = javaLangStringTaskTaskStatusTASKOVERTIME;
                // read (task.getTask().getTaskStatus().equals("TASK_FINISH")) ? View.VISIBLE : View.GONE
                rewardVisibility = ((javaLangStringTaskTaskStatusTASKFINISH) ? (View.VISIBLE) : (View.GONE));
                // read (task.getTask().getTaskStatus().equals("TASK_REWARDED")) ? View.GONE : View.VISIBLE
                rewardStarsLayoutVisibility = ((javaLangStringTaskTaskStatusTASKREWARDED) ? (View.GONE) : (View.VISIBLE));
                // read (task.getTask().getTaskStatus().equals("TASK_REWARDED")) ? View.VISIBLE : View.GONE
                badgeVisibility = ((javaLangStringTaskTaskStatusTASKREWARDED) ? (View.VISIBLE) : (View.GONE));
                // For TASK_FINISH the reward becomes VISIBLE and the title GONE, so those two
                // never show together; the badge stays GONE and the stars layout VISIBLE.
                if((dirtyFlags & 0x3L) != 0) {
                    if(!javaLangStringTaskTaskStatusTASKFINISH) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                // read !(task.getTask().getTaskStatus().equals("TASK_FINISH")) ? View.VISIBLE : View.GONE
                titleVisibility = (((!javaLangStringTaskTaskStatusTASKFINISH))) ? View.VISIBLE : View.GONE;
        }
        // Views are written only when the task changed or a full invalidation was requested.
        if ((dirtyFlags & 0x3L) != 0) {

            this.badgeView.setVisibility(badgeVisibility);
            {
                // The placeholder is resolved from the icon's own context on each pass and passed
                // to the image loader with the logo string, which may be null.
                Drawable iconViewAndroidDrawableDrawableStudyCourseDetailItemPlace = AppCompatResources.getDrawable(iconView.getContext(), R.drawable.study_course_detail_item_place);
                ImageLoaderHelper.loadImageBinding(iconView, taskLogo, iconViewAndroidDrawableDrawableStudyCourseDetailItemPlace, 0.0f, false);
            }
            // The grey filter and the click listener both go on the root layout, so they cover the
            // whole row.
            ViewBindingAdapters.setFilterColor(this.mboundView0, isFilterGray);
            // A null listener here comes from a null task, because setValue returns null for one.
            ViewBindingAdapters.setOnClick(this.mboundView0, taskOnClickAndroidViewViewOnClickListener, false);
            this.rewardView.setVisibility(rewardVisibility);
            this.rewardStarsLayout.setVisibility(rewardStarsLayoutVisibility);
            TextViewBindingAdapter.setText(this.starsCountView, taskRewardCount);
            TextViewBindingAdapter.setText(this.titleView, simTaskName);
            this.titleView.setVisibility(titleVisibility);
            // View.setAlpha exists only from API level 11, hence the check.
            if (getBuildSdkInt() >= 11) {
                this.mboundView0.setAlpha(javaLangStringTaskTaskStatusTASKOVERTIME ? 0.5f : 1.0f);
            }
        }
    }
    /**
     * One instance per binding, re-targeted by setValue. onClick forwards the tapped view to the
     * current task's onItemClick.
     */
    public static class PlanTaskClickListener implements View.OnClickListener{
        private StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyPlanTaskItemTask value;
        public PlanTaskClickListener setValue(StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyPlanTaskItemTask value) {
            this.value = value;
            return value == null ? null : this;
        }@Override
        public void onClick(View arg0) {
            this.value.onItemClick(arg0);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
