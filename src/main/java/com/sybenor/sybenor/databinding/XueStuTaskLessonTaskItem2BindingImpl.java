/*
 * Turns one lesson task item into the state of a single row: texts, colors, drawables,
 * visibilities, the status gravity and a click listener. setTaskItem and invalidateAll only set
 * bits in mDirtyFlags under the object lock and request a rebind. executeBindings later snapshots
 * and clears those bits, reads each needed value from the item and its task, then writes all views
 * in one pass. Bit 0x1 means the item changed and bit 0x2 means a full invalidation; either one
 * triggers the view writes, but the fixed setup at the end runs only on 0x2. Clicks on the row
 * root go through one reused listener that forwards to the current item's onItemClick.
 */
package com.sybenor.sybenor.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;
import com.sybenor.sybenor.study.model.StudyCoursePlanCTaskData;
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel;

public class XueStuTaskLessonTaskItem2BindingImpl extends XueStuTaskLessonTaskItem2Binding  {

    /**
     * There are no included layouts and no id-only views, so both tables are null and mapBindings
     * fills only the nine indexed views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private XueStuTaskLessonTaskItem2BindingImpl.TaskItemClickListener mTaskItemTaskItemOnItemClickAndroidViewViewOnClickListener;

    /**
     * Maps the nine views of the inflated tree into an array by index, then hands that array to
     * the private constructor.
     */
    public XueStuTaskLessonTaskItem2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * Index order decides which view lands in which field: 1 top line, 2 icon, 3 bottom line, 4
     * title, 5 description, 6 status text, 7 svga image, 8 arrow; 0 is the root ConstraintLayout,
     * kept privately.
     */
    private XueStuTaskLessonTaskItem2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Clears the tag each view carried for mapping, which frees the tag slot; the root instead
        // gets this binding attached through setRootTag.
        this.bottomLine.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.taskArrow.setTag(null);
        this.taskDesc.setTag(null);
        this.taskIcon.setTag(null);
        this.taskStatus.setTag(null);
        this.taskStatusSvga.setTag(null);
        this.taskTitle.setTag(null);
        this.topLine.setTag(null);
        setRootTag(root);
        // Marks a full first pass, so the first executeBindings fills every view and runs the
        // fixed setup.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which drops any pending 0x1 bit; that loses nothing,
                // because 0x2 alone already drives every view write.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from invalidateAll or setTaskItem until executeBindings zeroes the field;
            // reading under the lock pairs with the writers, which also take it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 99 is accepted and routed to setTaskItem; any other id returns false
        // and leaves the binding untouched. For id 99, an object of the wrong type throws
        // ClassCastException at the cast.
        boolean variableSet = true;
        if (99 == variableId) {
            setTaskItem((com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyCourseTaskTaskItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTaskItem(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyCourseTaskTaskItem TaskItem) {
        // Stores the item before marking bit 0x1, so the pass triggered by the request sees the
        // new item. notifyPropertyChanged(99) tells observers of this binding that the property
        // changed.
        this.mTaskItem = TaskItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(99);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshots the pending bits and zeroes the field under the lock. If setTaskItem arrives
        // during a pass, it sets fresh bits and gets its own later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once, so the whole pass uses one item even if setTaskItem swaps it
        // meanwhile.
        StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyCourseTaskTaskItem taskItem = mTaskItem;
        // These defaults are what the views get when the item or its task is null: null text,
        // color 0, no drawable, and visibilities derived from false.
        String taskItemTaskTaskType = null;
        StudyCoursePlanCTaskData.Content.SegmentLessonTask taskItemTask = null;
        int taskItemHasThisViewVISIBLEViewGONE = 0;
        boolean taskItemTaskTaskStatusIsShow = false;
        int taskStatusGravity = 0;
        int taskItemTaskTaskArrowIsShowViewVISIBLEViewGONE = 0;
        int taskItemIsBottomViewGONEViewVISIBLE = 0;
        int taskItemTaskTaskDescColor = 0;
        int taskItemIsTopViewGONEViewVISIBLE = 0;
        boolean taskItemTaskTaskIconIsActived = false;
        String taskItemTaskTaskDesc = null;
        Drawable taskItemTaskTaskIcon = null;
        int taskItemTaskTaskStatusColor = 0;
        Drawable taskItemTaskTaskStatusBg = null;
        Drawable taskItemTaskTaskArrow = null;
        // Stays null unless an item is present; otherwise it is the single lazily created
        // TaskItemClickListener, re-pointed at the current item on each pass rather than
        // reallocated.
        XueStuTaskLessonTaskItem2BindingImpl.TaskItemClickListener onClickAndroidViewViewOnClickListener = null;
        String taskItemTaskTaskName = null;
        String taskItemTaskStateDesc = null;

        // Entered when the item changed (0x1) or after invalidateAll (0x2); every view value is
        // computed inside this block.
        if ((dirtyFlags & 0x3L) != 0) {
            boolean taskItemHasThis = false;
            StudyCoursePlanCTaskData.Content.SegmentLessonTask taskItemTaskForIcon = null;
            boolean taskItemIsBottom = false;
            boolean taskItemIsTop = false;

                // Worked case for a null item: every read is skipped, so the row root becomes
                // GONE, both divider lines stay VISIBLE, the arrow, status text and svga are GONE,
                // and no click listener is passed on.
                if (taskItem != null) {
                    // read taskItem.hasThis
                    taskItemHasThis = taskItem.isHasThis();
                    // read taskItem.task
                    taskItemTaskForIcon = taskItem.getTask();
                    // read taskItem.isBottom
                    taskItemIsBottom = taskItem.isBottom();
                    // read taskItem::onItemClick
                    onClickAndroidViewViewOnClickListener = (((mTaskItemTaskItemOnItemClickAndroidViewViewOnClickListener == null) ? (mTaskItemTaskItemOnItemClickAndroidViewViewOnClickListener = new XueStuTaskLessonTaskItem2BindingImpl.TaskItemClickListener()) : mTaskItemTaskItemOnItemClickAndroidViewViewOnClickListener).setTaskItem(taskItem));
                    // read taskItem.isTop
                    taskItemIsTop = taskItem.isTop();
                    // read taskItem.task
                    taskItemTask = taskItem.getTask();
                }


                // The bits ORed into the local copy from here on record which branch each
                // condition took. In this method only 0x20 and 0x28 are read back, and none of
                // these bits are written to mDirtyFlags.
                if((dirtyFlags & 0x3L) != 0) {
                    if(taskItemHasThis) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(taskItemIsBottom) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(taskItemIsTop) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
            // read taskItem.hasThis ? View.VISIBLE : View.GONE
            taskItemHasThisViewVISIBLEViewGONE = ((taskItemHasThis) ? (View.VISIBLE) : (View.GONE));
            // read taskItem.isBottom ? View.GONE : View.VISIBLE
            taskItemIsBottomViewGONEViewVISIBLE = ((taskItemIsBottom) ? (View.GONE) : (View.VISIBLE));
            // read taskItem.isTop ? View.GONE : View.VISIBLE
            taskItemIsTopViewGONEViewVISIBLE = ((taskItemIsTop) ? (View.GONE) : (View.VISIBLE));

            // The icon's activated state and the description color come from the first getTask
            // read; the other task fields use the second read of the same item.
            if (taskItemTaskForIcon != null) {
                // read taskItem.task.taskIconIsActived
                taskItemTaskTaskIconIsActived = taskItemTaskForIcon.getTaskIconIsActived();
                // read taskItem.task.taskDescColor
                taskItemTaskTaskDescColor = taskItemTaskForIcon.getTaskDescColor();
            }

            // Defaults to false, so a missing task hides the arrow.
            boolean taskItemTaskTaskArrowIsShow = false;
                if (taskItemTask != null) {
                    // read taskItem.task.taskName
                    taskItemTaskTaskName = taskItemTask.getTaskName();
                    // read taskItem.task.taskDesc
                    taskItemTaskTaskDesc = taskItemTask.getTaskDesc();
                    // read taskItem.task.taskIcon
                    taskItemTaskTaskIcon = taskItemTask.getTaskIcon();
                    // read taskItem.task.taskStatusColor
                    taskItemTaskTaskStatusColor = taskItemTask.getTaskStatusColor();
                    // read taskItem.task.taskType
                    taskItemTaskTaskType = taskItemTask.getTaskType();
                    // read taskItem.task.taskStatusBg
                    taskItemTaskTaskStatusBg = taskItemTask.getTaskStatusBg();
                    // read taskItem.task.taskArrowIsShow
                    taskItemTaskTaskArrowIsShow = taskItemTask.getTaskArrowIsShow();
                    // read taskItem.task.taskArrow
                    taskItemTaskTaskArrow = taskItemTask.getTaskArrow();
                    // read taskItem.task.taskStatusIsShow
                    taskItemTaskTaskStatusIsShow = taskItemTask.getTaskStatusIsShow();
                    // read taskItem.task.stateDesc
                    taskItemTaskStateDesc = taskItemTask.getStateDesc();
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(taskItemTaskTaskArrowIsShow) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                // Showing the status sets 0x8 and 0x20, which the next block tests to decide
                // whether the svga flag is read at all; hiding it sets 0x4 and 0x10 instead.
                if((dirtyFlags & 0x3L) != 0) {
                    if(taskItemTaskTaskStatusIsShow) {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                            dirtyFlags |= 0x10L;
                    }
                }

            // The null check comes first, so a null task type counts as not live. For example, a
            // null type or any value other than LIVE_COURSE gives END|CENTER_VERTICAL, while
            // LIVE_COURSE centers the status text.
            boolean taskItemTaskTaskTypeEqualsLIVECOURSE = false;
                if (taskItemTaskTaskType != null) {
                    // read taskItem.task.taskType.equals("LIVE_COURSE")
                    taskItemTaskTaskTypeEqualsLIVECOURSE = taskItemTaskTaskType.equals("LIVE_COURSE");
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(taskItemTaskTaskTypeEqualsLIVECOURSE) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
            // read taskItem.task.taskType.equals("LIVE_COURSE") ? android.view.Gravity.CENTER : android.view.Gravity.END|android.view.Gravity.CENTER_VERTICAL
            taskStatusGravity = ((taskItemTaskTaskTypeEqualsLIVECOURSE) ? (android.view.Gravity.CENTER) : (android.view.Gravity.END|android.view.Gravity.CENTER_VERTICAL));
            // read taskItem.task.taskArrowIsShow ? View.VISIBLE : View.GONE
            taskItemTaskTaskArrowIsShowViewVISIBLEViewGONE = ((taskItemTaskTaskArrowIsShow) ? (View.VISIBLE) : (View.GONE));
        }

        boolean taskItemTaskTaskStatusIsShowSvga = false;
        boolean taskItemTaskTaskStatusIsShowSvgaNot = false;
        // Entered only when the status is shown, because 0x8 and 0x20 were set just above only in
        // that branch; otherwise both svga flags stay false.
        if ((dirtyFlags & 0x28L) != 0) {

                if (taskItemTask != null) {
                    // read taskItem.task.taskStatusIsShowSvga
                    taskItemTaskTaskStatusIsShowSvga = taskItemTask.getTaskStatusIsShowSvga();
                }
                // 0x20 is set only together with 0x8 above, so whenever the svga flag is read its
                // negation is computed too; the status text shows exactly when the svga does not.
                if ((dirtyFlags & 0x20L) != 0) {
                    // read !taskItem.task.taskStatusIsShowSvga
                    taskItemTaskTaskStatusIsShowSvgaNot = !taskItemTaskTaskStatusIsShowSvga;
                }
        }

        int taskStatusSvgaVisibility = 0;
        int taskStatusVisibility = 0;
        // Worked cases: with statusIsShow false, both flags are false, so the status text and svga
        // are both GONE. With it true and showSvga true, the svga is VISIBLE and the text GONE.
        // With it true and showSvga false, the text is VISIBLE and the svga GONE. At most one of
        // the two is ever visible.
        if ((dirtyFlags & 0x3L) != 0) {
            // the svga and the status text only show while the status is shown
            if (!taskItemTaskTaskStatusIsShow) {
                taskItemTaskTaskStatusIsShowSvga = false;
            }
            if (!taskItemTaskTaskStatusIsShow) {
                taskItemTaskTaskStatusIsShowSvgaNot = false;
            }
                if((dirtyFlags & 0x3L) != 0) {
                    if(taskItemTaskTaskStatusIsShowSvga) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(taskItemTaskTaskStatusIsShowSvgaNot) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
            taskStatusSvgaVisibility = ((taskItemTaskTaskStatusIsShowSvga) ? (View.VISIBLE) : (View.GONE));
            taskStatusVisibility = ((taskItemTaskTaskStatusIsShowSvgaNot) ? (View.VISIBLE) : (View.GONE));
        }

        // Every view is written on each pass, even when only one value changed, so a reused row
        // never keeps the previous item's text, drawable or visibility.
        if ((dirtyFlags & 0x3L) != 0) {

            // isTop and isBottom each hide their own divider; for example, isTop true with
            // isBottom false shows only the bottom line.
            this.bottomLine.setVisibility(taskItemIsBottomViewGONEViewVISIBLE);
            this.mboundView0.setVisibility(taskItemHasThisViewVISIBLEViewGONE);
            ViewBindingAdapters.setOnClick(this.mboundView0, onClickAndroidViewViewOnClickListener, false);
            ImageViewBindingAdapter.setImageDrawable(this.taskArrow, taskItemTaskTaskArrow);
            this.taskArrow.setVisibility(taskItemTaskTaskArrowIsShowViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.taskDesc, taskItemTaskTaskDesc);
            this.taskDesc.setTextColor(taskItemTaskTaskDescColor);
            ImageViewBindingAdapter.setImageDrawable(this.taskIcon, taskItemTaskTaskIcon);
            // The status text's background, text and color are written even when it ends up GONE,
            // so it is already filled when a later item shows it.
            ViewBindingAdapter.setBackground(this.taskStatus, taskItemTaskTaskStatusBg);
            TextViewBindingAdapter.setText(this.taskStatus, taskItemTaskStateDesc);
            this.taskStatus.setTextColor(taskItemTaskTaskStatusColor);
            this.taskStatus.setVisibility(taskStatusVisibility);
            this.taskStatus.setGravity(taskStatusGravity);
            this.taskStatusSvga.setVisibility(taskStatusSvgaVisibility);
            TextViewBindingAdapter.setText(this.taskTitle, taskItemTaskTaskName);
            this.topLine.setVisibility(taskItemIsTopViewGONEViewVISIBLE);
            // api target 11
            if (getBuildSdkInt() >= 11) {

                // setActivated exists from API 11, so the icon's activated state is applied only
                // on builds at or above that level.
                this.taskIcon.setActivated(taskItemTaskTaskIconIsActived);
            }
        }
        // Runs only after invalidateAll, not after setTaskItem alone, so the description's
        // selected state and the svga image are set once per full invalidation rather than once
        // per item.
        if ((dirtyFlags & 0x2L) != 0) {

            this.taskDesc.setSelected(true);
            // Loads a fixed local drawable through the project's image helper, whatever the item
            // holds.
            ImageLoaderHelper.setLocalImageRes(this.taskStatusSvga, R.drawable.xue_study_course_game);
        }
    }
    // Listener Stub Implementations
    public static class TaskItemClickListener implements android.view.View.OnClickListener{
        /**
         * The item whose onItemClick receives clicks; it is replaced on every binding pass that
         * has an item.
         */
        private com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyCourseTaskTaskItem value;
        /**
         * Returns null for a null item, so the binding attaches no listener; otherwise it returns
         * this same instance, so the call can be used inline.
         */
        public TaskItemClickListener setTaskItem(com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyCourseTaskTaskItem value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the item stored at the last binding pass.
            this.value.onItemClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
