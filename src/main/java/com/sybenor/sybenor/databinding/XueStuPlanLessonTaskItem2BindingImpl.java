/*
 * Binds one task row of a study course plan to its views. A StudyCoursePlanTaskItem arrives
 * through setTaskItem or setVariable and is stored in mTaskItem, a dirty bit is raised, and a
 * rebind is requested. executeBindings later reads the item and its SegmentLessonTask and pushes
 * text, colors, drawables, visibility, gravity and a click listener onto the mapped views.
 * mDirtyFlags is the shared state: bit 0x1 means the item changed and bit 0x2 means a full
 * invalidation. Both are read and cleared under the object's lock, and the higher bits only record
 * which side of each condition one pass took.
 */
package com.sybenor.sybenor.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;
import com.sybenor.sybenor.study.model.StudyCourseCalendarLessonsData;
import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel;

public class XueStuPlanLessonTaskItem2BindingImpl extends XueStuPlanLessonTaskItem2Binding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Kept across rebinds so a new item only swaps the value inside it instead of allocating
     * another listener. It is created lazily the first time a non-null item is bound.
     */
    private com.sybenor.sybenor.databinding.XueStuPlanLessonTaskItem2BindingImpl.TaskClickListener clickListener;

    public XueStuPlanLessonTaskItem2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots are mapped: index 0 is the root ConstraintLayout and 1 to 8 are the task
        // views. sViewsWithIds is null, so no view is looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludedLayouts, sViewsWithIds));
    }
    private XueStuPlanLessonTaskItem2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, matching onFieldChange, which always
        // returns false, so nothing inside the item is watched after binding.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[4]
            , (android.view.View) bindings[1]
            );
        // Each captured view's tag is set back to null before the root tag is attached with
        // setRootTag.
        this.bottomLine.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.taskArrow.setTag(null);
        this.taskDesc.setTag(null);
        this.taskIcon.setTag(null);
        this.taskStatus.setTag(null);
        this.taskStatusSvga.setTag(null);
        this.taskTitle.setTag(null);
        this.topLine.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so the views get values even before any item is set. With no
        // item, taskItemShow stays false and the whole row becomes GONE.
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
        if (91 == variableId) {
            setTaskItem((com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyCoursePlanTaskItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTaskItem(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyCoursePlanTaskItem TaskItem) {
        this.mTaskItem = TaskItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(91);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a set that arrives during this pass
        // raises fresh bits and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every view value starts as false, null or 0 and keeps that value when the item or its
        // task is null. For example, a null task leaves the title and description null, colors 0,
        // and the arrow, status and svga views GONE.
        StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyCoursePlanTaskItem taskItem = mTaskItem;
        StudyCourseCalendarLessonsData.Lesson.SegmentLessonTask task = null;
        StudyCourseCalendarLessonsData.Lesson.SegmentLessonTask taskForStyle = null;
        TaskClickListener taskItemClickListener = null;
        boolean taskItemShow = false;
        boolean taskItemHideBottomLine = false;
        boolean taskItemHideTopLine = false;
        java.lang.String taskType = null;
        java.lang.String taskName = null;
        java.lang.String taskDescText = null;
        java.lang.String taskStateDesc = null;
        Drawable taskStatusBg = null;
        Drawable taskIconDrawable = null;
        Drawable taskArrowDrawable = null;
        int taskStatusColor = 0;
        int taskDescColor = 0;
        boolean taskStatusIsShow = false;
        boolean taskArrowIsShow = false;
        boolean taskIconIsActived = false;
        boolean taskIsLiveCourse = false;
        boolean taskStatusIsShowSvga = false;
        boolean taskStatusIsShowText = false;
        int rootVisibility = 0;
        int bottomLineVisibility = 0;
        int topLineVisibility = 0;
        int taskArrowVisibility = 0;
        int taskStatusVisibility = 0;
        int taskStatusSvgaVisibility = 0;
        int taskStatusGravity = 0;

        // Entered for either 0x1, an item change, or 0x2, a full invalidation.
        if ((dirtyFlags & 0x3L) != 0) {



                // task and taskForStyle hold the same getTask() result. The second is read only
                // for the description color and the icon's activated state.
                if (taskItem != null) {
                    // read taskItem.getTask()
                    task = taskItem.getTask();
                    // read taskItem.getTask()
                    taskForStyle = taskItem.getTask();
                    if (clickListener == null) {
                        clickListener = new TaskClickListener();
                    }
                    // setValue returns the listener for a non-null item, so a click on the row
                    // reaches taskItem.onTaskClick with the clicked view.
                    taskItemClickListener = clickListener.setValue(taskItem);
                    taskItemShow = taskItem.isShow();
                    taskItemHideBottomLine = taskItem.isHideBottomLine();
                    taskItemHideTopLine = taskItem.isHideTopLine();
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    dirtyFlags |= ((taskItemShow) ? (0x8L) : (0x4L));
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    dirtyFlags |= ((taskItemHideBottomLine) ? (0x20000L) : (0x10000L));
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    dirtyFlags |= ((taskItemHideTopLine) ? (0x80000L) : (0x40000L));
                }


                if (task != null) {
                    taskStatusColor = task.getTaskStatusColor();
                    taskStatusIsShow = task.getTaskStatusIsShow();
                    taskName = task.getTaskName();
                    taskStatusBg = task.getTaskStatusBg();
                    taskArrowIsShow = task.getTaskArrowIsShow();
                    taskDescText = task.getTaskDesc();
                    taskType = task.getTaskType();
                    taskIconDrawable = task.getTaskIcon();
                    taskArrowDrawable = task.getTaskArrow();
                    taskStateDesc = task.getStateDesc();
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    // A shown status raises 0x800 and 0x2000, which opens the 0x2800 block below,
                    // and a hidden one raises 0x400 and 0x1000.
                    dirtyFlags |= ((taskStatusIsShow) ? (0x800L | 0x2000L) : (0x400L | 0x1000L));
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    dirtyFlags |= ((taskArrowIsShow) ? (0x20L) : (0x10L));
                }
                if (taskForStyle != null) {
                    taskDescColor = taskForStyle.getTaskDescColor();
                    taskIconIsActived = taskForStyle.getTaskIconIsActived();
                }
                // For example, isShow false makes the whole row GONE. isHideTopLine true hides
                // topLine while bottomLine stays VISIBLE unless isHideBottomLine is also true.
                rootVisibility = ((taskItemShow) ? (View.VISIBLE) : (View.GONE));
                bottomLineVisibility = ((taskItemHideBottomLine) ? (View.GONE) : (View.VISIBLE));
                topLineVisibility = ((taskItemHideTopLine) ? (View.GONE) : (View.VISIBLE));
                taskArrowVisibility = ((taskArrowIsShow) ? (View.VISIBLE) : (View.GONE));



                // A null type counts as not a live course.
                if (taskType != null) {
                    taskIsLiveCourse = taskType.equals("LIVE_COURSE");
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    dirtyFlags |= ((taskIsLiveCourse) ? (0x80L) : (0x40L));
                }
                // live courses center the status label, others align it to the end
                taskStatusGravity = ((taskIsLiveCourse) ? (android.view.Gravity.CENTER) : (android.view.Gravity.END|android.view.Gravity.CENTER_VERTICAL));
        }

        // the svga flag is only read while the task status is shown
        if ((dirtyFlags & 0x2800L) != 0) {

                // The 0x2800 bits are raised only in the block above when getTaskStatusIsShow()
                // returned true, which already needed a non-null task.
                if (task != null) {
                    taskStatusIsShowSvga = task.getTaskStatusIsShowSvga();
                }
                if ((dirtyFlags & 0x800L) != 0) {
                    // Text and animation exclude each other: the text is marked for display only
                    // when the svga flag is false.
                    taskStatusIsShowText = !taskStatusIsShowSvga;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // Forces both flags off when the status is hidden, overriding what was read above.
                // Trace: shown true with svga true gives taskStatus GONE and taskStatusSvga
                // VISIBLE, while shown false gives both GONE whatever svga says.
                if (!taskStatusIsShow) {
                    taskStatusIsShowText = false;
                }
                if (!taskStatusIsShow) {
                    taskStatusIsShowSvga = false;
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    dirtyFlags |= ((taskStatusIsShowText) ? (0x200L) : (0x100L));
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    dirtyFlags |= ((taskStatusIsShowSvga) ? (0x8000L) : (0x4000L));
                }
                taskStatusVisibility = ((taskStatusIsShowText) ? (View.VISIBLE) : (View.GONE));
                taskStatusSvgaVisibility = ((taskStatusIsShowSvga) ? (View.VISIBLE) : (View.GONE));
        }
        // Every view property is rewritten on each pass for 0x1 or 0x2, not only the ones that
        // changed.
        if ((dirtyFlags & 0x3L) != 0) {

            this.bottomLine.setVisibility(bottomLineVisibility);
            this.rootLayout.setVisibility(rootVisibility);
            // With no item, taskItemClickListener is still null here.
            ViewBindingAdapters.setOnClick(this.rootLayout, taskItemClickListener, false);
            ImageViewBindingAdapter.setImageDrawable(this.taskArrow, taskArrowDrawable);
            this.taskArrow.setVisibility(taskArrowVisibility);
            TextViewBindingAdapter.setText(this.taskDesc, taskDescText);
            this.taskDesc.setTextColor(taskDescColor);
            ImageViewBindingAdapter.setImageDrawable(this.taskIcon, taskIconDrawable);
            ViewBindingAdapter.setBackground(this.taskStatus, taskStatusBg);
            TextViewBindingAdapter.setText(this.taskStatus, taskStateDesc);
            this.taskStatus.setTextColor(taskStatusColor);
            this.taskStatus.setVisibility(taskStatusVisibility);
            this.taskStatus.setGravity(taskStatusGravity);
            this.taskStatusSvga.setVisibility(taskStatusSvgaVisibility);
            TextViewBindingAdapter.setText(this.taskTitle, taskName);
            this.topLine.setVisibility(topLineVisibility);
            // setActivated exists from API 11, so the icon's activated state is only applied from
            // that level upward.
            if(getBuildSdkInt() >= 11) {

                    this.taskIcon.setActivated(taskIconIsActived);
            }
        }
        // Bit 0x2 is raised only by invalidateAll, which the constructor calls. This setup
        // therefore runs on the first bind and after any later invalidateAll, but not when only
        // the item changes.
        if ((dirtyFlags & 0x2L) != 0) {

            this.taskDesc.setSelected(true);

            ImageLoaderHelper.setLocalImageRes(this.taskStatusSvga, R.drawable.xue_study_course_game);
        }
    }

    /**
     * Holds the current item so one listener instance can follow each newly bound item. setValue
     * returns null for a null item, so the binding passes null instead of a listener holding
     * nothing.
     */
    public static class TaskClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyCoursePlanTaskItem value;
        public TaskClickListener setValue(com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyCoursePlanTaskItem value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onTaskClick(arg0);        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
