/*
 * Declares the binding for one task row of the lesson card. It holds the row's views, which are
 * passed in by a subclass constructor, and the bound task item, whose setter the subclass
 * implements. The static factories either inflate the row layout or bind an existing view; each
 * convenience overload routes through a variant that takes an explicit binding component, using
 * DataBindingUtil's default component.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel;
import com.sybenor.sybenor.widget.FakeBoldTextView;

/**
 * Subclasses supply setTaskItem and the binding logic. Callers such as the lesson card only use
 * the public view fields, the setter and the item getter.
 */
public abstract class XueStuCalendarLessonTaskItem1Binding extends ViewDataBinding {
    /**
     * View references are assigned once in the constructor and are final, so they stay the same
     * for the binding's lifetime.
     */
    @NonNull
    public final View bottomLine;
    @NonNull
    public final FakeBoldTextView casterName;
    @NonNull
    public final AppCompatImageView coastTeacherImg;
    @NonNull
    public final CardView coastTeacherImgCircle;
    @NonNull
    public final CardView extendImageLayout;
    @NonNull
    public final AppCompatImageView taskArrow;
    @NonNull
    public final AppCompatTextView taskDesc;
    @NonNull
    public final AppCompatImageView taskIcon;
    @NonNull
    public final AppCompatTextView taskStatus;
    @NonNull
    public final FakeBoldTextView taskTitle;
    @NonNull
    public final View topLine;
    /**
     * Marked bindable so data binding can report changes to it. Subclasses are expected to write
     * it in setTaskItem, and getTaskItem returns it.
     */
    @Bindable
    protected StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCourseCalendarTaskItem mTaskItem;

    /**
     * _localFieldCount tells the base class how many observed fields the subclass tracks. The
     * views come from the subclass's mapped binding array.
     */
    protected XueStuCalendarLessonTaskItem1Binding(Object _bindingComponent, View _root, int _localFieldCount
        , View bottomLine, FakeBoldTextView casterName, AppCompatImageView coastTeacherImg
        , CardView coastTeacherImgCircle, CardView extendImageLayout, AppCompatImageView taskArrow
        , AppCompatTextView taskDesc, AppCompatImageView taskIcon, AppCompatTextView taskStatus
        , FakeBoldTextView taskTitle, View topLine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomLine = bottomLine;
        this.casterName = casterName;
        this.coastTeacherImg = coastTeacherImg;
        this.coastTeacherImgCircle = coastTeacherImgCircle;
        this.extendImageLayout = extendImageLayout;
        this.taskArrow = taskArrow;
        this.taskDesc = taskDesc;
        this.taskIcon = taskIcon;
        this.taskStatus = taskStatus;
        this.taskTitle = taskTitle;
        this.topLine = topLine;
    }

    public abstract void setTaskItem(@Nullable StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCourseCalendarTaskItem TaskItem);

    @Nullable
    public StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCourseCalendarTaskItem getTaskItem() {
        return mTaskItem;
    }

    @NonNull
    public static XueStuCalendarLessonTaskItem1Binding inflateView(@NonNull LayoutInflater inflater) {
        return inflateView(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static XueStuCalendarLessonTaskItem1Binding inflateViewIntoRoot(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateViewWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static XueStuCalendarLessonTaskItem1Binding inflateViewWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (XueStuCalendarLessonTaskItem1Binding)ViewDataBinding.inflateInternal(inflater, R.layout.xue_stu_calendar_lesson_task_item1, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static XueStuCalendarLessonTaskItem1Binding inflateView(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes no parent and no attachment, so the inflated row has no layout parameters from a
        // container.
        return (XueStuCalendarLessonTaskItem1Binding)ViewDataBinding.inflateInternal(inflater, R.layout.xue_stu_calendar_lesson_task_item1, null, false, component);
    }

    /**
     * Wraps a view that is already inflated from this layout instead of inflating a new one.
     */
    public static XueStuCalendarLessonTaskItem1Binding bindView(@NonNull View view) {
        return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static XueStuCalendarLessonTaskItem1Binding bindViewWithComponent(@NonNull View view, @Nullable Object component) {
        // Uses the row layout id so the framework produces the matching binding type for the
        // existing view.
        return (XueStuCalendarLessonTaskItem1Binding)bind(component, view, R.layout.xue_stu_calendar_lesson_task_item1);
    }
}
