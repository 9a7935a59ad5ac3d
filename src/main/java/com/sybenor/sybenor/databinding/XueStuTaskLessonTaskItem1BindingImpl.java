/*
 * Pushes one task row item into the views of the task_item1 layout. The constructor locates the 14
 * views with mapBindings, hands them to the parent in its parameter order and calls invalidateAll.
 * Later, setTaskItem or invalidateAll sets bits in mDirtyFlags and requests a rebind.
 * executeBindings takes and clears those bits under the lock, copies every value it needs from the
 * item into locals, then writes all views in one block. Bit 0x1 (item changed) or 0x2 (full
 * invalidate) rewrites every view, and 0x2 alone also selects taskDesc; a reused
 * TaskItemClickListener sends row clicks to the current item.
 */
package com.sybenor.sybenor.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.TextViewBindingAdapters;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;
import com.sybenor.sybenor.study.model.StudyCoursePlanCTaskData;
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel;

public class XueStuTaskLessonTaskItem1BindingImpl extends XueStuTaskLessonTaskItem1Binding  {

    /**
     * This layout has no included layouts, so mapBindings receives null.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to bindings slots for views found by id; coastTeacherImgCircle at slot 13 is
     * the only entry.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.coastTeacherImgCircle, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * durationText and extendImage, like rootLayout above, have no field in the parent class, so
     * they are kept here, taken from bindings slots 12 and 9.
     */
    @NonNull
    private final android.widget.TextView durationText;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView extendImage;
    // variables
    private XueStuTaskLessonTaskItem1BindingImpl.TaskItemClickListener clickListener;
    // dirty flags
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the tree under root and fills a 14-slot array, slots 0 to 13; the private
     * constructor then unpacks it.
     */
    public XueStuTaskLessonTaskItem1BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    /**
     * The parent is given 0 local fields because no observable field of the item is watched, which
     * is why onFieldChange never matches an id.
     */
    private XueStuTaskLessonTaskItem1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[13]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[4]
            , (android.view.View) bindings[1]
            );
        // Clears the tags that let mapBindings find these views; coastTeacherImgCircle has no such
        // call because it was found by id.
        this.bottomLine.setTag(null);
        this.casterName.setTag(null);
        this.coastTeacherImg.setTag(null);
        this.extendImageLayout.setTag(null);
        // Slot 0 is the layout's top view; executeBindings hides it whenever the item is null or
        // its hasThis is false.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.durationText = (android.widget.TextView) bindings[12];
        this.durationText.setTag(null);
        this.extendImage = (androidx.appcompat.widget.AppCompatImageView) bindings[9];
        this.extendImage.setTag(null);
        this.taskArrow.setTag(null);
        this.taskDesc.setTag(null);
        this.taskIcon.setTag(null);
        this.taskStatus.setTag(null);
        this.taskTitle.setTag(null);
        this.topLine.setTag(null);
        // Tags the root with this binding so a later lookup on that view can return this same
        // instance.
        setRootTag(root);
        // Sets mDirtyFlags to 0x2, replacing the initial -1, so the first pass fills every view
        // and also selects taskDesc.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Plain assignment rather than OR, so a pending 0x1 is dropped; that costs nothing,
        // because 0x2 alone also passes the 0x3 tests in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit means the views lag behind, for example 0x1 right after setTaskItem or
        // 0x2 right after construction.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any other id returns false, so the caller can tell this layout has no such variable.
        boolean variableSet = true;
        // 99 is the binding id of the task item variable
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
        // Only the dirty bit is guarded by the lock; the item reference itself is stored before
        // it.
        this.mTaskItem = TaskItem;
        synchronized(this) {
            // OR keeps a pending 0x2 from invalidateAll, so after construction plus setTaskItem
            // the flags are 0x3 and both view blocks run.
            mDirtyFlags |= 0x1L;
        }
        // Notifies callbacks registered on this binding for id 99, then schedules executeBindings.
        notifyPropertyChanged(99);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no local fields registered, every id falls to the default and no rebind is
        // triggered.
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so a setTaskItem that arrives during
        // this pass sets a fresh bit and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyCourseTaskTaskItem taskItem = mTaskItem;
        // Fallbacks when taskItem or its task is null: booleans false, color ints 0 (which
        // setTextColor draws as fully transparent), duration 0, and strings and drawables null.
        boolean taskItemHasThis = false;
        boolean taskItemBottom = false;
        boolean taskItemTop = false;
        boolean taskItemTaskStateIsPad = false;
        StudyCoursePlanCTaskData.Content.SegmentLessonTask taskItemTaskState = null;
        StudyCoursePlanCTaskData.Content.SegmentLessonTask taskItemTask = null;
        XueStuTaskLessonTaskItem1BindingImpl.TaskItemClickListener taskItemOnItemClick = null;
        boolean taskItemTaskStateTaskIconIsActived = false;
        int taskItemTaskStateTaskDescColor = 0;
        String taskItemTaskTaskName = null;
        String taskItemTaskDesc = null;
        Drawable taskItemTaskIcon = null;
        int taskItemTaskTaskStatusColor = 0;
        String taskItemTaskTaskType = null;
        String taskItemTaskCustomizeCasterName = null;
        long taskItemTaskDuration = 0;
        boolean taskItemTaskShowDuration = false;
        Drawable taskItemTaskTaskStatusBg = null;
        boolean taskItemTaskArrowIsShow = false;
        Drawable taskItemTaskArrow = null;
        boolean taskItemTaskStatusIsShow = false;
        String taskItemTaskCustomizeCasterImage = null;
        String taskItemTaskStateDesc = null;
        boolean taskItemTaskTaskTypeLiveExtend = false;
        boolean taskItemTaskTaskTypeLiveCourse = false;
        String taskItemTaskImage = null;
        String extendImageLayoutDimensionRatio = null;
        Drawable extendImageDefaultDrawable = null;
        int rootLayoutVisibility = 0;
        int bottomLineVisibility = 0;
        int topLineVisibility = 0;
        int durationTextVisibility = 0;
        int taskArrowVisibility = 0;
        int taskStatusVisibility = 0;
        int extendImageLayoutVisibility = 0;
        int taskStatusGravity = 0;

        // With a null taskItem, hasThis stays false so rootLayout is GONE, both lines show, isPad
        // false picks the phone ratio and default image, and the click listener stays null.
        if ((dirtyFlags & 0x3L) != 0) {


            // getTask() feeds two locals that hold the same object: one gives the icon state and
            // description color, the other the texts, images and status. The click listener is
            // created on the first non-null item and then only re-pointed through setValue.
            if (taskItem != null) {
                // read taskItem.hasThis
                taskItemHasThis = taskItem.isHasThis();
                // read taskItem.task
                taskItemTaskState = taskItem.getTask();
                // read taskItem.bottom
                taskItemBottom = taskItem.isBottom();
                // read taskItem::onItemClick
                taskItemOnItemClick = (((clickListener == null) ? (clickListener = new XueStuTaskLessonTaskItem1BindingImpl.TaskItemClickListener()) : clickListener).setValue(taskItem));
                // read taskItem.top
                taskItemTop = taskItem.isTop();
                // read taskItem.isPad
                taskItemTaskStateIsPad = taskItem.isPad();
                // read taskItem.task
                taskItemTask = taskItem.getTask();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (taskItemHasThis) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (taskItemBottom) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (taskItemTop) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            // The pad flag is read from isPad(). It decides the extend image's ratio, its
            // default drawable and which image URL is used. The bits set here and in the similar
            // branches only change the local copy, since mDirtyFlags was already cleared.
            if ((dirtyFlags & 0x3L) != 0) {
                if(taskItemTaskStateIsPad) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40000L;
                }
            }


            // read taskItemHasThis ? View.VISIBLE : View.GONE
            rootLayoutVisibility = ((taskItemHasThis) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read taskItemBottom ? View.GONE : View.VISIBLE
            bottomLineVisibility = ((taskItemBottom) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read taskItemTop ? View.GONE : View.VISIBLE
            topLineVisibility = ((taskItemTop) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read taskItemTaskState.isPad ? "W,1920:240" : "W,275:120"
            extendImageLayoutDimensionRatio = ((taskItemTaskStateIsPad) ? ("W,1920:240") : ("W,275:120"));
            // default image of the extend image, by device type
            extendImageDefaultDrawable = AppCompatResources.getDrawable(this.extendImage.getContext(), ((taskItemTaskStateIsPad) ? (R.drawable.study_extend_default_img_pad) : (R.drawable.study_extend_default_img_phone)));
            // Only the icon's activated state and the description color come from this local.
            if (taskItemTaskState != null) {
                // read taskItemTaskState.taskIconIsActived
                taskItemTaskStateTaskIconIsActived = taskItemTaskState.getTaskIconIsActived();
                // read taskItemTaskState.taskDescColor
                taskItemTaskStateTaskDescColor = taskItemTaskState.getTaskDescColor();
            }
            // A null task leaves the title, description, status and caster texts null and the
            // duration 0.
            if (taskItemTask != null) {
                // read taskItem.task.taskName
                taskItemTaskTaskName = taskItemTask.getTaskName();
                // read taskItem.task.taskDesc
                taskItemTaskDesc = taskItemTask.getTaskDesc();
                // read taskItem.task.taskIcon
                taskItemTaskIcon = taskItemTask.getTaskIcon();
                // read taskItem.task.taskStatusColor
                taskItemTaskTaskStatusColor = taskItemTask.getTaskStatusColor();
                // read taskItem.task.taskType
                taskItemTaskTaskType = taskItemTask.getTaskType();
                // read taskItem.task.customizeCasterName
                taskItemTaskCustomizeCasterName = taskItemTask.getCustomizeCasterName();
                // read taskItem.task.duration
                taskItemTaskDuration = taskItemTask.getDuration();
                // read taskItem.task.showDuration
                taskItemTaskShowDuration = taskItemTask.isShowDuration();
                // read taskItem.task.taskStatusBg
                taskItemTaskTaskStatusBg = taskItemTask.getTaskStatusBg();
                // read taskItem.task.taskArrowIsShow
                taskItemTaskArrowIsShow = taskItemTask.getTaskArrowIsShow();
                // read taskItem.task.taskArrow
                taskItemTaskArrow = taskItemTask.getTaskArrow();
                // read taskItem.task.taskStatusIsShow
                taskItemTaskStatusIsShow = taskItemTask.getTaskStatusIsShow();
                // read taskItem.task.customizeCasterImage
                taskItemTaskCustomizeCasterImage = taskItemTask.getCustomizeCasterImage();
                // read taskItem.task.stateDesc
                taskItemTaskStateDesc = taskItemTask.getStateDesc();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (taskItemTaskShowDuration) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (taskItemTaskArrowIsShow) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (taskItemTaskStatusIsShow) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // A null taskType counts as neither live type, so the extend image is GONE and the
            // status text is aligned to the end.
            if (taskItemTaskTaskType != null) {
                // read taskItem.task.taskType.equals("LIVE_EXTEND")
                taskItemTaskTaskTypeLiveExtend = taskItemTaskTaskType.equals("LIVE_EXTEND");
                // read taskItem.task.taskType.equals("LIVE_COURSE")
                taskItemTaskTaskTypeLiveCourse = taskItemTaskTaskType.equals("LIVE_COURSE");
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (taskItemTaskTaskTypeLiveExtend) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (taskItemTaskTaskTypeLiveCourse) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }


            // read taskItem.task.showDuration ? View.VISIBLE : View.GONE
            durationTextVisibility = ((taskItemTaskShowDuration) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read taskItem.task.taskArrowIsShow ? View.VISIBLE : View.GONE
            taskArrowVisibility = ((taskItemTaskArrowIsShow) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read taskItem.task.taskStatusIsShow ? View.VISIBLE : View.GONE
            taskStatusVisibility = ((taskItemTaskStatusIsShow) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read "LIVE_COURSE".equals(taskItem.task.taskType) ? Gravity.CENTER : Gravity.END | Gravity.CENTER_VERTICAL
            taskStatusGravity = ((taskItemTaskTaskTypeLiveCourse) ? (android.view.Gravity.CENTER) : (android.view.Gravity.END | android.view.Gravity.CENTER_VERTICAL));
            // read "LIVE_EXTEND".equals(taskItem.task.taskType) ? View.VISIBLE : View.GONE
            extendImageLayoutVisibility = ((taskItemTaskTaskTypeLiveExtend) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Picks imagePad on pad and image otherwise, or null with no task; for example, isPad true
        // loads imagePad with study_extend_default_img_pad passed alongside it.
        if ((dirtyFlags & 0x3L) != 0) {
            // read taskItemTaskState.isPad ? taskItem.task.imagePad : taskItem.task.image
            taskItemTaskImage = ((taskItemTaskStateIsPad) ? (taskItemTask != null ? taskItemTask.getImagePad() : null) : (taskItemTask != null ? taskItemTask.getImage() : null));
        }

        // All view writes sit in this one block, after every value has been computed from the
        // item.
        if ((dirtyFlags & 0x3L) != 0) {

            // setActivated exists only from API 11, so on older builds taskIcon keeps whatever
            // activated state it had.
            if (getBuildSdkInt() >= 11) { 
                this.taskIcon.setActivated(taskItemTaskStateTaskIconIsActived);
            }
            this.bottomLine.setVisibility(bottomLineVisibility);
            TextViewBindingAdapter.setText(this.casterName, taskItemTaskCustomizeCasterName);
            // The caster image always gets caster_teacher_icon as its default drawable, whatever
            // the item holds.
            ImageLoaderHelper.loadImageBinding(this.coastTeacherImg, taskItemTaskCustomizeCasterImage, AppCompatResources.getDrawable(this.coastTeacherImg.getContext(), R.drawable.caster_teacher_icon), 0.0F, false);
            this.extendImageLayout.setVisibility(extendImageLayoutVisibility);
            // The ratio is 1920:240 (8:1) on pad and 275:120 (about 2.29:1) on phone, and it is
            // applied even while the layout is GONE.
            ViewBindingAdapters.setDimensionRatio(this.extendImageLayout, extendImageLayoutDimensionRatio);
            this.rootLayout.setVisibility(rootLayoutVisibility);
            // With a null item, setOnClick receives a null listener.
            ViewBindingAdapters.setOnClick(this.rootLayout, taskItemOnItemClick, false);
            this.durationText.setVisibility(durationTextVisibility);
            // The duration is passed to the formatter even when showDuration is false and the view
            // is GONE.
            TextViewBindingAdapters.setTimeFormatHms(this.durationText, taskItemTaskDuration);
            ImageLoaderHelper.loadImageBinding(this.extendImage, taskItemTaskImage, extendImageDefaultDrawable, 0.0F, false);
            ImageViewBindingAdapter.setImageDrawable(this.taskArrow, taskItemTaskArrow);
            this.taskArrow.setVisibility(taskArrowVisibility);
            TextViewBindingAdapter.setText(this.taskDesc, taskItemTaskDesc);
            // The description color comes from the first task local, while the status color and
            // background come from the second.
            this.taskDesc.setTextColor(taskItemTaskStateTaskDescColor);
            ImageViewBindingAdapter.setImageDrawable(this.taskIcon, taskItemTaskIcon);
            ViewBindingAdapter.setBackground(this.taskStatus, taskItemTaskTaskStatusBg);
            TextViewBindingAdapter.setText(this.taskStatus, taskItemTaskStateDesc);
            this.taskStatus.setTextColor(taskItemTaskTaskStatusColor);
            this.taskStatus.setVisibility(taskStatusVisibility);
            // LIVE_COURSE centers the status text; any other type, or none, puts it at the end,
            // centered vertically.
            this.taskStatus.setGravity(taskStatusGravity);
            TextViewBindingAdapter.setText(this.taskTitle, taskItemTaskTaskName);
            this.topLine.setVisibility(topLineVisibility);
        }
        // Only a full invalidate reaches this block, so setTaskItem alone does not reselect
        // taskDesc.
        if ((dirtyFlags & 0x2L) != 0) {

            // taskDesc's selected state is set once per invalidate and is never cleared here.
            this.taskDesc.setSelected(true);
        }
    }
    // Listener Stub Implementations
    public static class TaskItemClickListener implements android.view.View.OnClickListener{
        /**
         * The item that clicks go to; each pass with a non-null item replaces it.
         */
        private StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyCourseTaskTaskItem value;
        /**
         * Returns null for a null item, so executeBindings hands setOnClick no listener rather
         * than one with no item.
         */
        public TaskItemClickListener setValue(StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyCourseTaskTaskItem value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view on to the item's onItemClick.
            this.value.onItemClick(arg0); 
        }
    }
}
