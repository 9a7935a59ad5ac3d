/*
 * Binds one StudyCoursePlanLessonItem to a lesson card: title, time and subject texts, long-term
 * and AP-course flags, the teacher avatar and name, an add-teacher row, a feedback row, nine
 * included task rows and a RecyclerView of tasks. setLessonItem stores the item, marks bit 9 of
 * mDirtyFlags and requests a rebind. executeBindings later snapshots and clears those flags,
 * derives every text, visibility and margin from the item and its lesson, pushes them to the
 * views, then runs the nine child bindings. The children report their own changes through
 * onFieldChange, and three cached click listeners forward taps on the card, the teacher rows and
 * the feedback row to the current item.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.RecyclerViewBindingAdapter;
import com.sybenor.sybenor.base.mvvm.bindingadapters.TextViewBindingAdapters;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;
import com.sybenor.sybenor.study.model.StudyCourseCalendarLessonsData;
import com.sybenor.sybenor.study.model.StudyCourseCalendarTaskData;
import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel;

import java.util.ArrayList;

public class XueStuPlanLessonItemBindingImpl extends XueStuPlanLessonItemBinding {

    /**
     * Describes where the included task layouts sit; built once for the class and handed to
     * mapBindings by the public constructor.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps ids of views that carry no binding expression to slots 26-32, so mapBindings still
     * places them in the bindings array and the constructor can pass them to the superclass as
     * view fields.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 33 is the total slot count, 0 through 32, and must equal the count passed to
        // mapBindings in the public constructor.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(33);
        // The nine included task rows sit under the view at index 14 (tasksLayout) and take
        // binding slots 17-25 in the order given. The layout names, slot numbers and layout ids
        // must stay aligned position by position.
        sIncludes.setIncludes(14, 
            new String[] {"xue_stu_plan_lesson_task_item2", "xue_stu_plan_lesson_task_item1", "xue_stu_plan_lesson_task_item1", "xue_stu_plan_lesson_task_item1", "xue_stu_plan_lesson_task_item1", "xue_stu_plan_lesson_task_item1", "xue_stu_plan_lesson_task_item1", "xue_stu_plan_lesson_task_item1", "xue_stu_plan_lesson_task_item2"},
            new int[] {17, 18, 19, 20, 21, 22, 23, 24, 25},
            new int[] {com.sybenor.sybenor.R.layout.xue_stu_plan_lesson_task_item2, com.sybenor.sybenor.R.layout.xue_stu_plan_lesson_task_item1, com.sybenor.sybenor.R.layout.xue_stu_plan_lesson_task_item1, com.sybenor.sybenor.R.layout.xue_stu_plan_lesson_task_item1, com.sybenor.sybenor.R.layout.xue_stu_plan_lesson_task_item1, com.sybenor.sybenor.R.layout.xue_stu_plan_lesson_task_item1, com.sybenor.sybenor.R.layout.xue_stu_plan_lesson_task_item1, com.sybenor.sybenor.R.layout.xue_stu_plan_lesson_task_item1, com.sybenor.sybenor.R.layout.xue_stu_plan_lesson_task_item2});
        sViewsWithIds = new android.util.SparseIntArray();
        // For example, R.id.addTeacherIcon lands in slot 28, which the private constructor casts
        // to AppCompatImageView as its first view argument.
        sViewsWithIds.put(R.id.shadow, 26);
        sViewsWithIds.put(R.id.teacherLayout, 27);
        sViewsWithIds.put(R.id.addTeacherIcon, 28);
        sViewsWithIds.put(R.id.tutorsImg, 29);
        sViewsWithIds.put(R.id.tutorsName, 30);
        sViewsWithIds.put(R.id.lessonTimeLayout, 31);
        sViewsWithIds.put(R.id.lessonTimeLogo, 32);
    }
    /**
     * Each listener is created on the first bind with a non-null item and then reused; later binds
     * only change the item it forwards to.
     */
    private LessonDetailClickListener mLessonDetailClickListener;
    private CourseClickListener mCourseClickListener;
    private ApMasterClickListener mApMasterClickListener;
    /**
     * Root view from slot 0; the whole card's click listener is attached to it.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Container from slot 3; its top margin is switched between 32 and 0 depending on the course
     * type.
     */
    @NonNull
    private final ConstraintLayout mboundView3;

    /**
     * Inflation entry point: mapBindings walks the inflated tree and fills a 33-element array
     * indexed by slot, using sIncludes for the task rows and sViewsWithIds for id-only views; the
     * private constructor then casts each slot.
     */
    public XueStuPlanLessonItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private XueStuPlanLessonItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the number of locally observed objects, one per included task binding, matching
        // cases 0-8 of onFieldChange. Slots 17 and 25 are cast to XueStuPlanLessonTaskItem2Binding
        // and slots 18-24 to XueStuPlanLessonTaskItem1Binding, which must agree with the layout
        // order in sIncludes or the casts fail at runtime.
        super(bindingComponent, root, 9
            , (androidx.appcompat.widget.AppCompatImageView) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[31]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[32]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.view.View) bindings[26]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (com.sybenor.sybenor.databinding.XueStuPlanLessonTaskItem1Binding) bindings[18]
            , (com.sybenor.sybenor.databinding.XueStuPlanLessonTaskItem1Binding) bindings[19]
            , (com.sybenor.sybenor.databinding.XueStuPlanLessonTaskItem1Binding) bindings[20]
            , (com.sybenor.sybenor.databinding.XueStuPlanLessonTaskItem1Binding) bindings[21]
            , (com.sybenor.sybenor.databinding.XueStuPlanLessonTaskItem1Binding) bindings[23]
            , (com.sybenor.sybenor.databinding.XueStuPlanLessonTaskItem1Binding) bindings[24]
            , (com.sybenor.sybenor.databinding.XueStuPlanLessonTaskItem2Binding) bindings[25]
            , (com.sybenor.sybenor.databinding.XueStuPlanLessonTaskItem2Binding) bindings[17]
            , (com.sybenor.sybenor.databinding.XueStuPlanLessonTaskItem1Binding) bindings[22]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            );
        // Clears the tags mapBindings used to locate bound views, so the views keep no binding
        // markers once mapped.
        this.addTeacherLayout.setTag(null);
        this.addTeacherText.setTag(null);
        this.apMasterAvatar.setTag(null);
        this.apMasterLayout.setTag(null);
        this.apMasterName.setTag(null);
        this.bottomLayout.setTag(null);
        this.lessonTime.setTag(null);
        this.lessonTitle.setTag(null);
        this.longTermFlag.setTag(null);
        // The root and the slot-3 container are not passed to the superclass, so they are read
        // from the array here.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.smallClassFlag.setTag(null);
        this.subjectLabel.setTag(null);
        this.subjectTitle.setTag(null);
        // Registers each included binding as contained by this one, so its rebinds are driven from
        // this binding's executeBindings.
        setContainedBinding(this.taskLayout1);
        setContainedBinding(this.taskLayout2);
        setContainedBinding(this.taskLayout3);
        setContainedBinding(this.taskLayout4);
        setContainedBinding(this.taskLayout5);
        setContainedBinding(this.taskLayout6);
        setContainedBinding(this.taskLayoutAfterClazzGame);
        setContainedBinding(this.taskLayoutBeforeClazzGame);
        setContainedBinding(this.taskLayoutNote);
        this.taskList.setTag(null);
        this.tasksLayout.setTag(null);
        this.tutorsLayout.setTag(null);
        // Stores this binding as the root view's tag so it can be found again from the view.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass sets every view and runs the
        // one-time text and RecyclerView setup.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs bit 10, so other pending bits are dropped; that is enough because
     * the 0x600 mask in executeBindings includes bit 10, which recomputes every view and also
     * triggers the one-time setup. Each child is invalidated as well, so a full refresh reaches
     * the task rows before the single requestRebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        taskLayoutBeforeClazzGame.invalidateAll();
        taskLayout1.invalidateAll();
        taskLayout2.invalidateAll();
        taskLayout3.invalidateAll();
        taskLayout4.invalidateAll();
        taskLayoutNote.invalidateAll();
        taskLayout5.invalidateAll();
        taskLayout6.invalidateAll();
        taskLayoutAfterClazzGame.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding has any dirty bit or any of the nine children does; the
     * flags are read under the same lock the setters and onFieldChange use to write them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (taskLayoutBeforeClazzGame.hasPendingBindings()) {
            return true;
        }
        if (taskLayout1.hasPendingBindings()) {
            return true;
        }
        if (taskLayout2.hasPendingBindings()) {
            return true;
        }
        if (taskLayout3.hasPendingBindings()) {
            return true;
        }
        if (taskLayout4.hasPendingBindings()) {
            return true;
        }
        if (taskLayoutNote.hasPendingBindings()) {
            return true;
        }
        if (taskLayout5.hasPendingBindings()) {
            return true;
        }
        if (taskLayout6.hasPendingBindings()) {
            return true;
        }
        if (taskLayoutAfterClazzGame.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only variable id 90, the same id setLessonItem announces through notifyPropertyChanged, is
     * accepted and routed to setLessonItem; any other id returns false. A value of another type
     * fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (90 == variableId) {
            setLessonItem((com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the item before setting bit 9 under the lock, so executeBindings sees the new item
     * whenever it sees the bit. A null item is accepted: the next bind hides the optional rows and
     * passes null to the teacher, time and subject texts, the listeners and the task items.
     */
    @Override
    public void setLessonItem(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem LessonItem) {
        this.mLessonItem = LessonItem;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(90);
        super.requestRebind();
    }

    /**
     * Forwards the owner to all nine children so they observe with the same lifecycle as this
     * binding.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        taskLayoutBeforeClazzGame.setLifecycleOwner(lifecycleOwner);
        taskLayout1.setLifecycleOwner(lifecycleOwner);
        taskLayout2.setLifecycleOwner(lifecycleOwner);
        taskLayout3.setLifecycleOwner(lifecycleOwner);
        taskLayout4.setLifecycleOwner(lifecycleOwner);
        taskLayoutNote.setLifecycleOwner(lifecycleOwner);
        taskLayout5.setLifecycleOwner(lifecycleOwner);
        taskLayout6.setLifecycleOwner(lifecycleOwner);
        taskLayoutAfterClazzGame.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Dispatches a change from one of the nine observed child bindings by its local field id, each
     * id tied to one of bits 0-8 of mDirtyFlags. An id outside 0-8 returns false, so no rebind is
     * requested.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTaskLayoutNote((com.sybenor.sybenor.databinding.XueStuPlanLessonTaskItem1Binding) object, fieldId);
            case 1 :
                return onChangeTaskLayout6((com.sybenor.sybenor.databinding.XueStuPlanLessonTaskItem1Binding) object, fieldId);
            case 2 :
                return onChangeTaskBeforeCourse((com.sybenor.sybenor.databinding.XueStuPlanLessonTaskItem2Binding) object, fieldId);
            case 3 :
                return onChangeTaskLayout5((com.sybenor.sybenor.databinding.XueStuPlanLessonTaskItem1Binding) object, fieldId);
            case 4 :
                return onChangeTaskLayout4((com.sybenor.sybenor.databinding.XueStuPlanLessonTaskItem1Binding) object, fieldId);
            case 5 :
                return onChangeTaskLayout2((com.sybenor.sybenor.databinding.XueStuPlanLessonTaskItem1Binding) object, fieldId);
            case 6 :
                return onChangeTaskFinalClassPractice((com.sybenor.sybenor.databinding.XueStuPlanLessonTaskItem2Binding) object, fieldId);
            case 7 :
                return onChangeTaskLayout3((com.sybenor.sybenor.databinding.XueStuPlanLessonTaskItem1Binding) object, fieldId);
            case 8 :
                return onChangeTaskLayout1((com.sybenor.sybenor.databinding.XueStuPlanLessonTaskItem1Binding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the child dirty and returns true to request a rebind; any other field
     * id of the child is ignored. The eight handlers below follow the same pattern, each with its
     * own bit.
     */
    private boolean onChangeTaskLayoutNote(com.sybenor.sybenor.databinding.XueStuPlanLessonTaskItem1Binding TaskLayoutNote, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * localFieldId 1, the sixth task row, sets bit 0x2.
     */
    private boolean onChangeTaskLayout6(com.sybenor.sybenor.databinding.XueStuPlanLessonTaskItem1Binding TaskLayout6, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * localFieldId 2, the before-game row, sets bit 0x4.
     */
    private boolean onChangeTaskBeforeCourse(com.sybenor.sybenor.databinding.XueStuPlanLessonTaskItem2Binding TaskLayoutBeforeClazzGame, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * localFieldId 3, the fifth task row, sets bit 0x8.
     */
    private boolean onChangeTaskLayout5(com.sybenor.sybenor.databinding.XueStuPlanLessonTaskItem1Binding TaskLayout5, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTaskLayout4(com.sybenor.sybenor.databinding.XueStuPlanLessonTaskItem1Binding TaskLayout4, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTaskLayout2(com.sybenor.sybenor.databinding.XueStuPlanLessonTaskItem1Binding TaskLayout2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * localFieldId 6, the after-game row, sets bit 0x40.
     */
    private boolean onChangeTaskFinalClassPractice(com.sybenor.sybenor.databinding.XueStuPlanLessonTaskItem2Binding TaskLayoutAfterClazzGame, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTaskLayout3(com.sybenor.sybenor.databinding.XueStuPlanLessonTaskItem1Binding TaskLayout3, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * localFieldId 8, the first task row, sets the highest child bit 0x100, just below the
     * lesson-item bit 0x200.
     */
    private boolean onChangeTaskLayout1(com.sybenor.sybenor.databinding.XueStuPlanLessonTaskItem1Binding TaskLayout1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads and zeroes the flags in one locked step, so changes arriving while views are being set
     * raise new bits for the next pass instead of being lost. Derived conditions are then recorded
     * as extra high bits in the local copy, and later steps test those bits to decide whether a
     * value needs computing.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass works on one item even if setLessonItem runs
        // meanwhile.
        StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem lessonItem = mLessonItem;
        // Nonzero when bit 9 (new item) or bit 10 (full refresh) is set; only then are the item's
        // values read and the views updated. A change reported only by a child in bits 0-8 leaves
        // it zero.
        long lessonItemDirty = dirtyFlags & 0x600L;
        // 8 is View.GONE and 0 is View.VISIBLE in the visibility values below.
        int goneVisibility = 8;
        StudyCourseCalendarLessonsData.Lesson lesson;
        CourseClickListener courseClickListener;
        ApMasterClickListener apMasterClickListener;
        String masterWechatId;
        String masterFeedbackUrl;
        StudyCourseCalendarTaskData lessonBuddyData;
        String clazzDateTimeRange;
        int hasBuddyData;
        String lessonName;
        boolean isApCourse;
        boolean isLongTerm;
        int longTermVisibility;
        StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyCoursePlanTaskItem noteItem;
        StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyCoursePlanTaskItem taskItem2;
        StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyCoursePlanTaskItem taskItem3;
        StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyCoursePlanTaskItem taskItem6;
        StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyCoursePlanTaskItem taskItem4;
        String apMasterName;
        String gradeSubjectLabel;
        String apMasterAvatar;
        int apCourseVisibility;
        int hasFeedbackUrl;
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
        LessonDetailClickListener lessonDetailClickListener;
        String subjectSimple;
        int hasWechatId;
        StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyCoursePlanTaskItem beforeClazzGameItem;
        StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyCoursePlanTaskItem taskItem5;
        StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyCoursePlanTaskItem afterClazzGameItem;
        StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyCoursePlanTaskItem taskItem1;
        if (lessonItemDirty != 0L) {
            // With a non-null item every task item, the adapter and the lesson are read from it,
            // and the three listeners are fetched or created and pointed at this item.
            if (lessonItem != null) {
                beforeClazzGameItem = lessonItem.getBeforeClazzGameItem();
                taskItem5 = lessonItem.getTaskItem5();
                adapter = lessonItem.getAdapter();
                afterClazzGameItem = lessonItem.getAfterClazzGameItem();
                lesson = lessonItem.getLesson();
                taskItem1 = lessonItem.getTaskItem1();
                LessonDetailClickListener lessonDetailListener = mLessonDetailClickListener;
                if (lessonDetailListener == null) {
                    lessonDetailListener = new LessonDetailClickListener();
                    mLessonDetailClickListener = lessonDetailListener;
                }
                // setValue returns the listener itself for a non-null item, so the same instance
                // is attached on every bind.
                lessonDetailClickListener = lessonDetailListener.setValue(lessonItem);
                noteItem = lessonItem.getNoteItem();
                taskItem2 = lessonItem.getTaskItem2();
                taskItem3 = lessonItem.getTaskItem3();
                taskItem6 = lessonItem.getTaskItem6();
                taskItem4 = lessonItem.getTaskItem4();
                CourseClickListener courseListener = mCourseClickListener;
                if (courseListener == null) {
                    courseListener = new CourseClickListener();
                    mCourseClickListener = courseListener;
                }
                courseClickListener = courseListener.setValue(lessonItem);
                ApMasterClickListener apMasterListener = mApMasterClickListener;
                if (apMasterListener == null) {
                    apMasterListener = new ApMasterClickListener();
                    mApMasterClickListener = apMasterListener;
                }
                apMasterClickListener = apMasterListener.setValue(lessonItem);
            } else {
                courseClickListener = null;
                apMasterClickListener = null;
                lessonDetailClickListener = null;
                beforeClazzGameItem = null;
                taskItem5 = null;
                adapter = null;
                afterClazzGameItem = null;
                lesson = null;
                taskItem1 = null;
                noteItem = null;
                taskItem2 = null;
                taskItem3 = null;
                taskItem6 = null;
                taskItem4 = null;
            }
            int num;
            String segmentLessonName;
            String courseType;
            // A null lesson leaves every lesson value null and the number 0, so the teacher, time
            // and subject texts are bound as null.
            if (lesson != null) {
                clazzDateTimeRange = lesson.getClazzDateTimeRange();
                apMasterName = lesson.getApMasterName();
                gradeSubjectLabel = lesson.getGradeSubjectLabel();
                subjectSimple = lesson.getSubjectSimple();
                num = lesson.getNum();
                masterWechatId = lesson.getMasterWechatId();
                apMasterAvatar = lesson.getApMasterAvatar();
                masterFeedbackUrl = lesson.getMasterFeedbackUrl();
                segmentLessonName = lesson.getSegmentLessonName();
                courseType = lesson.getCourseType();
                lessonBuddyData = lesson.getLessonBuddyData();
            } else {
                num = 0;
                clazzDateTimeRange = null;
                apMasterName = null;
                gradeSubjectLabel = null;
                subjectSimple = null;
                masterWechatId = null;
                apMasterAvatar = null;
                masterFeedbackUrl = null;
                lessonBuddyData = null;
                segmentLessonName = null;
                courseType = null;
            }
            // The lesson number becomes a title prefix; with num 3 and segment name "Fractions",
            // lessonName becomes "3.Fractions".
            String numPrefix = num + ".";
            // Each null check becomes 0 or 1 and then a branch bit; the emptiness of the wechat
            // id, feedback URL and buddy tasks is examined further down only when that bit shows
            // the value is non-null.
            if (masterWechatId != null) {
                hasWechatId = 1;
            } else {
                hasWechatId = 0;
            }
            if (masterFeedbackUrl != null) {
                hasFeedbackUrl = 1;
            } else {
                hasFeedbackUrl = 0;
            }
            if (lessonBuddyData != null) {
                hasBuddyData = 1;
            } else {
                hasBuddyData = 0;
            }
            // Bit 0x1000000 means the wechat id is non-null and 0x800000 that it is null; only the
            // former enables the emptiness test below.
            if (lessonItemDirty != 0L) {
                if (hasWechatId != 0) {
                    dirtyFlags |= 0x1000000L;
                } else {
                    dirtyFlags |= 0x800000L;
                }
            }
            // Bit 0x1000000000 enables the feedback URL emptiness test.
            if ((dirtyFlags & 0x600L) != 0L) {
                if (hasFeedbackUrl != 0) {
                    dirtyFlags |= 0x1000000000L;
                } else {
                    dirtyFlags |= 0x800000000L;
                }
            }
            // Bit 0x4000 means buddy data exists, so its task list will be read.
            if ((dirtyFlags & 0x600L) != 0L) {
                if (hasBuddyData != 0) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            // A null course type counts as neither long-term nor AP course; equals compares the
            // exact text, so any other spelling or case also gives false.
            if (courseType != null) {
                isLongTerm = courseType.equals("LONG_TERM_CLAZZ");
                isApCourse = courseType.equals("AP_COURSE");
            } else {
                isApCourse = false;
                isLongTerm = false;
            }
            // The long-term branch bits are only recorded; the flag's visibility comes from
            // longTermVisibility below.
            if ((dirtyFlags & 0x600L) != 0L) {
                long flagsWithLongTerm;
                long longTermBit;
                if (isLongTerm) {
                    flagsWithLongTerm = dirtyFlags | 0x4000000000L;
                    longTermBit = 4398046511104L;
                } else {
                    flagsWithLongTerm = dirtyFlags | 0x2000000000L;
                    longTermBit = 2199023255552L;
                }
                dirtyFlags = flagsWithLongTerm | longTermBit;
            }
            // The 0x40000000 bit set for an AP course is what later allows the master name to be
            // checked.
            if ((dirtyFlags & 0x600L) != 0L) {
                if (isApCourse) {
                    dirtyFlags = dirtyFlags | 0x40000L | 0x40000000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x20000L | 0x20000000L;
                }
            }
            lessonName = numPrefix + segmentLessonName;
            // An AP course shows smallClassFlag and a long-term class shows longTermFlag; each is
            // hidden otherwise.
            apCourseVisibility = isApCourse ? 0 : 8;
            longTermVisibility = isLongTerm ? 0 : 8;
        } else {
            lessonName = null;
            beforeClazzGameItem = null;
            apMasterName = null;
            gradeSubjectLabel = null;
            taskItem5 = null;
            apMasterAvatar = null;
            afterClazzGameItem = null;
            courseClickListener = null;
            apMasterClickListener = null;
            taskItem1 = null;
            clazzDateTimeRange = null;
            subjectSimple = null;
            isLongTerm = false;
            isApCourse = false;
            hasWechatId = 0;
            hasFeedbackUrl = 0;
            lesson = null;
            lessonDetailClickListener = null;
            adapter = null;
            masterWechatId = null;
            masterFeedbackUrl = null;
            lessonBuddyData = null;
            hasBuddyData = 0;
            apCourseVisibility = 0;
            longTermVisibility = 0;
            noteItem = null;
            taskItem2 = null;
            taskItem3 = null;
            taskItem6 = null;
            taskItem4 = null;
        }
        int hasApMasterName;
        // The master name only counts when the AP-course bit was recorded, so for other course
        // types the teacher name row stays hidden even when a name exists.
        if ((dirtyFlags & 0x40000000L) != 0L && apMasterName != null) {
            hasApMasterName = 1;
        } else {
            hasApMasterName = 0;
        }
        boolean feedbackUrlNotEmpty;
        // A null URL would evaluate to true here, which is why it is forced back to false below
        // when hasFeedbackUrl is 0. Example: "" gives false and hides the feedback row; a
        // non-empty URL shows it.
        if ((dirtyFlags & 0x1000000000L) != 0L) {
            feedbackUrlNotEmpty = !(masterFeedbackUrl != null ? masterFeedbackUrl.isEmpty() : false);
        } else {
            feedbackUrlNotEmpty = false;
        }
        long courseFlags = dirtyFlags & 0x600L;
        int topMargin;
        // Long-term and AP courses both get a top margin of 32 on the slot-3 container and other
        // types get 0. Example: course type "AP_COURSE" gives isApOrLongTerm true and topMargin
        // 32.
        if (courseFlags != 0L) {
            boolean isApOrLongTerm;
            if (isLongTerm) {
                isApOrLongTerm = true;
            } else {
                isApOrLongTerm = isApCourse;
            }
            if (courseFlags != 0L) {
                dirtyFlags |= isApOrLongTerm ? 17179869184L : 8589934592L;
            }
            topMargin = isApOrLongTerm ? 32 : 0;
        } else {
            topMargin = 0;
        }
        ArrayList<StudyCourseCalendarTaskData.Task> tasks;
        int hasTasks;
        // Tasks are read from the buddy data only when it is non-null; hasTasks then records
        // whether the list itself is non-null.
        if ((dirtyFlags & 0x4000L) != 0L) {
            if (lessonBuddyData != null) {
                tasks = lessonBuddyData.getTasks();
            } else {
                tasks = null;
            }
            if (tasks != null) {
                hasTasks = 1;
            } else {
                hasTasks = 0;
            }
        } else {
            tasks = null;
            hasTasks = 0;
        }
        boolean wechatIdNotEmpty;
        // As with the URL, a null id would give true here; the reset on hasWechatId below keeps
        // only a non-null, non-empty id.
        if ((dirtyFlags & 0x1000000L) != 0L) {
            wechatIdNotEmpty = !(masterWechatId != null ? masterWechatId.isEmpty() : false);
        } else {
            wechatIdNotEmpty = false;
        }
        long visibilityFlags = dirtyFlags & 0x600L;
        int feedbackVisibility;
        // These resets combine each null check with its emptiness test, so every flag below is
        // true only for a value that is both present and non-empty.
        if (visibilityFlags != 0L) {
            if (hasBuddyData == 0) {
                hasTasks = 0;
            }
            if (hasWechatId == 0) {
                wechatIdNotEmpty = false;
            }
            // Non-AP courses never show the master name, whatever it holds.
            if (!isApCourse) {
                hasApMasterName = 0;
            }
            if (hasFeedbackUrl == 0) {
                feedbackUrlNotEmpty = false;
            }
            if (visibilityFlags != 0L) {
                if (hasTasks != 0) {
                    dirtyFlags |= 0x4000000L;
                } else {
                    dirtyFlags |= 0x2000000L;
                }
            }
            // When the wechat id is missing or empty, bit 0x80000000 is set, which turns on the
            // QR-code lookup below.
            if ((dirtyFlags & 0x600L) != 0L) {
                if (wechatIdNotEmpty) {
                    dirtyFlags |= 0x100000000L;
                } else {
                    dirtyFlags |= 0x80000000L;
                }
            }
            if ((dirtyFlags & 0x600L) != 0L) {
                if (hasApMasterName != 0) {
                    dirtyFlags |= 0x10000000000L;
                } else {
                    dirtyFlags |= 0x8000000000L;
                }
            }
            if ((dirtyFlags & 0x600L) != 0L) {
                dirtyFlags |= feedbackUrlNotEmpty ? 1048576L : 524288L;
            }
            // Feedback row visibility: 0 only for a non-null, non-empty feedback URL.
            feedbackVisibility = feedbackUrlNotEmpty ? 0 : 8;
        } else {
            hasApMasterName = 0;
            hasTasks = 0;
            wechatIdNotEmpty = false;
            feedbackVisibility = 0;
        }
        boolean apMasterNameNotEmpty;
        if ((dirtyFlags & 0x10000000000L) != 0L) {
            apMasterNameNotEmpty = !(apMasterName != null ? apMasterName.isEmpty() : false);
        } else {
            apMasterNameNotEmpty = false;
        }
        // Runs only when no usable wechat id exists; it reads the lesson from the item again,
        // takes its QR code and records a non-null code as bit 0x400000.
        long qrCodeFlags = dirtyFlags & 0x80000000L;
        String masterWecomQrCode;
        int hasWecomQrCode;
        if (qrCodeFlags != 0L) {
            if (lessonItem != null) {
                lesson = lessonItem.getLesson();
            }
            if (lesson != null) {
                masterWecomQrCode = lesson.getMasterWecomQrCode();
            } else {
                masterWecomQrCode = null;
            }
            if (masterWecomQrCode != null) {
                hasWecomQrCode = 1;
            } else {
                hasWecomQrCode = 0;
            }
            if (qrCodeFlags != 0L) {
                if (hasWecomQrCode != 0) {
                    dirtyFlags |= 0x400000L;
                } else {
                    dirtyFlags |= 0x200000L;
                }
            }
        } else {
            masterWecomQrCode = null;
            hasWecomQrCode = 0;
        }
        boolean tasksNotEmpty;
        // For a null list the expression below is true. The hasTasks reset further down forces it
        // false, so bottomLayout shows only when the list is non-null and has at least one
        // task.
        if ((dirtyFlags & 0x4000000L) != 0L) {
            if (lessonBuddyData != null) {
                tasks = lessonBuddyData.getTasks();
            }
            tasksNotEmpty = !(tasks != null ? tasks.isEmpty() : false);
        } else {
            tasksNotEmpty = false;
        }
        long tasksFlags = dirtyFlags & 0x600L;
        int apMasterVisibility;
        int tasksVisibility;
        if (tasksFlags != 0L) {
            // A null or empty task list hides bottomLayout, and a null or empty master name hides
            // apMasterLayout.
            if (hasTasks == 0) {
                tasksNotEmpty = false;
            }
            if (hasApMasterName == 0) {
                apMasterNameNotEmpty = false;
            }
            if (tasksFlags != 0L) {
                dirtyFlags |= tasksNotEmpty ? 4096L : 2048L;
            }
            if ((dirtyFlags & 0x600L) != 0L) {
                dirtyFlags |= apMasterNameNotEmpty ? 268435456L : 134217728L;
            }
            apMasterVisibility = apMasterNameNotEmpty ? 0 : 8;
            tasksVisibility = tasksNotEmpty ? 0 : 8;
        } else {
            apMasterVisibility = 0;
            tasksVisibility = 0;
        }
        boolean qrCodeNotEmpty;
        if ((dirtyFlags & 0x400000L) != 0L) {
            qrCodeNotEmpty = !(masterWecomQrCode != null ? masterWecomQrCode.isEmpty() : false);
        } else {
            qrCodeNotEmpty = false;
        }
        // Keeps the QR flag false when the lookup was skipped or found no code.
        if ((dirtyFlags & 0x80000000L) == 0L || hasWecomQrCode == 0) {
            qrCodeNotEmpty = false;
        }
        long addTeacherFlags = dirtyFlags & 0x600L;
        int addTeacherVisibility;
        if (addTeacherFlags != 0L) {
            // the wechat id takes precedence; the QR code is only checked when it is missing
            if (wechatIdNotEmpty) {
                qrCodeNotEmpty = true;
            }
            if (addTeacherFlags != 0L) {
                dirtyFlags |= qrCodeNotEmpty ? 65536L : 32768L;
            }
            // The add-teacher row shows when either contact is usable. Example: wechat id "" and a
            // non-empty QR code give wechatIdNotEmpty false, the lookup sets qrCodeNotEmpty true,
            // so the row is visible; with both missing it is gone.
            addTeacherVisibility = qrCodeNotEmpty ? 0 : goneVisibility;
        } else {
            addTeacherVisibility = 0;
        }
        // All item-driven view updates happen only for bit 9 or 10; a change reported by a child
        // alone skips this block and only reruns the children at the end.
        if ((dirtyFlags & 0x600L) != 0L) {
            addTeacherLayout.setVisibility(addTeacherVisibility);
            // addTeacherLayout and apMasterLayout share the listener that calls onApMasterClick on
            // the item.
            ViewBindingAdapters.setOnClick(addTeacherLayout, apMasterClickListener, false);
            AppCompatImageView avatarView = this.apMasterAvatar;
            // Loads the avatar value into the image view, passing the caster_teacher_icon drawable
            // resolved from the view's own context.
            ImageLoaderHelper.loadImageBinding(avatarView, apMasterAvatar, AppCompatResources.getDrawable(avatarView.getContext(), R.drawable.caster_teacher_icon),
                    0.0F, true);
            apMasterLayout.setVisibility(apMasterVisibility);
            ViewBindingAdapters.setOnClick(apMasterLayout, apMasterClickListener, false);
            TextViewBindingAdapter.setText(this.apMasterName, apMasterName);
            this.bottomLayout.setVisibility(tasksVisibility);
            TextViewBindingAdapter.setText(this.lessonTime, clazzDateTimeRange);
            TextViewBindingAdapter.setText(lessonTitle, lessonName);
            this.longTermFlag.setVisibility(longTermVisibility);
            // A tap anywhere on the root card calls onCourseClick on the item.
            ViewBindingAdapters.setOnClick(mboundView0, courseClickListener, false);
            ViewBindingAdapters.setMarginTop(mboundView3, topMargin);
            this.smallClassFlag.setVisibility(apCourseVisibility);
            TextViewBindingAdapter.setText(this.subjectLabel, subjectSimple);
            TextViewBindingAdapter.setText(this.subjectTitle, gradeSubjectLabel);
            // Hands each task item to its row; the rows bind it when executeBindingsOn runs them
            // at the end of this method.
            taskLayout1.setTaskItem(taskItem1);
            taskLayout2.setTaskItem(taskItem2);
            this.taskLayout3.setTaskItem(taskItem3);
            taskLayout4.setTaskItem(taskItem4);
            taskLayout5.setTaskItem(taskItem5);
            taskLayout6.setTaskItem(taskItem6);
            taskLayoutAfterClazzGame.setTaskItem(afterClazzGameItem);
            taskLayoutBeforeClazzGame.setTaskItem(beforeClazzGameItem);
            taskLayoutNote.setTaskItem(noteItem);
            // The adapter comes from the item, so replacing the item swaps the task list's
            // adapter.
            this.taskList.setAdapter(adapter);
            tutorsLayout.setVisibility(feedbackVisibility);
            // The feedback row's listener calls onFeedbackClick on the item.
            ViewBindingAdapters.setOnClick(tutorsLayout, lessonDetailClickListener, false);
        }
        // Setup that does not depend on the item, run only under bit 10, which the constructor
        // sets through invalidateAll and any later invalidateAll sets again. It turns on fake bold
        // for the two texts and makes the task list fixed-size, without item animation and without
        // nested scrolling.
        if((dirtyFlags & 0x400L) != 0) {
            TextViewBindingAdapters.setFakeBold(this.addTeacherText, true);
            TextViewBindingAdapters.setFakeBold(this.apMasterName, true);
            this.taskList.setHasFixedSize(true);
            this.taskList.setItemAnimator(null);
            RecyclerViewBindingAdapter.setRvIsNestedScrollingEnabled(this.taskList, false);
        }
        // Children run last so the task items set above are bound in the same pass; they run on
        // every call, whatever bits were set.
        executeBindingsOn(taskLayoutBeforeClazzGame);
        executeBindingsOn(taskLayout1);
        executeBindingsOn(taskLayout2);
        executeBindingsOn(taskLayout3);
        executeBindingsOn(taskLayout4);
        executeBindingsOn(taskLayoutNote);
        executeBindingsOn(taskLayout5);
        executeBindingsOn(taskLayout6);
        executeBindingsOn(taskLayoutAfterClazzGame);
    }
    /**
     * Forwards a click to onApMasterClick of the item last given to setValue. setValue returns
     * null for a null item, so the binding then attaches null instead of this listener.
     */
    public static class ApMasterClickListener implements android.view.View.OnClickListener{
        private StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem value;

        public ApMasterClickListener setValue(StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onApMasterClick(arg0);
        }
    }
    /**
     * Same pattern as ApMasterClickListener, forwarding to onCourseClick; attached to the root
     * card.
     */
    public static class CourseClickListener implements android.view.View.OnClickListener{
        private StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem value;

        public CourseClickListener setValue(StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onCourseClick(arg0);
        }
    }
    /**
     * Same pattern, forwarding to onFeedbackClick; attached to tutorsLayout, which is visible only
     * for a non-empty feedback URL.
     */
    public static class LessonDetailClickListener implements android.view.View.OnClickListener{
        private StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem value;

        public LessonDetailClickListener setValue(StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onFeedbackClick(arg0);
        }
    }
    // bits 0-8: included task layouts, bit 9: lesson item, bit 10: rebind everything
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
