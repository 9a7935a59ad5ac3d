/*
 * Holds typed references to the views of the xue_stu_task_lesson_item layout and to the bindings
 * of its nested task rows, and carries one bindable lesson item. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, and both bind overloads end in
 * ViewDataBinding.bind with the same id, so callers always receive this abstract type. A subclass
 * hands each view to the protected constructor, which stores it in a final field, and it supplies
 * setLessonItem. The item sits in mLessonItem and is read back through getLessonItem. The inflate
 * and bind overloads without a component argument use DataBindingUtil's default component.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel;

/**
 * Abstract because setLessonItem is declared without a body, so a subclass decides how a new
 * lesson item reaches these views.
 */
public abstract class XueStuTaskLessonItemBinding extends ViewDataBinding {

    @Bindable
    protected StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem mLessonItem;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView addTeacherIcon;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout addTeacherLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView addTeacherText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView apMasterAvatar;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout apMasterLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView apMasterName;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout bottomLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView lessonTime;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout lessonTimeLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView lessonTimeLogo;
    @NonNull
    public final com.sybenor.sybenor.widget.FakeBoldTextView lessonTitle;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView longTermFlag;
    @NonNull
    public final View shadow;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView smallClassFlag;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView subjectLabel;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView subjectTitle;
    /**
     * taskLayout1 to taskLayout6 and taskLayoutNote are each a full
     * XueStuTaskLessonTaskItem1Binding with its own task item and dirty state, which is why they
     * are held as bindings rather than plain views.
     */
    @NonNull
    public final XueStuTaskLessonTaskItem1Binding taskLayout1;
    @NonNull
    public final XueStuTaskLessonTaskItem1Binding taskLayout2;
    @NonNull
    public final XueStuTaskLessonTaskItem1Binding taskLayout3;
    @NonNull
    public final XueStuTaskLessonTaskItem1Binding taskLayout4;
    @NonNull
    public final XueStuTaskLessonTaskItem1Binding taskLayout5;
    @NonNull
    public final XueStuTaskLessonTaskItem1Binding taskLayout6;
    /**
     * The two game rows use XueStuTaskLessonTaskItem2Binding, a different row type from the other
     * task rows above.
     */
    @NonNull
    public final XueStuTaskLessonTaskItem2Binding taskLayoutAfterClazzGame;
    @NonNull
    public final XueStuTaskLessonTaskItem2Binding taskLayoutBeforeClazzGame;
    @NonNull
    public final XueStuTaskLessonTaskItem1Binding taskLayoutNote;
    /**
     * Nothing in this class sets an adapter or layout manager on this RecyclerView, so that must
     * happen wherever the binding is used.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView taskList;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout tasksLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout teacherLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView tutorsImg;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout tutorsLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tutorsName;
    /**
     * Every view and nested binding arrives in one fixed order, and each is assigned to the final
     * field of the same name, so a caller that swaps two arguments of the same type silently binds
     * the wrong view.
     */
    protected XueStuTaskLessonItemBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView addTeacherIcon
        , androidx.constraintlayout.widget.ConstraintLayout addTeacherLayout
        , androidx.appcompat.widget.AppCompatTextView addTeacherText
        , androidx.appcompat.widget.AppCompatImageView apMasterAvatar
        , androidx.constraintlayout.widget.ConstraintLayout apMasterLayout
        , androidx.appcompat.widget.AppCompatTextView apMasterName
        , androidx.constraintlayout.widget.ConstraintLayout bottomLayout
        , androidx.appcompat.widget.AppCompatTextView lessonTime
        , androidx.constraintlayout.widget.ConstraintLayout lessonTimeLayout
        , androidx.appcompat.widget.AppCompatImageView lessonTimeLogo
        , com.sybenor.sybenor.widget.FakeBoldTextView lessonTitle
        , androidx.appcompat.widget.AppCompatImageView longTermFlag
        , View shadow
        , androidx.appcompat.widget.AppCompatImageView smallClassFlag
        , androidx.appcompat.widget.AppCompatTextView subjectLabel
        , androidx.appcompat.widget.AppCompatTextView subjectTitle
        , XueStuTaskLessonTaskItem1Binding taskLayout1
        , XueStuTaskLessonTaskItem1Binding taskLayout2
        , XueStuTaskLessonTaskItem1Binding taskLayout3
        , XueStuTaskLessonTaskItem1Binding taskLayout4
        , XueStuTaskLessonTaskItem1Binding taskLayout5
        , XueStuTaskLessonTaskItem1Binding taskLayout6
        , XueStuTaskLessonTaskItem2Binding taskLayoutAfterClazzGame
        , XueStuTaskLessonTaskItem2Binding taskLayoutBeforeClazzGame
        , XueStuTaskLessonTaskItem1Binding taskLayoutNote
        , androidx.recyclerview.widget.RecyclerView taskList
        , androidx.constraintlayout.widget.ConstraintLayout tasksLayout
        , androidx.constraintlayout.widget.ConstraintLayout teacherLayout
        , androidx.appcompat.widget.AppCompatImageView tutorsImg
        , androidx.constraintlayout.widget.ConstraintLayout tutorsLayout
        , androidx.appcompat.widget.AppCompatTextView tutorsName
    ) {
        // Java requires the super call first; it passes the component, root view and local field
        // count to ViewDataBinding before any final field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.addTeacherIcon = addTeacherIcon;
        this.addTeacherLayout = addTeacherLayout;
        this.addTeacherText = addTeacherText;
        this.apMasterAvatar = apMasterAvatar;
        this.apMasterLayout = apMasterLayout;
        this.apMasterName = apMasterName;
        this.bottomLayout = bottomLayout;
        this.lessonTime = lessonTime;
        this.lessonTimeLayout = lessonTimeLayout;
        this.lessonTimeLogo = lessonTimeLogo;
        this.lessonTitle = lessonTitle;
        this.longTermFlag = longTermFlag;
        this.shadow = shadow;
        this.smallClassFlag = smallClassFlag;
        this.subjectLabel = subjectLabel;
        this.subjectTitle = subjectTitle;
        this.taskLayout1 = taskLayout1;
        this.taskLayout2 = taskLayout2;
        this.taskLayout3 = taskLayout3;
        this.taskLayout4 = taskLayout4;
        this.taskLayout5 = taskLayout5;
        this.taskLayout6 = taskLayout6;
        this.taskLayoutAfterClazzGame = taskLayoutAfterClazzGame;
        this.taskLayoutBeforeClazzGame = taskLayoutBeforeClazzGame;
        this.taskLayoutNote = taskLayoutNote;
        this.taskList = taskList;
        this.tasksLayout = tasksLayout;
        this.teacherLayout = teacherLayout;
        this.tutorsImg = tutorsImg;
        this.tutorsLayout = tutorsLayout;
        this.tutorsName = tutorsName;
    }
    /**
     * Takes the lesson item to show, and null is accepted; the body is left to the subclass.
     */
    public abstract void setLessonItem(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem LessonItem);
    /**
     * Returns the field as it stands, so the result is null until an item has been set.
     */
    @Nullable
    public com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem getLessonItem() {
        return mLessonItem;
    }

    /**
     * Inflates with no parent, so the returned root is not attached and gets no layout params from
     * a parent; it forwards with DataBindingUtil's default component.
     */
    @NonNull
    public static XueStuTaskLessonItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * With a non-null root and attachToRoot false the root only supplies layout params; with
     * attachToRoot true the inflated view is also added to root.
     */
    @NonNull
    public static XueStuTaskLessonItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Together with the overload below, this is where every inflate path ends, always with
     * R.layout.xue_stu_task_lesson_item.
     */
    @Deprecated
    @NonNull
    public static XueStuTaskLessonItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable java.lang.Object component) {
        return ViewDataBinding.<XueStuTaskLessonItemBinding>inflateInternal(inflater, R.layout.xue_stu_task_lesson_item, root, attachToRoot, component);
    }
    /**
     * Same as the four-argument form with a null root and attachToRoot false.
     */
    @Deprecated
    @NonNull
    public static XueStuTaskLessonItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object component) {
        return ViewDataBinding.<XueStuTaskLessonItemBinding>inflateInternal(inflater, R.layout.xue_stu_task_lesson_item, null, false, component);
    }
    /**
     * Wraps a view already inflated from this layout, using the default component.
     */
    public static XueStuTaskLessonItemBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * ViewDataBinding.bind builds the binding for this layout id from the existing view, and the
     * cast assumes that id yields this type.
     */
    @Deprecated
    public static XueStuTaskLessonItemBinding bind(@NonNull android.view.View view, @Nullable java.lang.Object component) {
        return (XueStuTaskLessonItemBinding)bind(component, view, R.layout.xue_stu_task_lesson_item);
    }
}
