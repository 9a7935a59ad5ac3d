/*
 * Binds one lesson card of a study task list to a StudyCourseTaskLessonItem, covering its texts,
 * its course-type flags, the visibility of its teacher, tutor and buddy sections, its click
 * handlers and the adapter of its inner RecyclerView. A caller hands the item in through
 * setLessonItem or setVariable, which set a dirty bit and request a rebind. Later, executeBindings
 * takes a snapshot of the bits, clears them, derives every value from the item and writes the
 * views. Nine included task-row bindings are driven from here: each receives its task item and the
 * same lifecycle owner, and all nine are invalidated, checked and executed in one fixed order.
 * Three small listener classes forward clicks back to the bound item.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.RecyclerViewBindingAdapter;
import com.sybenor.sybenor.base.mvvm.bindingadapters.TextViewBindingAdapters;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;
import com.sybenor.sybenor.study.model.StudyCoursePlanCBubbleData;
import com.sybenor.sybenor.study.model.StudyCoursePlanCLessonData;
import com.sybenor.sybenor.study.model.StudyCoursePlanCMasterInfoData;
import com.sybenor.sybenor.study.model.StudyCoursePlanCTaskData;
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel;

import java.util.List;

/**
 * Keeps all binding state in mDirtyFlags and in the lesson item field it inherits. Apart from
 * mboundView0 and mboundView3, every view it writes is a field of XueStuTaskLessonItemBinding,
 * filled from the slots that mapBindings produced.
 */
public class XueStuTaskLessonItemBindingImpl extends XueStuTaskLessonItemBinding {

    /**
     * Describes the nine task rows included inside the layout at binding slot 14, which is
     * tasksLayout. The number 33 is the total count of binding slots and must match the count
     * passed to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Holds the views that need only an id lookup and have no bound expression. They take slots 26
     * to 32, so the constructor can still hand them to the base class.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(33);
        // The three arrays line up by position: layout tag name, binding slot (17 to 25) and
        // layout resource. Slots 17 and 25 use the item2 row layout and the seven slots between
        // them use item1, which matches the binding types the constructor casts them to.
        sIncludes.setIncludes(14, 
            new String[] {"xue_stu_task_lesson_task_item2", "xue_stu_task_lesson_task_item1", "xue_stu_task_lesson_task_item1", "xue_stu_task_lesson_task_item1", "xue_stu_task_lesson_task_item1", "xue_stu_task_lesson_task_item1", "xue_stu_task_lesson_task_item1", "xue_stu_task_lesson_task_item1", "xue_stu_task_lesson_task_item2"},
            new int[] {17, 18, 19, 20, 21, 22, 23, 24, 25},
            new int[] {com.sybenor.sybenor.R.layout.xue_stu_task_lesson_task_item2, com.sybenor.sybenor.R.layout.xue_stu_task_lesson_task_item1, com.sybenor.sybenor.R.layout.xue_stu_task_lesson_task_item1, com.sybenor.sybenor.R.layout.xue_stu_task_lesson_task_item1, com.sybenor.sybenor.R.layout.xue_stu_task_lesson_task_item1, com.sybenor.sybenor.R.layout.xue_stu_task_lesson_task_item1, com.sybenor.sybenor.R.layout.xue_stu_task_lesson_task_item1, com.sybenor.sybenor.R.layout.xue_stu_task_lesson_task_item1, com.sybenor.sybenor.R.layout.xue_stu_task_lesson_task_item2});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.shadow, 26);
        sViewsWithIds.put(R.id.teacherLayout, 27);
        sViewsWithIds.put(R.id.addTeacherIcon, 28);
        sViewsWithIds.put(R.id.tutorsImg, 29);
        sViewsWithIds.put(R.id.tutorsName, 30);
        sViewsWithIds.put(R.id.lessonTimeLayout, 31);
        sViewsWithIds.put(R.id.lessonTimeLogo, 32);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The layout at slot 3 receives the top margin in executeBindings. mboundView0 above is the
     * root card and receives the detail click. Neither of them has a field in the base class.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView3;
    // listeners
    private XueStuTaskLessonItemBindingImpl.AddTeacherWechatClickListener mLessonItemAddTeacherWechatClickAndroidViewViewOnClickListener;
    /**
     * Each listener object is created on the first bind and reused afterwards. A later bind only
     * changes the lesson item that the listener forwards to.
     */
    private XueStuTaskLessonItemBindingImpl.MasterFeedbackClickListener mLessonItemMasterFeedbackClickAndroidViewViewOnClickListener;
    private XueStuTaskLessonItemBindingImpl.DetailClickListener mLessonItemDetailClickAndroidViewViewOnClickListener;
    // dirty flags
    private long mDirtyFlags = -1L;

    /**
     * Used when a root view is bound. mapBindings walks the view tree and fills a 33-slot array
     * using sIncludes and sViewsWithIds, and the private constructor then casts those slots.
     */
    public XueStuTaskLessonItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private XueStuTaskLessonItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the number of local observed fields, which are the nine included task bindings
        // numbered 0 to 8 in onFieldChange. Slots are cast in the order of the base class
        // constructor parameters, so slot numbers and this argument order must stay in step with
        // the layout.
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
            , (com.sybenor.sybenor.databinding.XueStuTaskLessonTaskItem1Binding) bindings[18]
            , (com.sybenor.sybenor.databinding.XueStuTaskLessonTaskItem1Binding) bindings[19]
            , (com.sybenor.sybenor.databinding.XueStuTaskLessonTaskItem1Binding) bindings[20]
            , (com.sybenor.sybenor.databinding.XueStuTaskLessonTaskItem1Binding) bindings[21]
            , (com.sybenor.sybenor.databinding.XueStuTaskLessonTaskItem1Binding) bindings[23]
            , (com.sybenor.sybenor.databinding.XueStuTaskLessonTaskItem1Binding) bindings[24]
            , (com.sybenor.sybenor.databinding.XueStuTaskLessonTaskItem2Binding) bindings[25]
            , (com.sybenor.sybenor.databinding.XueStuTaskLessonTaskItem2Binding) bindings[17]
            , (com.sybenor.sybenor.databinding.XueStuTaskLessonTaskItem1Binding) bindings[22]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            );
        // Every view that takes a bound value has its tag reset to null once it has been mapped to
        // a field.
        this.addTeacherLayout.setTag(null);
        this.addTeacherText.setTag(null);
        this.apMasterAvatar.setTag(null);
        this.apMasterLayout.setTag(null);
        this.apMasterName.setTag(null);
        this.bottomLayout.setTag(null);
        this.lessonTime.setTag(null);
        this.lessonTitle.setTag(null);
        this.longTermFlag.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.smallClassFlag.setTag(null);
        this.subjectLabel.setTag(null);
        this.subjectTitle.setTag(null);
        // Marks this binding as the container of each included row binding, so a rebind requested
        // by a row is handled through this outer binding.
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
        setRootTag(root);
        // Runs last, after every field has been assigned, because it touches the included bindings
        // and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR. A full invalidation replaces any pending bits,
                // including the -1 set at construction, with 0x400. executeBindings reads 0x400 as
                // a request to recompute everything and also as the trigger for one-time view
                // setup.
                mDirtyFlags = 0x400L;
        }
        // The included rows are invalidated in layout order: before-class game, rows 1 to 4, note,
        // rows 5 and 6, then after-class game. hasPendingBindings, setLifecycleOwner and
        // executeBindings repeat this same order.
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

    @Override
    public boolean hasPendingBindings() {
        // Checks this binding's own bits under the lock first, then asks each row in turn. The
        // first row with pending work returns true without the remaining rows being asked.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 98 is the only variable id this layout accepts, and it stands for the lesson item. Any
        // other id returns false, so the caller can tell that the variable is not part of this
        // layout. An object of the wrong type passed with id 98 fails at the cast.
        if (98 == variableId) {
            setLessonItem((com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLessonItem(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem LessonItem) {
        // A null item is allowed. executeBindings then falls back to null texts, GONE
        // visibilities, a margin of 0 and null click listeners. Bit 0x200 makes the next pass
        // recompute every view value from the new item.
        this.mLessonItem = LessonItem;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        // Observers of property 98 are notified before the rebind is requested.
        notifyPropertyChanged(98);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner down to every included row, in the shared row order, so the rows
        // follow the same lifecycle as this card.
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps local field ids 0 to 8 to the included rows and to dirty bits 0x1 to 0x100. The
        // mapping is: note 0x1, row 6 0x2, before-class game 0x4, row 5 0x8, row 4 0x10, row 2
        // 0x20, after-class game 0x40, row 3 0x80 and row 1 0x100. An unknown id returns false,
        // which means no rebind.
        switch (localFieldId) {
            case 0 :
                return onTaskLayoutNoteChanged((com.sybenor.sybenor.databinding.XueStuTaskLessonTaskItem1Binding) object, fieldId);
            case 1 :
                return onTaskLayout6Changed((com.sybenor.sybenor.databinding.XueStuTaskLessonTaskItem1Binding) object, fieldId);
            case 2 :
                return onTaskLayoutBeforeClazzGameChanged((com.sybenor.sybenor.databinding.XueStuTaskLessonTaskItem2Binding) object, fieldId);
            case 3 :
                return onTaskLayout5Changed((com.sybenor.sybenor.databinding.XueStuTaskLessonTaskItem1Binding) object, fieldId);
            case 4 :
                return onTaskLayout4Changed((com.sybenor.sybenor.databinding.XueStuTaskLessonTaskItem1Binding) object, fieldId);
            case 5 :
                return onTaskLayout2Changed((com.sybenor.sybenor.databinding.XueStuTaskLessonTaskItem1Binding) object, fieldId);
            case 6 :
                return onTaskLayoutAfterClazzGameChanged((com.sybenor.sybenor.databinding.XueStuTaskLessonTaskItem2Binding) object, fieldId);
            case 7 :
                return onTaskLayout3Changed((com.sybenor.sybenor.databinding.XueStuTaskLessonTaskItem1Binding) object, fieldId);
            case 8 :
                return onTaskLayout1Changed((com.sybenor.sybenor.databinding.XueStuTaskLessonTaskItem1Binding) object, fieldId);
        }
        return false;
    }
    private boolean onTaskLayoutNoteChanged(com.sybenor.sybenor.databinding.XueStuTaskLessonTaskItem1Binding TaskLayoutNote, int fieldId) {
        // Only fieldId 0 counts here, and it sets bit 0x1; any other field id returns false. The
        // bit keeps hasPendingBindings true but does not make this card rewrite its own views,
        // because those writes depend only on 0x200 and 0x400. The handlers for the other eight
        // rows follow the same rule, each with its own bit.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onTaskLayout6Changed(com.sybenor.sybenor.databinding.XueStuTaskLessonTaskItem1Binding TaskLayout6, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onTaskLayoutBeforeClazzGameChanged(com.sybenor.sybenor.databinding.XueStuTaskLessonTaskItem2Binding TaskLayoutBeforeClazzGame, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onTaskLayout5Changed(com.sybenor.sybenor.databinding.XueStuTaskLessonTaskItem1Binding TaskLayout5, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onTaskLayout4Changed(com.sybenor.sybenor.databinding.XueStuTaskLessonTaskItem1Binding TaskLayout4, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onTaskLayout2Changed(com.sybenor.sybenor.databinding.XueStuTaskLessonTaskItem1Binding TaskLayout2, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onTaskLayoutAfterClazzGameChanged(com.sybenor.sybenor.databinding.XueStuTaskLessonTaskItem2Binding TaskLayoutAfterClazzGame, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onTaskLayout3Changed(com.sybenor.sybenor.databinding.XueStuTaskLessonTaskItem1Binding TaskLayout3, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onTaskLayout1Changed(com.sybenor.sybenor.databinding.XueStuTaskLessonTaskItem1Binding TaskLayout1, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The snapshot and the reset happen together under the lock. A change that arrives while
        // the views are being written therefore sets fresh bits and leads to another pass instead
        // of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem lessonItem = mLessonItem;
        // 0x200: lesson item changed, 0x400: everything invalidated
        long lessonItemDirty = dirtyFlags & 0x600L;
        AddTeacherWechatClickListener addTeacherWechatClickListener;
        DetailClickListener detailClickListener;
        MasterFeedbackClickListener masterFeedbackClickListener;
        StudyCoursePlanCLessonData data;
        String dataClazzDateTimeRange;
        String dataApMasterName;
        StudyCoursePlanCMasterInfoData.Content _masterData;
        StudyCoursePlanCBubbleData.Content _buddyData;
        boolean hasBuddyData;
        String masterWechatId;
        String taskDataMasterFeedbackUrl;
        String lessonTitleText;
        boolean hasMasterFeedbackUrl;
        StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyCourseTaskTaskItem prepracticeItem;
        StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyCourseTaskTaskItem liveCourseItem;
        StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyCourseTaskTaskItem clazzNoteItem;
        StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyCourseTaskTaskItem afterClazzItem;
        StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyCourseTaskTaskItem task6Item;
        StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyCourseTaskTaskItem lessonReportItem;
        StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyCourseTaskTaskItem liveExtendItem;
        StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyCourseTaskTaskItem afterClassExercisesItem;
        StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyCourseTaskTaskItem beforeClazzGameItem;
        String dataGradeSubjectLabel;
        String dataSubjectSimple;
        String dataApMasterAvatar;
        RecyclerView.Adapter<RecyclerView.ViewHolder> itemAdapter;
        int apCourseVisibility;
        boolean hasMasterWechatId;
        boolean isApCourse;
        boolean isLongTermClazz;
        int longTermClazzVisibility;
        // The values below are read only when the item itself changed or everything was
        // invalidated. If only an included row changed, these locals keep their defaults, and the
        // view writes further down are skipped by the same 0x600 mask.
        if (lessonItemDirty != 0L) {
            if (lessonItem != null) {
                itemAdapter = lessonItem.getItemAdapter();
                // setValue points the cached listener at the current item. It returns the listener
                // itself here because lessonItem is non-null in this branch.
                if (mLessonItemAddTeacherWechatClickAndroidViewViewOnClickListener == null) {
                    mLessonItemAddTeacherWechatClickAndroidViewViewOnClickListener = new AddTeacherWechatClickListener();
                }
                addTeacherWechatClickListener = mLessonItemAddTeacherWechatClickAndroidViewViewOnClickListener.setValue(lessonItem);
                prepracticeItem = lessonItem.getPrepracticeItem();
                liveCourseItem = lessonItem.getLiveCourseItem();
                clazzNoteItem = lessonItem.getClazzNoteItem();
                afterClazzItem = lessonItem.getAfterClazzItem();
                task6Item = lessonItem.getTask6Item();
                if (mLessonItemMasterFeedbackClickAndroidViewViewOnClickListener == null) {
                    mLessonItemMasterFeedbackClickAndroidViewViewOnClickListener = new MasterFeedbackClickListener();
                }
                masterFeedbackClickListener = mLessonItemMasterFeedbackClickAndroidViewViewOnClickListener.setValue(lessonItem);
                lessonReportItem = lessonItem.getLessonReportItem();
                if (mLessonItemDetailClickAndroidViewViewOnClickListener == null) {
                    mLessonItemDetailClickAndroidViewViewOnClickListener = new DetailClickListener();
                }
                detailClickListener = mLessonItemDetailClickAndroidViewViewOnClickListener.setValue(lessonItem);
                beforeClazzGameItem = lessonItem.getBeforeClazzGameItem();
                liveExtendItem = lessonItem.getLiveExtendItem();
                data = lessonItem.getData();
                afterClassExercisesItem = lessonItem.getAfterClassExercisesItem();
            } else {
                masterFeedbackClickListener = null;
                addTeacherWechatClickListener = null;
                detailClickListener = null;
                beforeClazzGameItem = null;
                itemAdapter = null;
                prepracticeItem = null;
                liveCourseItem = null;
                clazzNoteItem = null;
                afterClazzItem = null;
                task6Item = null;
                lessonReportItem = null;
                liveExtendItem = null;
                data = null;
                afterClassExercisesItem = null;
            }
            StudyCoursePlanCTaskData.Content _taskData;
            String dataCourseType;
            String dataSegmentLessonName;
            int dataNum;
            // Without lesson data, every text becomes null and the lesson number becomes 0.
            if (data != null) {
                dataClazzDateTimeRange = data.getClazzDateTimeRange();
                dataGradeSubjectLabel = data.getGradeSubjectLabel();
                _buddyData = data.get_buddyData();
                _masterData = data.get_masterData();
                dataCourseType = data.getCourseType();
                dataApMasterName = data.getApMasterName();
                dataSegmentLessonName = data.getSegmentLessonName();
                dataNum = data.getNum();
                _taskData = data.get_taskData();
                dataSubjectSimple = data.getSubjectSimple();
                dataApMasterAvatar = data.getApMasterAvatar();
            } else {
                dataCourseType = null;
                dataApMasterName = null;
                dataNum = 0;
                dataClazzDateTimeRange = null;
                dataGradeSubjectLabel = null;
                _buddyData = null;
                _masterData = null;
                _taskData = null;
                dataSubjectSimple = null;
                dataApMasterAvatar = null;
                dataSegmentLessonName = null;
            }
            // hasBuddyData decides, through bit 0x10000000, whether the buddy task list is fetched
            // at all. Bit 0x8000000 marks the case with no buddy data.
            hasBuddyData = _buddyData != null;
            // The title joins the lesson number and the segment name with a dot. For example,
            // number 3 with the name Fractions gives 3.Fractions.
            String numPointString = dataNum + ".";
            if (lessonItemDirty != 0L) {
                if (hasBuddyData) {
                    dirtyFlags |= 0x10000000L;
                } else {
                    dirtyFlags |= 0x8000000L;
                }
            }
            masterWechatId = (_masterData != null) ? _masterData.getMasterWechatId() : null;
            // The course type is compared exactly and is case-sensitive. AP_COURSE shows the
            // small-class flag and allows the AP master section, and LONG_TERM_CLAZZ shows the
            // long-term flag. Any other type, or null, hides both flags.
            if (dataCourseType != null) {
                isApCourse = dataCourseType.equals("AP_COURSE");
                isLongTermClazz = dataCourseType.equals("LONG_TERM_CLAZZ");
            } else {
                isLongTermClazz = false;
                isApCourse = false;
            }
            // Bit 0x400000000 marks an AP course. Further down it is the condition that lets the
            // AP master name count.
            if ((dirtyFlags & 0x600L) != 0L) {
                if (isApCourse) {
                    dirtyFlags |= 0x4000000L | 0x400000000L;
                } else {
                    dirtyFlags |= 0x2000000L | 0x200000000L;
                }
            }
            if ((dirtyFlags & 0x600L) != 0L) {
                if (isLongTermClazz) {
                    dirtyFlags |= 0x100000000L | 0x1000000000L;
                } else {
                    dirtyFlags |= 0x80000000L | 0x800000000L;
                }
            }
            taskDataMasterFeedbackUrl = (_taskData != null) ? _taskData.getMasterFeedbackUrl() : null;
            lessonTitleText = numPointString + dataSegmentLessonName;
            hasMasterWechatId = masterWechatId != null;
            apCourseVisibility = isApCourse ? View.VISIBLE : View.GONE;
            longTermClazzVisibility = isLongTermClazz ? View.VISIBLE : View.GONE;
            hasMasterFeedbackUrl = taskDataMasterFeedbackUrl != null;
            // Bit 0x10000000000 is set only when a WeChat id exists. It allows that id to be
            // tested for emptiness a few steps later.
            if ((dirtyFlags & 0x600L) != 0L) {
                if (hasMasterWechatId) {
                    dirtyFlags |= 0x10000000000L;
                } else {
                    dirtyFlags |= 0x8000000000L;
                }
            }
            // Bit 0x10000 plays the same part for the master feedback URL: the URL is tested for
            // emptiness only when it is non-null.
            if ((dirtyFlags & 0x600L) != 0L) {
                if (hasMasterFeedbackUrl) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
        } else {
            // These defaults apply to a pass triggered only by included rows. A visibility of 0
            // equals View.VISIBLE, but none of these values are written, because the view block is
            // gated by the same mask.
            longTermClazzVisibility = 0;
            dataApMasterName = null;
            lessonTitleText = null;
            masterWechatId = null;
            isLongTermClazz = false;
            taskDataMasterFeedbackUrl = null;
            dataClazzDateTimeRange = null;
            apCourseVisibility = 0;
            addTeacherWechatClickListener = null;
            detailClickListener = null;
            dataApMasterAvatar = null;
            isApCourse = false;
            hasMasterWechatId = false;
            masterFeedbackClickListener = null;
            itemAdapter = null;
            beforeClazzGameItem = null;
            prepracticeItem = null;
            dataGradeSubjectLabel = null;
            dataSubjectSimple = null;
            data = null;
            _buddyData = null;
            _masterData = null;
            hasBuddyData = false;
            hasMasterFeedbackUrl = false;
            liveCourseItem = null;
            clazzNoteItem = null;
            afterClazzItem = null;
            task6Item = null;
            lessonReportItem = null;
            liveExtendItem = null;
            afterClassExercisesItem = null;
        }
        List<StudyCoursePlanCBubbleData.Content.Task> buddyTasks;
        boolean hasBuddyTasks;
        // Buddy tasks are fetched only when buddy data exists.
        if ((dirtyFlags & 0x10000000L) != 0L) {
            buddyTasks = (_buddyData != null) ? _buddyData.getTasks() : null;
            hasBuddyTasks = buddyTasks != null;
        } else {
            buddyTasks = null;
            hasBuddyTasks = false;
        }
        boolean masterWechatIdNotEmpty;
        if ((dirtyFlags & 0x10000000000L) != 0L) {
            // A null id counts as not empty at this point. That case is cleared further down,
            // where the result is combined with hasMasterWechatId.
            masterWechatIdNotEmpty = !(masterWechatId != null ? masterWechatId.isEmpty() : false);
        } else {
            masterWechatIdNotEmpty = false;
        }
        boolean masterFeedbackUrlNotEmpty;
        if ((dirtyFlags & 0x10000L) != 0L) {
            masterFeedbackUrlNotEmpty = !(taskDataMasterFeedbackUrl != null ? taskDataMasterFeedbackUrl.isEmpty() : false);
        } else {
            masterFeedbackUrlNotEmpty = false;
        }
        long topMarginDirty = dirtyFlags & 0x600L;
        int topMargin;
        if (topMarginDirty != 0L) {
            // Either course type pushes the inner layout down through setMarginTop. For example, a
            // LONG_TERM_CLAZZ or AP_COURSE card gets 32 and any other card gets 0.
            boolean isApOrLongTerm = isLongTermClazz ? true : isApCourse;
            if (topMarginDirty != 0L) {
                dirtyFlags |= isApOrLongTerm ? 0x1000L : 0x800L;
            }
            topMargin = isApOrLongTerm ? 32 : 0;
        } else {
            topMargin = 0;
        }
        // The AP master name counts only when the course is AP (bit 0x400000000) and the name is
        // non-null.
        boolean hasApMasterName = (dirtyFlags & 0x400000000L) != 0L && dataApMasterName != null;
        long visibilityDirty = dirtyFlags & 0x600L;
        int tutorsLayoutVisibility;
        if (visibilityDirty != 0L) {
            // Each not-empty result is combined here with its null check. Every section decided
            // below therefore needs a value that is both non-null and non-empty before it can
            // show.
            if (!hasMasterFeedbackUrl) {
                masterFeedbackUrlNotEmpty = false;
            }
            if (!hasBuddyData) {
                hasBuddyTasks = false;
            }
            if (!isApCourse) {
                hasApMasterName = false;
            }
            if (!hasMasterWechatId) {
                masterWechatIdNotEmpty = false;
            }
            if (visibilityDirty != 0L) {
                dirtyFlags |= masterFeedbackUrlNotEmpty ? 0x4000L : 0x2000L;
            }
            if ((dirtyFlags & 0x600L) != 0L) {
                dirtyFlags |= hasBuddyTasks ? 0x40000L : 0x20000L;
            }
            if ((dirtyFlags & 0x600L) != 0L) {
                dirtyFlags |= hasApMasterName ? 0x100000L : 0x80000L;
            }
            if ((dirtyFlags & 0x600L) != 0L) {
                // Bit 0x200000 is set when the WeChat id is missing or empty, and it is the only
                // route by which the WeCom QR code is read next.
                dirtyFlags |= masterWechatIdNotEmpty ? 0x400000L : 0x200000L;
            }
            // The tutors section shows only for a non-null, non-empty master feedback URL. For
            // example, an empty string gives GONE.
            tutorsLayoutVisibility = masterFeedbackUrlNotEmpty ? View.VISIBLE : View.GONE;
        } else {
            masterWechatIdNotEmpty = false;
            tutorsLayoutVisibility = 0;
            hasApMasterName = false;
            hasBuddyTasks = false;
        }
        // the WeCom QR code is only read when there is no WeChat id
        long wecomQrCodeDirty = dirtyFlags & 0x200000L;
        String masterWecomQrCode;
        boolean hasMasterWecomQrCode;
        // Re-reads the lesson data and the master info from the item before taking the QR code,
        // because this branch can run only when the earlier reads happened.
        if (wecomQrCodeDirty != 0L) {
            if (lessonItem != null) {
                data = lessonItem.getData();
            }
            if (data != null) {
                _masterData = data.get_masterData();
            }
            masterWecomQrCode = (_masterData != null) ? _masterData.getMasterWecomQrCode() : null;
            hasMasterWecomQrCode = masterWecomQrCode != null;
            if (wecomQrCodeDirty != 0L) {
                dirtyFlags |= hasMasterWecomQrCode ? 0x4000000000L : 0x2000000000L;
            }
        } else {
            masterWecomQrCode = null;
            hasMasterWecomQrCode = false;
        }
        boolean buddyTasksNotEmpty;
        // Bit 0x40000 means the buddy task list was non-null. The list is fetched again here
        // before its emptiness is tested.
        if ((dirtyFlags & 0x40000L) != 0L) {
            if (_buddyData != null) {
                buddyTasks = _buddyData.getTasks();
            }
            buddyTasksNotEmpty = !(buddyTasks != null ? buddyTasks.isEmpty() : false);
        } else {
            buddyTasksNotEmpty = false;
        }
        boolean apMasterNameNotEmpty;
        if ((dirtyFlags & 0x100000L) != 0L) {
            apMasterNameNotEmpty = !(dataApMasterName != null ? dataApMasterName.isEmpty() : false);
        } else {
            apMasterNameNotEmpty = false;
        }
        long layoutVisibilityDirty = dirtyFlags & 0x600L;
        int bottomLayoutVisibility;
        int apMasterLayoutVisibility;
        if (layoutVisibilityDirty != 0L) {
            if (!hasBuddyTasks) {
                buddyTasksNotEmpty = false;
            }
            if (!hasApMasterName) {
                apMasterNameNotEmpty = false;
            }
            if (layoutVisibilityDirty != 0L) {
                dirtyFlags |= buddyTasksNotEmpty ? 0x40000000L : 0x20000000L;
            }
            if ((dirtyFlags & 0x600L) != 0L) {
                dirtyFlags |= apMasterNameNotEmpty ? 0x1000000L : 0x800000L;
            }
            // The bottom section needs buddy data, a non-null task list and at least one task. The
            // AP master section needs an AP course and a non-empty master name.
            bottomLayoutVisibility = buddyTasksNotEmpty ? View.VISIBLE : View.GONE;
            apMasterLayoutVisibility = apMasterNameNotEmpty ? View.VISIBLE : View.GONE;
        } else {
            bottomLayoutVisibility = 0;
            apMasterLayoutVisibility = 0;
        }
        boolean showAddTeacherLayout;
        // The QR code counts only when the WeChat id was missing or empty and the code itself is
        // non-null and non-empty. For example, an empty id with a code such as abc shows the
        // add-teacher section, while a missing id with a null code hides it.
        if ((dirtyFlags & 0x4000000000L) != 0L) {
            showAddTeacherLayout = !(masterWecomQrCode != null ? masterWecomQrCode.isEmpty() : false);
        } else {
            showAddTeacherLayout = false;
        }
        if ((dirtyFlags & 0x200000L) == 0L || !hasMasterWecomQrCode) {
            showAddTeacherLayout = false;
        }
        long addTeacherDirty = dirtyFlags & 0x600L;
        int addTeacherLayoutVisibility;
        if (addTeacherDirty != 0L) {
            // A non-empty WeChat id shows the add-teacher section on its own, whatever the QR code
            // holds.
            if (masterWechatIdNotEmpty) {
                showAddTeacherLayout = true;
            }
            if (addTeacherDirty != 0L) {
                dirtyFlags |= showAddTeacherLayout ? 0x40000000000L : 0x20000000000L;
            }
            addTeacherLayoutVisibility = showAddTeacherLayout ? View.VISIBLE : View.GONE;
        } else {
            addTeacherLayoutVisibility = 0;
        }
        // Views are written only after an item change or a full invalidation. The add-teacher and
        // AP master sections share the WeChat click listener, the root card takes the detail click
        // and the tutors section takes the feedback click.
        if ((dirtyFlags & 0x600L) != 0L) {
            addTeacherLayout.setVisibility(addTeacherLayoutVisibility);
            ViewBindingAdapters.setOnClick(addTeacherLayout, addTeacherWechatClickListener, false);
            AppCompatImageView apMasterAvatarView = this.apMasterAvatar;
            // Loads the AP master avatar from its value in the lesson data, passing
            // caster_teacher_icon as the drawable argument to the image helper.
            ImageLoaderHelper.loadImageBinding(apMasterAvatarView, dataApMasterAvatar,
                    AppCompatResources.getDrawable(apMasterAvatarView.getContext(), R.drawable.caster_teacher_icon),
                    0.0F, true);
            apMasterLayout.setVisibility(apMasterLayoutVisibility);
            ViewBindingAdapters.setOnClick(apMasterLayout, addTeacherWechatClickListener, false);
            TextViewBindingAdapter.setText(apMasterName, dataApMasterName);
            bottomLayout.setVisibility(bottomLayoutVisibility);
            TextViewBindingAdapter.setText(lessonTime, dataClazzDateTimeRange);
            TextViewBindingAdapter.setText(lessonTitle, lessonTitleText);
            longTermFlag.setVisibility(longTermClazzVisibility);
            ViewBindingAdapters.setOnClick(mboundView0, detailClickListener, false);
            ViewBindingAdapters.setMarginTop(mboundView3, topMargin);
            smallClassFlag.setVisibility(apCourseVisibility);
            TextViewBindingAdapter.setText(subjectLabel, dataSubjectSimple);
            TextViewBindingAdapter.setText(subjectTitle, dataGradeSubjectLabel);
            // Each row receives its task item before the rows are executed below, so a new item is
            // bound in this same pass. Rows 1 to 6 take, in order: pre-practice, live course, live
            // extend, after-class exercises, lesson report and task 6.
            taskLayout1.setTaskItem(prepracticeItem);
            taskLayout2.setTaskItem(liveCourseItem);
            taskLayout3.setTaskItem(liveExtendItem);
            taskLayout4.setTaskItem(afterClassExercisesItem);
            taskLayout5.setTaskItem(lessonReportItem);
            taskLayout6.setTaskItem(task6Item);
            taskLayoutAfterClazzGame.setTaskItem(afterClazzItem);
            taskLayoutBeforeClazzGame.setTaskItem(beforeClazzGameItem);
            taskLayoutNote.setTaskItem(clazzNoteItem);
            // The adapter comes from the item, so with no item the list is given a null adapter.
            taskList.setAdapter(itemAdapter);
            tutorsLayout.setVisibility(tutorsLayoutVisibility);
            ViewBindingAdapters.setOnClick(tutorsLayout, masterFeedbackClickListener, false);
        }
        // One-time setup that runs only after invalidateAll, not on a plain item change. It makes
        // both texts fake-bold, gives the list a fixed size and turns off its item animator and
        // change animations.
        if ((dirtyFlags & 0x400L) != 0L) {
            TextViewBindingAdapters.setFakeBold(addTeacherText, true);
            TextViewBindingAdapters.setFakeBold(apMasterName, true);
            taskList.setHasFixedSize(true);
            taskList.setItemAnimator(null);
            RecyclerViewBindingAdapter.setRvSupportsChangeAnimations(taskList, false);
        }
        // On every pass, the included rows run their own pending bindings last, in the shared row
        // order, even when this card wrote nothing itself.
        ViewDataBinding.executeBindingsOn(taskLayoutBeforeClazzGame);
        ViewDataBinding.executeBindingsOn(taskLayout1);
        ViewDataBinding.executeBindingsOn(taskLayout2);
        ViewDataBinding.executeBindingsOn(taskLayout3);
        ViewDataBinding.executeBindingsOn(taskLayout4);
        ViewDataBinding.executeBindingsOn(taskLayoutNote);
        ViewDataBinding.executeBindingsOn(taskLayout5);
        ViewDataBinding.executeBindingsOn(taskLayout6);
        ViewDataBinding.executeBindingsOn(taskLayoutAfterClazzGame);
    }
    // Listener Stub Implementations
    public static class AddTeacherWechatClickListener implements android.view.View.OnClickListener{
        /**
         * The item that clicks are forwarded to. It is replaced by setValue on each bind.
         */
        private com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem value;
        /**
         * Returns the listener itself for a non-null item and null otherwise, so a card with no
         * item passes null to setOnClick.
         */
        public AddTeacherWechatClickListener setValue(com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to whatever item setValue stored last.
            this.value.onAddTeacherWechatClick(arg0);
        }
    }
    /**
     * Follows the same pattern as the WeChat listener and forwards root card clicks to
     * onDetailClick.
     */
    public static class DetailClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem value;
        public DetailClickListener setValue(com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onDetailClick(arg0);
        }
    }
    /**
     * Follows the same pattern for the tutors section and forwards clicks to
     * onMasterFeedbackClick.
     */
    public static class MasterFeedbackClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem value;
        public MasterFeedbackClickListener setValue(com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onMasterFeedbackClick(arg0);
        }
    }
}
