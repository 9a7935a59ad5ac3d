/*
 * Binds one lesson-task row of a study plan, filling text, colors, drawables, visibility, images
 * and a click handler from the segment task of a view-model task item. setTaskItem stores the
 * item, sets dirty bit 0x1 and requests a rebind. invalidateAll sets bit 0x2 the same way.
 * executeBindings later takes and clears the flags under a lock, and if either bit is set it
 * recomputes every view property from the current item. Clicks on the root layout reach the item
 * through one listener object that is reused across rebinds.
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
import com.sybenor.sybenor.study.model.StudyCourseCalendarLessonsData;
import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel;

public class XueStuPlanLessonTaskItem1BindingImpl extends XueStuPlanLessonTaskItem1Binding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only coastTeacherImgCircle is found by id. It goes into slot 13 of the bindings array,
        // which the constructor passes on as the CardView at bindings[13].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.coastTeacherImgCircle, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.TextView durationView;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView taskImage;
    // listeners
    private com.sybenor.sybenor.databinding.XueStuPlanLessonTaskItem1BindingImpl.TaskItemClickListener clickListener;

    public XueStuPlanLessonTaskItem1BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills a 14-slot array, with slot 0 holding the root
        // layout. The private constructor then casts each slot to its view type, so every index
        // must match the view actually stored there.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private XueStuPlanLessonTaskItem1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields, which is why onFieldChange never has
        // anything to react to.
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
        // Clears the tags that were used to locate each view while building the array, now that
        // the views are held in fields.
        this.bottomLine.setTag(null);
        this.casterName.setTag(null);
        this.coastTeacherImg.setTag(null);
        this.extendImageLayout.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.durationView = (android.widget.TextView) bindings[12];
        this.durationView.setTag(null);
        this.taskImage = (androidx.appcompat.widget.AppCompatImageView) bindings[9];
        this.taskImage.setTag(null);
        this.taskArrow.setTag(null);
        this.taskDesc.setTag(null);
        this.taskIcon.setTag(null);
        this.taskStatus.setTag(null);
        this.taskTitle.setTag(null);
        this.topLine.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view, even before any
        // task item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is overwritten. Nothing is lost,
                // because executeBindings tests the mask 0x3, which bit 0x2 already satisfies.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any change until the next executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 91 is the id this binding accepts for the task item, and setTaskItem raises the same id.
        // Any other id returns false and leaves the binding untouched.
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
        // The item is stored before the flag is raised, so the pass that sees bit 0x1 reads the
        // new item.
        this.mTaskItem = TaskItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(91);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the flags and clearing them in one locked step means a change made during
            // binding sets fresh bits and schedules another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts as null, false or 0. With a null item, the root gets visibility 8
        // (gone), both lines stay 0 (visible), status, arrow and duration are gone, and the texts
        // are set to null.
        StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyCoursePlanTaskItem taskItem = mTaskItem;
        StudyCourseCalendarLessonsData.Lesson.SegmentLessonTask segmentTask = null;
        StudyCourseCalendarLessonsData.Lesson.SegmentLessonTask descSegmentTask = null;
        TaskItemClickListener taskItemClickListener = null;
        boolean rootIsVisible = false;
        boolean isPadLayout = false;
        boolean isBottomLineHidden = false;
        boolean isTopLineHidden = false;
        int taskStatusColor = 0;
        boolean taskStatusIsShow = false;
        String taskName = null;
        Drawable taskStatusBg = null;
        boolean taskArrowIsShow = false;
        String taskDescText = null;
        String customizeCasterName = null;
        String taskType = null;
        Drawable taskIconDrawable = null;
        boolean showDuration = false;
        long duration = 0;
        Drawable taskArrowDrawable = null;
        String stateDesc = null;
        String customizeCasterImage = null;
        int taskDescColor = 0;
        boolean taskIconIsActived = false;
        int rootLayoutVisibility = 0;
        String dimensionRatio = null;
        Drawable defaultImage = null;
        int bottomLineVisibility = 0;
        int topLineVisibility = 0;
        int taskStatusVisibility = 0;
        int taskArrowVisibility = 0;
        int durationVisibility = 0;
        boolean isLiveCourse = false;
        boolean isLiveExtend = false;
        int taskStatusGravity = 0;
        int extendImageLayoutVisibility = 0;
        String image = null;
        String imagePad = null;
        String taskImageUrl = null;

        // The mask 0x3 covers both setTaskItem (0x1) and invalidateAll (0x2), so either one
        // recomputes the whole row.
        if ((dirtyFlags & 0x3L) != 0) {

            if (taskItem != null) {
                // read taskItem.segmentTask
                segmentTask = taskItem.getSegmentTask();
                // Both locals hold the same getter result. The description color and the icon's
                // activated state are read from the second one.
                descSegmentTask = taskItem.getSegmentTask();
                // The listener is created once and reused. setValue swaps in the current item on
                // each pass rather than allocating a new listener.
                if (clickListener == null) {
                    clickListener = new TaskItemClickListener();
                }
                // null when taskItem is null, otherwise the shared click listener
                taskItemClickListener = clickListener.setValue(taskItem);
                rootIsVisible = taskItem.isRootVisible();
                isPadLayout = taskItem.isPadLayout();
                isBottomLineHidden = taskItem.isBottomLineHidden();
                isTopLineHidden = taskItem.isTopLineHidden();
            }
            // Bits such as 0x8 and 0x4 record which branch each boolean took. Only 0x100000 and
            // 0x200000, set in the pad block below, are read back later in this method.
            if ((dirtyFlags & 0x3L) != 0) {
                if (rootIsVisible) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


            if ((dirtyFlags & 0x3L) != 0) {
                // Pad mode sets 0x200000, which gates reading getImagePad. Phone mode sets
                // 0x100000, which gates getImage. Exactly one of the two image URLs is fetched.
                if (isPadLayout) {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x100000L;
                }
            }


            if ((dirtyFlags & 0x3L) != 0) {
                if (isBottomLineHidden) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }


            if ((dirtyFlags & 0x3L) != 0) {
                if (isTopLineHidden) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }


            // With a null segment task, strings and drawables stay null, the colors stay 0 and the
            // duration stays 0.
            if (segmentTask != null) {
                taskStatusColor = segmentTask.getTaskStatusColor();
                taskStatusIsShow = segmentTask.getTaskStatusIsShow();
                taskName = segmentTask.getTaskName();
                taskStatusBg = segmentTask.getTaskStatusBg();
                taskArrowIsShow = segmentTask.getTaskArrowIsShow();
                taskDescText = segmentTask.getTaskDesc();
                customizeCasterName = segmentTask.getCustomizeCasterName();
                taskType = segmentTask.getTaskType();
                taskIconDrawable = segmentTask.getTaskIcon();
                showDuration = segmentTask.isShowDuration();
                duration = segmentTask.getDuration();
                taskArrowDrawable = segmentTask.getTaskArrow();
                stateDesc = segmentTask.getStateDesc();
                customizeCasterImage = segmentTask.getCustomizeCasterImage();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (taskStatusIsShow) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


            if ((dirtyFlags & 0x3L) != 0) {
                if (taskArrowIsShow) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


            if ((dirtyFlags & 0x3L) != 0) {
                if (showDuration) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }


            if (descSegmentTask != null) {
                taskDescColor = descSegmentTask.getTaskDescColor();
                taskIconIsActived = descSegmentTask.getTaskIconIsActived();
            }

            // 0 and 8 are View.VISIBLE and View.GONE, so a hidden root or line takes up no space
            // in the layout.
            rootLayoutVisibility = rootIsVisible ? 0 : 8;
            // The pad ratio 1920:240 gives an 8:1 banner. The phone ratio 275:120 is about 2.29:1.
            dimensionRatio = isPadLayout ? "W,1920:240" : "W,275:120";
            // The placeholder drawable is chosen to match the same pad or phone choice as the
            // ratio, so the default image fits the banner shape.
            defaultImage = AppCompatResources.getDrawable(taskImage.getContext(),
                    isPadLayout ? R.drawable.study_extend_default_img_pad : R.drawable.study_extend_default_img_phone);
            bottomLineVisibility = isBottomLineHidden ? 8 : 0;
            topLineVisibility = isTopLineHidden ? 8 : 0;
            taskStatusVisibility = taskStatusIsShow ? 0 : 8;
            taskArrowVisibility = taskArrowIsShow ? 0 : 8;
            durationVisibility = showDuration ? 0 : 8;

            // The comparisons are exact and case-sensitive. A null or other type leaves both flags
            // false, which gives the status end-aligned gravity and hides the extend image.
            if (taskType != null) {
                isLiveCourse = taskType.equals("LIVE_COURSE");
                isLiveExtend = taskType.equals("LIVE_EXTEND");
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (isLiveCourse) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


            if ((dirtyFlags & 0x3L) != 0) {
                if (isLiveExtend) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }

            // 17 = Gravity.CENTER, 8388629 = Gravity.END | Gravity.CENTER_VERTICAL
            taskStatusGravity = isLiveCourse ? 17 : 8388629;
            // The extend image block is shown only for LIVE_EXTEND tasks.
            extendImageLayoutVisibility = isLiveExtend ? 0 : 8;
        }
        // only the image matching the current layout is read
        if ((dirtyFlags & 0x100000L) != 0) {
            if (segmentTask != null) {
                image = segmentTask.getImage();
            }
        }
        if ((dirtyFlags & 0x200000L) != 0) {
            if (segmentTask != null) {
                imagePad = segmentTask.getImagePad();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Because only one URL was read, the other stays null. For example, in pad mode with
            // an item whose getImagePad returns null, the loader receives a null URL together with
            // the pad placeholder.
            taskImageUrl = isPadLayout ? imagePad : image;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // All setters run together whenever bit 0x1 or 0x2 is set, so every rebind rewrites
            // every view, not only the properties that changed.
            this.bottomLine.setVisibility(bottomLineVisibility);
            TextViewBindingAdapter.setText(this.casterName, customizeCasterName);
            ImageLoaderHelper.loadImageBinding(this.coastTeacherImg, customizeCasterImage,
                    AppCompatResources.getDrawable(this.coastTeacherImg.getContext(), R.drawable.caster_teacher_icon), 0f, false);
            this.extendImageLayout.setVisibility(extendImageLayoutVisibility);
            ViewBindingAdapters.setDimensionRatio(this.extendImageLayout, dimensionRatio);
            this.rootLayout.setVisibility(rootLayoutVisibility);
            // When taskItemClickListener is null, that null is handed to the click adapter instead
            // of a listener.
            ViewBindingAdapters.setOnClick(this.rootLayout, taskItemClickListener, false);
            this.durationView.setVisibility(durationVisibility);
            // The raw duration goes to setTimeFormatHms, which does the formatting. A null segment
            // task yields 0.
            TextViewBindingAdapters.setTimeFormatHms(this.durationView, duration);
            ImageLoaderHelper.loadImageBinding(this.taskImage, taskImageUrl, defaultImage, 0f, false);
            ImageViewBindingAdapter.setImageDrawable(this.taskArrow, taskArrowDrawable);
            this.taskArrow.setVisibility(taskArrowVisibility);
            TextViewBindingAdapter.setText(this.taskDesc, taskDescText);
            this.taskDesc.setTextColor(taskDescColor);
            ImageViewBindingAdapter.setImageDrawable(this.taskIcon, taskIconDrawable);
            ViewBindingAdapter.setBackground(this.taskStatus, taskStatusBg);
            TextViewBindingAdapter.setText(this.taskStatus, stateDesc);
            this.taskStatus.setTextColor(taskStatusColor);
            this.taskStatus.setVisibility(taskStatusVisibility);
            this.taskStatus.setGravity(taskStatusGravity);
            TextViewBindingAdapter.setText(this.taskTitle, taskName);
            this.topLine.setVisibility(topLineVisibility);
            // setActivated is called only when getBuildSdkInt reports 11 or higher.
            if(getBuildSdkInt() >= 11) {
                this.taskIcon.setActivated(taskIconIsActived);
            }
        }
        // Only invalidateAll sets 0x2, so this runs on the first bind and after explicit
        // invalidation, not after setTaskItem alone.
        if ((dirtyFlags & 0x2L) != 0) {
            // selected once so the description can scroll as a marquee
            this.taskDesc.setSelected(true);
        }
    }
    // Listener Stub Implementations
    public static class TaskItemClickListener implements android.view.View.OnClickListener{
        /**
         * The item whose onTaskClick receives clicks. It is replaced on every rebind that has a
         * non-null item.
         */
        private com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyCoursePlanTaskItem value;
        /**
         * Returning null for a null item gives the binding no listener to attach, instead of a
         * listener with no item.
         */
        public TaskItemClickListener setValue(com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyCoursePlanTaskItem value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the item stored by the most recent setValue call.
            this.value.onTaskClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
