/*
 * Binds one calendar task row: it copies fields from a StudyCourseCalendarTaskItem and its
 * SegmentLessonTask into fourteen mapped views, choosing visibility, gravity, placeholder, aspect
 * ratio and image URL from flags on the item. Setting the item through setTaskItem or setVariable
 * raises dirty bit 0x1 and requests a rebind. executeBindings later snapshots and clears
 * mDirtyFlags under the object lock, computes every value, then writes them all to the views in
 * one pass. Bit 0x2 comes from invalidateAll; it also forces the full pass and, on its own, marks
 * taskDesc selected. One TaskItemClickListener is kept across rebinds and forwards row clicks to
 * the current item.
 */
package com.sybenor.sybenor.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.TextViewBindingAdapters;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;
import com.sybenor.sybenor.study.model.StudyCourseCalendarLessonsData;
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel;

/**
 * Adds three private views the base class does not hold (the root, the duration label and the
 * extend image) and the cached click listener.
 */
public class XueStuCalendarLessonTaskItem1BindingImpl extends XueStuCalendarLessonTaskItem1Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The view with id coastTeacherImgCircle is found by id rather than by binding tag and
        // lands in slot 13 of the bindings array, which the constructor passes to the base class
        // as a CardView.
        sViewsWithIds.put(R.id.coastTeacherImgCircle, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Duration label, made visible only when the task's isShowDuration is true.
     */
    @NonNull
    private final android.widget.TextView mboundView12;
    /**
     * Extend image; both its URL and its placeholder drawable depend on the item's isPad flag.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView9;
    // listeners
    private TaskItemClickListener mTaskItemOnTaskClickAndroidViewViewOnClickListener;

    public XueStuCalendarLessonTaskItem1BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the size of the bindings array, one slot per mapped view at indices 0 to 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private XueStuCalendarLessonTaskItem1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, so no observable fields are watched and onFieldChange never
        // schedules a rebind; slots 0, 9 and 12 are kept here as private fields instead of being
        // passed up.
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
        // Each mapped view's tag is reset to null once the view has been located.
        this.bottomLine.setTag(null);
        this.casterName.setTag(null);
        this.coastTeacherImg.setTag(null);
        this.extendImageLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView9 = (androidx.appcompat.widget.AppCompatImageView) bindings[9];
        this.mboundView9.setTag(null);
        this.taskArrow.setTag(null);
        this.taskDesc.setTag(null);
        this.taskIcon.setTag(null);
        this.taskStatus.setTag(null);
        this.taskTitle.setTag(null);
        this.topLine.setTag(null);
        setRootTag(root);
        // invalidateAll runs last, after every view field is assigned, so the first
        // executeBindings finds all views in place; it also replaces the all-ones starting value
        // of mDirtyFlags with 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, so a pending 0x1 is dropped, but 0x2 alone still
                // passes the 0x3 test in executeBindings, so the full pass runs and taskDesc is
                // selected again.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 80 is the only variable id this binding accepts; any other id leaves the binding
        // untouched and returns false.
        if (80 == variableId) {
            setTaskItem((com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCourseCalendarTaskItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTaskItem(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCourseCalendarTaskItem TaskItem) {
        // The field is written before the dirty bit is raised, so the rebind that follows reads
        // the new item; the views change only when the scheduled executeBindings runs, not during
        // this call.
        this.mTaskItem = TaskItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of the bindable taskItem property are notified before the rebind is requested.
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock, so a setter that runs while views are
        // being written raises a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The item is read once into a local so every value in this pass comes from the same
        // object even if setTaskItem runs meanwhile.
        StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCourseCalendarTaskItem taskItem = mTaskItem;
        TaskItemClickListener taskItemOnTaskClickAndroidViewViewOnClickListener = null;
        boolean taskItemIsPad = false;
        StudyCourseCalendarLessonsData.Lesson.SegmentLessonTask taskItemTask = null;
        Drawable mboundView9Placeholder = null;
        String extendImageRatio = null;
        int bottomLineVisibility = 0;
        int mboundView0Visibility = 0;
        int topLineVisibility = 0;
        int mboundView12Visibility = 0;
        int taskStatusVisibility = 0;
        int taskArrowVisibility = 0;
        int extendImageLayoutVisibility = 0;
        int taskStatusGravity = 0;
        boolean taskItemTaskIconIsActived = false;
        // Colour and text defaults stay 0 or null when the task is null and are applied to the
        // views as such.
        int taskItemTaskDescColor = 0;
        String taskItemCustomizeCasterName = null;
        String taskItemCustomizeCasterImage = null;
        String taskItemTaskDesc = null;
        int taskStatusTaskStatusColor = 0;
        Drawable taskItemTaskStatusBg = null;
        String taskItemTaskName = null;
        String taskItemStateDesc = null;
        Drawable taskItemTaskIcon = null;
        Drawable taskItemTaskArrow = null;
        long taskItemDuration = 0L;
        // True when bit 0x1 or 0x2 is set. With a null taskItem every flag stays false, so the row
        // is GONE, both lines are shown, the phone placeholder and ratio are used and the click
        // listener is null.
        if ((dirtyFlags & 0x3L) != 0) {
            boolean taskItemIsHideBottomLine = false;
            boolean taskItemIsVisible = false;
            boolean taskItemIsHideTopLine = false;

                // Only a non-null item gets the listener: the single cached TaskItemClickListener
                // is created on first use and rebound to this item, otherwise the local stays
                // null.
                if (taskItem != null) {
                    // read taskItem.isHideBottomLine()
                    taskItemIsHideBottomLine = taskItem.isHideBottomLine();
                    // read taskItem.isVisible()
                    taskItemIsVisible = taskItem.isVisible();
                    // read the click listener bound to taskItem
                    taskItemOnTaskClickAndroidViewViewOnClickListener = ((mTaskItemOnTaskClickAndroidViewViewOnClickListener == null) ? (mTaskItemOnTaskClickAndroidViewViewOnClickListener = new TaskItemClickListener()) : mTaskItemOnTaskClickAndroidViewViewOnClickListener).bind(taskItem);
                    // read taskItem.isPad()
                    taskItemIsPad = taskItem.isPad();
                    // read taskItem.isHideTopLine()
                    taskItemIsHideTopLine = taskItem.isHideTopLine();
                    // read taskItem.getTask()
                    taskItemTask = taskItem.getTask();
                }

                // Each condition sets one bit of a pair to record which branch was taken; these
                // inner checks repeat the outer 0x3 test, so they always pass here.
                if ((dirtyFlags & 0x3L) != 0) {
                    if(taskItemIsHideBottomLine) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if(taskItemIsVisible) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
                // The pad branch sets 0x800 and the phone branch 0x400; the image reads further
                // down test these bits, so only the URL for the current form factor is fetched.
                if ((dirtyFlags & 0x3L) != 0) {
                    if(taskItemIsPad) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x40000L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if(taskItemIsHideTopLine) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
            // read taskItemIsHideBottomLine ? View.GONE : View.VISIBLE
            bottomLineVisibility = ((taskItemIsHideBottomLine) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read taskItemIsVisible ? View.VISIBLE : View.GONE
            mboundView0Visibility = ((taskItemIsVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read the pad or phone placeholder of the extend image
            mboundView9Placeholder = AppCompatResources.getDrawable(mboundView9.getContext(), ((taskItemIsPad) ? (R.drawable.study_extend_default_img_pad) : (R.drawable.study_extend_default_img_phone)));
            // read the pad or phone ratio of the extend image
            extendImageRatio = ((taskItemIsPad) ? ("W,1920:240") : ("W,275:120"));
            // read taskItemIsHideTopLine ? View.GONE : View.VISIBLE
            topLineVisibility = ((taskItemIsHideTopLine) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // Guarded separately from the item: an item whose getTask returns null leaves the desc
            // colour 0, the icon not activated, the duration 0 and all texts and drawables null.
            if (taskItemTask != null) {
                taskItemTaskIconIsActived = taskItemTask.getTaskIconIsActived();
                taskItemTaskDescColor = taskItemTask.getTaskDescColor();
            }
            boolean taskItemShowDuration = false;
            boolean taskItemTaskStatusIsShow = false;
            boolean taskItemTaskArrowIsShow = false;
            String taskItemTaskType = null;
            if (taskItemTask != null) {
                taskItemCustomizeCasterName = taskItemTask.getCustomizeCasterName();
                taskItemCustomizeCasterImage = taskItemTask.getCustomizeCasterImage();
                taskItemTaskDesc = taskItemTask.getTaskDesc();
                taskItemShowDuration = taskItemTask.isShowDuration();
                taskStatusTaskStatusColor = taskItemTask.getTaskStatusColor();
                taskItemTaskStatusIsShow = taskItemTask.getTaskStatusIsShow();
                taskItemTaskStatusBg = taskItemTask.getTaskStatusBg();
                taskItemTaskName = taskItemTask.getTaskName();
                taskItemStateDesc = taskItemTask.getStateDesc();
                taskItemTaskArrowIsShow = taskItemTask.getTaskArrowIsShow();
                taskItemTaskIcon = taskItemTask.getTaskIcon();
                taskItemTaskArrow = taskItemTask.getTaskArrow();
                taskItemTaskType = taskItemTask.getTaskType();
                taskItemDuration = taskItemTask.getDuration();
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(taskItemShowDuration) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(taskItemTaskStatusIsShow) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(taskItemTaskArrowIsShow) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // read taskItemShowDuration ? View.VISIBLE : View.GONE
            mboundView12Visibility = ((taskItemShowDuration) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read taskItemTaskStatusIsShow ? View.VISIBLE : View.GONE
            taskStatusVisibility = ((taskItemTaskStatusIsShow) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read taskItemTaskArrowIsShow ? View.VISIBLE : View.GONE
            taskArrowVisibility = ((taskItemTaskArrowIsShow) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // Task type is compared with equals against two literal codes; a null or any other
            // type leaves both false, which gives an end-aligned status and a hidden extend image.
            boolean taskItemTaskTypeIsLiveCourse = false;
            boolean taskItemTaskTypeIsLiveExtend = false;
            if (taskItemTaskType != null) {
                taskItemTaskTypeIsLiveCourse = taskItemTaskType.equals("LIVE_COURSE");
                taskItemTaskTypeIsLiveExtend = taskItemTaskType.equals("LIVE_EXTEND");
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(taskItemTaskTypeIsLiveCourse) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(taskItemTaskTypeIsLiveExtend) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            // live courses center the status, other tasks align it to the end
            taskStatusGravity = ((taskItemTaskTypeIsLiveCourse) ? (Gravity.CENTER) : (Gravity.END | Gravity.CENTER_VERTICAL));
            // read taskItemTaskTypeIsLiveExtend ? View.VISIBLE : View.GONE
            extendImageLayoutVisibility = ((taskItemTaskTypeIsLiveExtend) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        String taskItemImage = null;
        // Example: isPad false sets 0x400, so getImage is read and imagePad stays null; isPad true
        // sets 0x800, so only getImagePad is read and the ternary below picks it.
        if ((dirtyFlags & 0x400L) != 0 && taskItemTask != null) {
            taskItemImage = taskItemTask.getImage();
        }
        String taskItemImagePad = null;
        if ((dirtyFlags & 0x800L) != 0 && taskItemTask != null) {
            taskItemImagePad = taskItemTask.getImagePad();
        }
        // read taskItemIsPad ? imagePad : image
        String mboundView9Image = ((dirtyFlags & 0x3L) != 0) ? ((taskItemIsPad) ? (taskItemImagePad) : (taskItemImage)) : null;
        // All views are written together whenever the item changed or the binding was invalidated;
        // a pass with neither bit set leaves every view as it was.
        if ((dirtyFlags & 0x3L) != 0) {
            this.bottomLine.setVisibility(bottomLineVisibility);
            TextViewBindingAdapter.setText(this.casterName, taskItemCustomizeCasterName);
            // The caster photo loads with caster_teacher_icon as its placeholder, and the extend
            // image below uses the pad or phone placeholder chosen earlier.
            ImageLoaderHelper.loadImageBinding(this.coastTeacherImg, taskItemCustomizeCasterImage, AppCompatResources.getDrawable(this.coastTeacherImg.getContext(), R.drawable.caster_teacher_icon), 0.0f, false);
            this.extendImageLayout.setVisibility(extendImageLayoutVisibility);
            // The ratio is applied even when the layout is GONE: on pad 1920:240 is 8:1, on phone
            // 275:120 is about 2.29:1.
            ViewBindingAdapters.setDimensionRatio(this.extendImageLayout, extendImageRatio);
            this.mboundView0.setVisibility(mboundView0Visibility);
            // Receives null when there is no item, so no click handler is forwarded.
            ViewBindingAdapters.setOnClick(this.mboundView0, taskItemOnTaskClickAndroidViewViewOnClickListener, false);
            this.mboundView12.setVisibility(mboundView12Visibility);
            // The duration is formatted even when its label is GONE; with a null task it is 0.
            TextViewBindingAdapters.setTimeFormatHms(this.mboundView12, taskItemDuration);
            ImageLoaderHelper.loadImageBinding(this.mboundView9, mboundView9Image, mboundView9Placeholder, 0.0f, false);
            ImageViewBindingAdapter.setImageDrawable(this.taskArrow, taskItemTaskArrow);
            this.taskArrow.setVisibility(taskArrowVisibility);
            TextViewBindingAdapter.setText(this.taskDesc, taskItemTaskDesc);
            this.taskDesc.setTextColor(taskItemTaskDescColor);
            ImageViewBindingAdapter.setImageDrawable(this.taskIcon, taskItemTaskIcon);
            ViewBindingAdapter.setBackground(this.taskStatus, taskItemTaskStatusBg);
            TextViewBindingAdapter.setText(this.taskStatus, taskItemStateDesc);
            this.taskStatus.setTextColor(taskStatusTaskStatusColor);
            this.taskStatus.setVisibility(taskStatusVisibility);
            // Gravity.CENTER for LIVE_COURSE tasks, otherwise END combined with CENTER_VERTICAL.
            this.taskStatus.setGravity(taskStatusGravity);
            TextViewBindingAdapter.setText(this.taskTitle, taskItemTaskName);
            this.topLine.setVisibility(topLineVisibility);
            // setActivated exists only from API level 11, so older runtimes skip the icon's
            // activated state.
            if(getBuildSdkInt() >= 11) {
                this.taskIcon.setActivated(taskItemTaskIconIsActived);
            }
        }
        // Only invalidateAll sets 0x2, so taskDesc is marked selected on the first bind and after
        // each invalidateAll, but not on ordinary item changes.
        if ((dirtyFlags & 0x2L) != 0) {
            this.taskDesc.setSelected(true);
        }
    }
    // Listener Stub Implementations
    public static class TaskItemClickListener implements View.OnClickListener {
        /**
         * The item the next click is forwarded to; replaced on every rebind.
         */
        private StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCourseCalendarTaskItem value;

        /**
         * Returns this for a non-null item and null otherwise, so a null item installs no handler
         * while the same instance is reused across rebinds.
         */
        public TaskItemClickListener bind(StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCourseCalendarTaskItem value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // value is non-null here whenever this instance was installed, since bind hands it out
            // only for a non-null item.
            this.value.onTaskClick(arg0);
        }
    }
    // dirty flag: 0x1 taskItem changed, 0x2 initial binding
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
