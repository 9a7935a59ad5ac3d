/*
 * Declares the abstract binding for a lesson card in the course calendar, exposing each view of
 * the layout that has an id, plus the lesson item bound to it. Among those views are a
 * RecyclerView and seven included bindings that all share one task-row binding type. Static
 * factories inflate the layout or bind an existing view through ViewDataBinding, and the shorter
 * overloads only add the default component. Subclasses implement setLessonItem; lessonItem has no
 * other writer here, and getLessonItem returns it unchanged.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel;
import com.sybenor.sybenor.widget.FakeBoldTextView;

public abstract class XueStuCalendarLessonItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView addTeacherIcon;
    @NonNull
    public final ConstraintLayout addTeacherLayout;
    @NonNull
    public final AppCompatTextView addTeacherText;
    @NonNull
    public final ConstraintLayout bottomLayout;
    @NonNull
    public final AppCompatTextView lessonTime;
    @NonNull
    public final ConstraintLayout lessonTimeLayout;
    @NonNull
    public final AppCompatImageView lessonTimeLogo;
    @NonNull
    public final FakeBoldTextView lessonTitle;
    @NonNull
    public final AppCompatImageView longTermFlag;
    /**
     * Typed as a plain View, so only generic View methods are available on it without a cast.
     */
    @NonNull
    public final View shadow;
    @NonNull
    public final AppCompatTextView subjectLabel;
    @NonNull
    public final AppCompatTextView subjectTitle;
    /**
     * The six numbered rows and taskLayoutNote are separate fields of one binding type; no array
     * or list groups them, so code that updates a row must name its field.
     */
    @NonNull
    public final XueStuCalendarLessonTaskItem1Binding taskLayout1;
    @NonNull
    public final XueStuCalendarLessonTaskItem1Binding taskLayout2;
    @NonNull
    public final XueStuCalendarLessonTaskItem1Binding taskLayout3;
    @NonNull
    public final XueStuCalendarLessonTaskItem1Binding taskLayout4;
    @NonNull
    public final XueStuCalendarLessonTaskItem1Binding taskLayout5;
    @NonNull
    public final XueStuCalendarLessonTaskItem1Binding taskLayout6;
    @NonNull
    public final XueStuCalendarLessonTaskItem1Binding taskLayoutNote;
    /**
     * A RecyclerView shows rows only once a layout manager and an adapter have been set on it.
     */
    @NonNull
    public final RecyclerView taskList;
    @NonNull
    public final ConstraintLayout tasksLayout;
    /**
     * Null until setLessonItem runs.
     */
    @Bindable
    protected StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem lessonItem;

    /**
     * Fields are assigned in parameter order; a subclass must pass the views in exactly this
     * order, since many share a type and a swapped pair would still compile.
     */
    protected XueStuCalendarLessonItemBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView addTeacherIcon, ConstraintLayout addTeacherLayout, AppCompatTextView addTeacherText, ConstraintLayout bottomLayout, AppCompatTextView lessonTime, ConstraintLayout lessonTimeLayout, AppCompatImageView lessonTimeLogo, FakeBoldTextView lessonTitle, AppCompatImageView longTermFlag, View shadow, AppCompatTextView subjectLabel, AppCompatTextView subjectTitle, XueStuCalendarLessonTaskItem1Binding taskLayout1, XueStuCalendarLessonTaskItem1Binding taskLayout2, XueStuCalendarLessonTaskItem1Binding taskLayout3, XueStuCalendarLessonTaskItem1Binding taskLayout4, XueStuCalendarLessonTaskItem1Binding taskLayout5, XueStuCalendarLessonTaskItem1Binding taskLayout6, XueStuCalendarLessonTaskItem1Binding taskLayoutNote, RecyclerView taskList, ConstraintLayout tasksLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addTeacherIcon = addTeacherIcon;
        this.addTeacherLayout = addTeacherLayout;
        this.addTeacherText = addTeacherText;
        this.bottomLayout = bottomLayout;
        this.lessonTime = lessonTime;
        this.lessonTimeLayout = lessonTimeLayout;
        this.lessonTimeLogo = lessonTimeLogo;
        this.lessonTitle = lessonTitle;
        this.longTermFlag = longTermFlag;
        this.shadow = shadow;
        this.subjectLabel = subjectLabel;
        this.subjectTitle = subjectTitle;
        this.taskLayout1 = taskLayout1;
        this.taskLayout2 = taskLayout2;
        this.taskLayout3 = taskLayout3;
        this.taskLayout4 = taskLayout4;
        this.taskLayout5 = taskLayout5;
        this.taskLayout6 = taskLayout6;
        this.taskLayoutNote = taskLayoutNote;
        this.taskList = taskList;
        this.tasksLayout = tasksLayout;
    }

    /**
     * The concrete binding must implement this; getLessonItem reflects the new value only if that
     * implementation stores it in lessonItem.
     */
    public abstract void setLessonItem(@Nullable StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem lessonItem);

    @Nullable
    public StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem getLessonItem() {
        return lessonItem;
    }

    /**
     * With attachToRoot false, root only supplies layout parameters; with true, the card is added
     * to root straight away.
     */
    @NonNull
    public static XueStuCalendarLessonItemBinding inflateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateViewWithRoot(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static XueStuCalendarLessonItemBinding inflateView(@NonNull LayoutInflater inflater) {
        return inflateViewWithRoot(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated, yet the plain inflateView overloads reach it by passing the default component.
     */
    @Deprecated
    @NonNull
    public static XueStuCalendarLessonItemBinding inflateViewWithRoot(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (XueStuCalendarLessonItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.xue_stu_calendar_lesson_item, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static XueStuCalendarLessonItemBinding inflateViewWithRoot(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (XueStuCalendarLessonItemBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.xue_stu_calendar_lesson_item, null, false, component);
    }

    /**
     * The view must be inflated from the lesson card layout, since the result is cast to this
     * binding type.
     */
    public static XueStuCalendarLessonItemBinding bindView(@NonNull View view) {
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static XueStuCalendarLessonItemBinding bindView(@NonNull View view, @Nullable Object component) {
        return (XueStuCalendarLessonItemBinding) bind(component, view,
                R.layout.xue_stu_calendar_lesson_item);
    }
}
