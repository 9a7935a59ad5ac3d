/*
 * Binds one lesson card of the study calendar to a StudyCourseCalendarLessonItem. setLessonItem
 * stores the item and marks it dirty; executeBindings later reads the lesson, its task items and
 * its adapter, and writes text, visibility, margin, adapter and click listener into the views.
 * Seven included task rows each get their own task item and are flushed in the same pass, and
 * their own changes come back through onFieldChange. All pending work lives in the bit set
 * mDirtyFlags: setters and change callbacks OR bits into it under the instance lock, and
 * executeBindings snapshots and clears it. During the pass, derived bits are ORed into the local
 * snapshot to chain which optional lookups, such as the QR code or the task list, still need to
 * run.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.base.mvvm.bindingadapters.RecyclerViewBindingAdapter;
import com.sybenor.sybenor.base.mvvm.bindingadapters.TextViewBindingAdapters;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.study.model.StudyCourseCalendarLessonsData;
import com.sybenor.sybenor.study.model.StudyCourseCalendarTaskData;
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel;

import java.util.ArrayList;

/**
 * Concrete binding that owns the dirty-flag bookkeeping and the view writes for the lesson card;
 * the view fields it fills are declared by the superclass and receive their values in the private
 * constructor.
 */
public class XueStuCalendarLessonItemBindingImpl extends XueStuCalendarLessonItemBinding {

    /**
     * Places seven copies of the same task-row layout under the view at binding index 9, in
     * binding slots 12 to 18.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps views that have an id but no binding expression to slots 19 to 22, so mapBindings can
     * still hand them to the superclass constructor.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(23);
        sIncludes.setIncludes(9, 
            new String[] {"xue_stu_calendar_lesson_task_item1", "xue_stu_calendar_lesson_task_item1", "xue_stu_calendar_lesson_task_item1", "xue_stu_calendar_lesson_task_item1", "xue_stu_calendar_lesson_task_item1", "xue_stu_calendar_lesson_task_item1", "xue_stu_calendar_lesson_task_item1"},
            new int[] {12, 13, 14, 15, 16, 17, 18},
            new int[] {com.sybenor.sybenor.R.layout.xue_stu_calendar_lesson_task_item1, com.sybenor.sybenor.R.layout.xue_stu_calendar_lesson_task_item1, com.sybenor.sybenor.R.layout.xue_stu_calendar_lesson_task_item1, com.sybenor.sybenor.R.layout.xue_stu_calendar_lesson_task_item1, com.sybenor.sybenor.R.layout.xue_stu_calendar_lesson_task_item1, com.sybenor.sybenor.R.layout.xue_stu_calendar_lesson_task_item1, com.sybenor.sybenor.R.layout.xue_stu_calendar_lesson_task_item1});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.sybenor.sybenor.R.id.shadow, 19);
        sViewsWithIds.put(com.sybenor.sybenor.R.id.addTeacherIcon, 20);
        sViewsWithIds.put(com.sybenor.sybenor.R.id.lessonTimeLayout, 21);
        sViewsWithIds.put(com.sybenor.sybenor.R.id.lessonTimeLogo, 22);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;
    /**
     * A single click listener reused across rebinds; executeBindings creates it the first time it
     * is needed and afterwards only re-points it at the current lesson item.
     */
    private XueStuCalendarLessonItemBindingImpl.LessonItemClickListener mLessonItemClickListenerJavaLangObjectObjectInViewQuestionStudyViewModelStudyCourseCalendarLessonItem;
    // dirty flags
    private long mDirtyFlags = -1L;

    /**
     * Public entry point. mapBindings walks the inflated tree once and returns a 23-slot array of
     * views and included bindings, indexed as in sIncludes and sViewsWithIds.
     */
    public XueStuCalendarLessonItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private XueStuCalendarLessonItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 7 as the local field count, one observed slot per included task row, which
        // matches the seven cases of onFieldChange.
        super(bindingComponent, root, 7
            , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.view.View) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (com.sybenor.sybenor.databinding.XueStuCalendarLessonTaskItem1Binding) bindings[12]
            , (com.sybenor.sybenor.databinding.XueStuCalendarLessonTaskItem1Binding) bindings[13]
            , (com.sybenor.sybenor.databinding.XueStuCalendarLessonTaskItem1Binding) bindings[14]
            , (com.sybenor.sybenor.databinding.XueStuCalendarLessonTaskItem1Binding) bindings[15]
            , (com.sybenor.sybenor.databinding.XueStuCalendarLessonTaskItem1Binding) bindings[17]
            , (com.sybenor.sybenor.databinding.XueStuCalendarLessonTaskItem1Binding) bindings[18]
            , (com.sybenor.sybenor.databinding.XueStuCalendarLessonTaskItem1Binding) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            );
        // mapBindings found these views through their layout tags, and each tag is cleared once
        // the view has been captured.
        this.addTeacherLayout.setTag(null);
        this.addTeacherText.setTag(null);
        this.bottomLayout.setTag(null);
        this.lessonTime.setTag(null);
        this.lessonTitle.setTag(null);
        this.longTermFlag.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.subjectLabel.setTag(null);
        this.subjectTitle.setTag(null);
        // Registers each included row as a child binding, so its changes are routed back to
        // onFieldChange and it can be flushed from executeBindings.
        setContainedBinding(this.taskLayout1);
        setContainedBinding(this.taskLayout2);
        setContainedBinding(this.taskLayout3);
        setContainedBinding(this.taskLayout4);
        setContainedBinding(this.taskLayout5);
        setContainedBinding(this.taskLayout6);
        setContainedBinding(this.taskLayoutNote);
        this.taskList.setTag(null);
        this.tasksLayout.setTag(null);
        // Links the root view to this binding so the binding can be found again from the view.
        setRootTag(root);
        // Forces the first pass to fill every view, even though no lesson item is set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the flags rather than ORing into them. 0x100 alone is enough for every
                // view update, because executeBindings tests most of its work with the mask 0x180.
                mDirtyFlags = 0x100L;
        }
        // Each included row is invalidated too, so a full rebind also refreshes the task rows' own
        // views.
        taskLayout1.invalidateAll();
        taskLayout2.invalidateAll();
        taskLayout3.invalidateAll();
        taskLayout4.invalidateAll();
        taskLayoutNote.invalidateAll();
        taskLayout5.invalidateAll();
        taskLayout6.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (79 == variableId) {
            setLessonItem((com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLessonItem(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem LessonItem) {
        // The field is set before the dirty bit, so the next executeBindings pass reads the new
        // item; the views themselves are not touched here.
        this.lessonItem = LessonItem;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(79);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.taskLayout1.setLifecycleOwner(lifecycleOwner);
        this.taskLayout2.setLifecycleOwner(lifecycleOwner);
        this.taskLayout3.setLifecycleOwner(lifecycleOwner);
        this.taskLayout4.setLifecycleOwner(lifecycleOwner);
        this.taskLayoutNote.setLifecycleOwner(lifecycleOwner);
        this.taskLayout5.setLifecycleOwner(lifecycleOwner);
        this.taskLayout6.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTaskLayoutNoteChanged((com.sybenor.sybenor.databinding.XueStuCalendarLessonTaskItem1Binding) object, fieldId);
            case 1 :
                return onTaskLayout4Changed((com.sybenor.sybenor.databinding.XueStuCalendarLessonTaskItem1Binding) object, fieldId);
            case 2 :
                return onTaskLayout2Changed((com.sybenor.sybenor.databinding.XueStuCalendarLessonTaskItem1Binding) object, fieldId);
            case 3 :
                return onTaskLayout3Changed((com.sybenor.sybenor.databinding.XueStuCalendarLessonTaskItem1Binding) object, fieldId);
            case 4 :
                return onTaskLayout1Changed((com.sybenor.sybenor.databinding.XueStuCalendarLessonTaskItem1Binding) object, fieldId);
            case 5 :
                return onTaskLayout6Changed((com.sybenor.sybenor.databinding.XueStuCalendarLessonTaskItem1Binding) object, fieldId);
            case 6 :
                return onTaskLayout5Changed((com.sybenor.sybenor.databinding.XueStuCalendarLessonTaskItem1Binding) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 marks the row dirty; any other property id returns false and is ignored. The
     * six handlers below follow the same pattern, each with its own bit.
     */
    private boolean onTaskLayoutNoteChanged(com.sybenor.sybenor.databinding.XueStuCalendarLessonTaskItem1Binding TaskLayoutNote, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onTaskLayout4Changed(com.sybenor.sybenor.databinding.XueStuCalendarLessonTaskItem1Binding TaskLayout4, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onTaskLayout2Changed(com.sybenor.sybenor.databinding.XueStuCalendarLessonTaskItem1Binding TaskLayout2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onTaskLayout3Changed(com.sybenor.sybenor.databinding.XueStuCalendarLessonTaskItem1Binding TaskLayout3, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onTaskLayout1Changed(com.sybenor.sybenor.databinding.XueStuCalendarLessonTaskItem1Binding TaskLayout1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onTaskLayout6Changed(com.sybenor.sybenor.databinding.XueStuCalendarLessonTaskItem1Binding TaskLayout6, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onTaskLayout5Changed(com.sybenor.sybenor.databinding.XueStuCalendarLessonTaskItem1Binding TaskLayout5, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear happen under one lock, so bits set by another thread during this pass
        // are kept for a further pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so the whole pass works on the same item.
        StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem lessonItem = this.lessonItem;
        // 0x80: lessonItem changed, 0x100: full rebind
        long lessonItemDirtyFlags = dirtyFlags & 0x180L;
        StudyCourseCalendarLessonsData.Lesson lesson;
        LessonItemClickListener lessonItemClickListener;
        String masterWechatId;
        StudyCourseCalendarTaskData lessonBuddyData;
        String subjectSimple;
        boolean hasMasterWechatId;
        boolean hasLessonBuddyData;
        String lessonTitleText;
        int longTermFlagVisibility;
        int lessonTopMargin;
        StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCourseCalendarTaskItem noteTaskItem;
        StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCourseCalendarTaskItem taskItem4;
        StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCourseCalendarTaskItem taskItem1;
        StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCourseCalendarTaskItem taskItem5;
        StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCourseCalendarTaskItem taskItem3;
        RecyclerView.Adapter<RecyclerView.ViewHolder> taskAdapter;
        StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCourseCalendarTaskItem taskItem2;
        StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCourseCalendarTaskItem taskItem6;
        String clazzDateTimeRange;
        String gradeSubjectLabel;
        // Lesson-derived values are computed only when the item changed or a full rebind is
        // pending. Otherwise they stay placeholders, and the view block further down is skipped as
        // well.
        if (lessonItemDirtyFlags != 0L) {
            // A null item leaves every task item, the adapter and the listener null, so the rows
            // and the list are cleared instead of keeping the previous lesson.
            if (lessonItem != null) {
                noteTaskItem = lessonItem.getNoteTaskItem();
                taskItem4 = lessonItem.getTaskItem4();
                lesson = lessonItem.getLesson();
                taskItem1 = lessonItem.getTaskItem1();
                taskItem5 = lessonItem.getTaskItem5();
                taskItem3 = lessonItem.getTaskItem3();
                taskAdapter = lessonItem.getTaskAdapter();
                taskItem2 = lessonItem.getTaskItem2();
                taskItem6 = lessonItem.getTaskItem6();
                // setValue returns the listener itself here, because lessonItem is known to be
                // non-null.
                LessonItemClickListener cachedListener = mLessonItemClickListenerJavaLangObjectObjectInViewQuestionStudyViewModelStudyCourseCalendarLessonItem;
                if (cachedListener == null) {
                    cachedListener = new LessonItemClickListener();
                    mLessonItemClickListenerJavaLangObjectObjectInViewQuestionStudyViewModelStudyCourseCalendarLessonItem = cachedListener;
                }
                lessonItemClickListener = cachedListener.setValue(lessonItem);
            } else {
                lessonItemClickListener = null;
                noteTaskItem = null;
                taskItem4 = null;
                lesson = null;
                taskItem1 = null;
                taskItem5 = null;
                taskItem3 = null;
                taskAdapter = null;
                taskItem2 = null;
                taskItem6 = null;
            }
            String segmentLessonName;
            String courseType;
            int num;
            // A missing lesson yields number 0 and null strings, so the title starts with "0.".
            if (lesson != null) {
                segmentLessonName = lesson.getSegmentLessonName();
                masterWechatId = lesson.getMasterWechatId();
                lessonBuddyData = lesson.getLessonBuddyData();
                clazzDateTimeRange = lesson.getClazzDateTimeRange();
                courseType = lesson.getCourseType();
                gradeSubjectLabel = lesson.getGradeSubjectLabel();
                num = lesson.getNum();
                subjectSimple = lesson.getSubjectSimple();
            } else {
                num = 0;
                subjectSimple = null;
                segmentLessonName = null;
                courseType = null;
                masterWechatId = null;
                lessonBuddyData = null;
                clazzDateTimeRange = null;
                gradeSubjectLabel = null;
            }
            // These null checks steer the later lookups. A present WeChat id sets 0x4000 so its
            // emptiness is tested, otherwise 0x2000 is set. Present buddy data sets 0x1000000 so
            // its task list is read, otherwise 0x800000 is set.
            hasMasterWechatId = masterWechatId != null;
            hasLessonBuddyData = lessonBuddyData != null;
            String lessonNumDot = num + ".";
            if (lessonItemDirtyFlags != 0L) {
                if (hasMasterWechatId) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            if ((dirtyFlags & 0x180L) != 0L) {
                if (hasLessonBuddyData) {
                    dirtyFlags |= 0x1000000L;
                } else {
                    dirtyFlags |= 0x800000L;
                }
            }
            boolean isLongTermClazz;
            // Only the exact value LONG_TERM_CLAZZ counts as long term; a null course type counts
            // as not long term.
            if (courseType != null) {
                isLongTermClazz = courseType.equals("LONG_TERM_CLAZZ");
            } else {
                isLongTermClazz = false;
            }
            if ((dirtyFlags & 0x180L) != 0L) {
                if (isLongTermClazz) {
                    dirtyFlags |= 0x1000L | 0x40000L;
                } else {
                    dirtyFlags |= 0x800L | 0x20000L;
                }
            }
            // Example: num 3 and segment name Fractions give the title 3.Fractions.
            lessonTitleText = lessonNumDot + segmentLessonName;
            longTermFlagVisibility = isLongTermClazz ? View.VISIBLE : View.GONE;
            // Long-term lessons show the flag and give the inner layout a top margin of 32; all
            // other lessons hide the flag with GONE and use margin 0.
            lessonTopMargin = isLongTermClazz ? 32 : 0;
        } else {
            // Placeholders only: none of these values reach a view, because the update block below
            // tests the same 0x180 bits.
            lessonTitleText = null;
            lessonTopMargin = 0;
            longTermFlagVisibility = 0;
            noteTaskItem = null;
            subjectSimple = null;
            taskItem4 = null;
            taskItem1 = null;
            lessonItemClickListener = null;
            lesson = null;
            masterWechatId = null;
            lessonBuddyData = null;
            hasMasterWechatId = false;
            hasLessonBuddyData = false;
            taskItem5 = null;
            taskItem3 = null;
            taskAdapter = null;
            taskItem2 = null;
            taskItem6 = null;
            clazzDateTimeRange = null;
            gradeSubjectLabel = null;
        }
        ArrayList<StudyCourseCalendarTaskData.Task> tasks;
        boolean hasTasks;
        // The task list is read only when buddy data was present (0x1000000). A null list here
        // means there are no tasks at all.
        if ((dirtyFlags & 0x1000000L) != 0L) {
            if (lessonBuddyData != null) {
                tasks = lessonBuddyData.getTasks();
            } else {
                tasks = null;
            }
            hasTasks = tasks != null;
        } else {
            tasks = null;
            hasTasks = false;
        }
        boolean masterWechatIdNotEmpty;
        // Evaluated only when a WeChat id exists; the result is true for any non-empty id.
        if ((dirtyFlags & 0x4000L) != 0L) {
            masterWechatIdNotEmpty = !(masterWechatId != null ? masterWechatId.isEmpty() : false);
        } else {
            masterWechatIdNotEmpty = false;
        }
        long masterWechatDirtyFlags = dirtyFlags & 0x180L;
        // Combines the null and emptiness checks. masterWechatIdNotEmpty ends true only for a
        // non-null, non-empty id, and hasTasks ends true only when both the buddy data and its
        // list exist. The outcome sets 0x100000 or 0x80000 (no usable WeChat id), and 0x400000 or
        // 0x200000 (no task list).
        if (masterWechatDirtyFlags != 0L) {
            if (!hasMasterWechatId) {
                masterWechatIdNotEmpty = false;
            }
            if (!hasLessonBuddyData) {
                hasTasks = false;
            }
            if (masterWechatIdNotEmpty) {
                dirtyFlags |= 0x100000L;
            } else {
                dirtyFlags |= 0x80000L;
            }
            if ((dirtyFlags & 0x180L) != 0L) {
                if (hasTasks) {
                    dirtyFlags |= 0x400000L;
                } else {
                    dirtyFlags |= 0x200000L;
                }
            }
        } else {
            masterWechatIdNotEmpty = false;
            hasTasks = false;
        }
        boolean tasksNotEmpty;
        // Emptiness is tested only once a list is known to exist; the list is fetched again from
        // the buddy data for this check.
        if ((dirtyFlags & 0x400000L) != 0L) {
            if (lessonBuddyData != null) {
                tasks = lessonBuddyData.getTasks();
            }
            tasksNotEmpty = !(tasks != null ? tasks.isEmpty() : false);
        } else {
            tasksNotEmpty = false;
        }
        // the QR code is only read when there is no usable master WeChat id
        long wecomQrCodeDirtyFlags = dirtyFlags & 0x80000L;
        String masterWecomQrCode;
        boolean hasMasterWecomQrCode;
        // Runs only without a usable WeChat id. It reads the lesson again from the item; a
        // non-null QR code sets 0x4000000 so its emptiness is tested next, otherwise 0x2000000 is
        // set.
        if (wecomQrCodeDirtyFlags != 0L) {
            if (lessonItem != null) {
                lesson = lessonItem.getLesson();
            }
            if (lesson != null) {
                masterWecomQrCode = lesson.getMasterWecomQrCode();
            } else {
                masterWecomQrCode = null;
            }
            hasMasterWecomQrCode = masterWecomQrCode != null;
            if (hasMasterWecomQrCode) {
                dirtyFlags |= 0x4000000L;
            } else {
                dirtyFlags |= 0x2000000L;
            }
        } else {
            masterWecomQrCode = null;
            hasMasterWecomQrCode = false;
        }
        long tasksDirtyFlags = dirtyFlags & 0x180L;
        int bottomLayoutVisibility;
        // Example: buddy data holding a list of two tasks gives tasksNotEmpty true, so the bottom
        // layout is VISIBLE. Missing buddy data, a null list or an empty list all give GONE.
        if (tasksDirtyFlags != 0L) {
            if (!hasTasks) {
                tasksNotEmpty = false;
            }
            dirtyFlags |= tasksNotEmpty ? 0x400L : 0x200L;
            bottomLayoutVisibility = tasksNotEmpty ? View.VISIBLE : View.GONE;
        } else {
            bottomLayoutVisibility = 0;
        }
        boolean showAddTeacher;
        if ((dirtyFlags & 0x4000000L) != 0L) {
            // True for a non-empty QR code string.
            showAddTeacher = !(masterWecomQrCode != null ? masterWecomQrCode.isEmpty() : false);
        } else {
            showAddTeacher = false;
        }
        // Discards the QR result unless the QR lookup actually ran and found a code.
        if ((dirtyFlags & 0x80000L) == 0L || !hasMasterWecomQrCode) {
            showAddTeacher = false;
        }
        long addTeacherDirtyFlags = dirtyFlags & 0x180L;
        int addTeacherLayoutVisibility;
        // The add-teacher layout is visible when the WeChat id is non-empty, or else when the QR
        // code is non-empty. Example: for an empty id and QR code abc, the id check fails, 0x80000
        // triggers the QR lookup, the code is non-empty, and the layout is VISIBLE. A null id with
        // a null QR code gives GONE.
        if (addTeacherDirtyFlags != 0L) {
            if (masterWechatIdNotEmpty) {
                showAddTeacher = true;
            }
            dirtyFlags |= showAddTeacher ? 0x10000L : 0x8000L;
            addTeacherLayoutVisibility = showAddTeacher ? View.VISIBLE : View.GONE;
        } else {
            addTeacherLayoutVisibility = 0;
        }

        // All data-driven view writes happen together, and only when the item changed or on a full
        // rebind. A change in a row alone (bits 0x1 to 0x40) skips this block.
        if ((dirtyFlags & 0x180L) != 0L) {
            this.addTeacherLayout.setVisibility(addTeacherLayoutVisibility);
            // The same listener object is attached on every bind, so a click reaches whichever
            // item was bound last; with no item the handler passed is null.
            ViewBindingAdapters.setOnClick(this.addTeacherLayout, lessonItemClickListener, false);
            this.bottomLayout.setVisibility(bottomLayoutVisibility);
            TextViewBindingAdapter.setText(this.lessonTime, clazzDateTimeRange);
            TextViewBindingAdapter.setText(this.lessonTitle, lessonTitleText);
            this.longTermFlag.setVisibility(longTermFlagVisibility);
            // The margin goes on the inner layout at binding index 2, not on the card root.
            ViewBindingAdapters.setMarginTop(this.mboundView2, lessonTopMargin);
            TextViewBindingAdapter.setText(this.subjectLabel, subjectSimple);
            TextViewBindingAdapter.setText(this.subjectTitle, gradeSubjectLabel);
            // Each row receives its task item here and renders it when it is flushed at the end of
            // this method.
            this.taskLayout1.setTaskItem(taskItem1);
            this.taskLayout2.setTaskItem(taskItem2);
            this.taskLayout3.setTaskItem(taskItem3);
            this.taskLayout4.setTaskItem(taskItem4);
            this.taskLayout5.setTaskItem(taskItem5);
            this.taskLayout6.setTaskItem(taskItem6);
            this.taskLayoutNote.setTaskItem(noteTaskItem);
            // The adapter comes from the lesson item, so a null item also passes a null adapter to
            // the list.
            this.taskList.setAdapter(taskAdapter);
        }
        // Setup that does not depend on data, run only on a full rebind: bold rendering for the
        // add-teacher text, a fixed-size list, and no item or change animations, so swapping
        // adapters does not animate rows.
        if ((dirtyFlags & 0x100L) != 0L) {
            TextViewBindingAdapters.setFakeBold(this.addTeacherText, true);
            this.taskList.setHasFixedSize(true);
            this.taskList.setItemAnimator(null);
            RecyclerViewBindingAdapter.setRvSupportsChangeAnimations(this.taskList, false);
        }
        // Flushes the included rows in the same pass, after they received their task items above,
        // so the rows update together with the card.
        executeBindingsOn(taskLayout1);
        executeBindingsOn(taskLayout2);
        executeBindingsOn(taskLayout3);
        executeBindingsOn(taskLayout4);
        executeBindingsOn(taskLayoutNote);
        executeBindingsOn(taskLayout5);
        executeBindingsOn(taskLayout6);
    }
    // Listener Stub Implementations
    public static class LessonItemClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem value;
        /**
         * Returns null for a null item, so executeBindings installs no click handler at all rather
         * than one with no item behind it.
         */
        public LessonItemClickListener setValue(com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            value.onMasterWechatClick(arg0);
        }
    }

}
