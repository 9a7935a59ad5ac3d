/*
 * Gives typed access to the views of one task row from the xue_stu_task_lesson_task_item1 layout
 * and carries one bindable task item. All inflate and bind overloads resolve through
 * ViewDataBinding with that layout id. setTaskItem is abstract;
 * XueStuTaskLessonTaskItem1BindingImpl implements it by storing the item in mTaskItem, setting a
 * dirty bit and requesting a rebind, and its executeBindings later copies the item's values into
 * these views.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel;

public abstract class XueStuTaskLessonTaskItem1Binding extends androidx.databinding.ViewDataBinding {

    /**
     * Current task item. XueStuTaskLessonTaskItem1BindingImpl's executeBindings reads it once per
     * pass; when it is null the row's root is set to GONE and the texts are cleared.
     */
    @Bindable
    protected StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyCourseTaskTaskItem mTaskItem;
    @NonNull
    public final View bottomLine;
    @NonNull
    public final com.sybenor.sybenor.widget.FakeBoldTextView casterName;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView coastTeacherImg;
    /**
     * The only view here that XueStuTaskLessonTaskItem1BindingImpl never writes to; it locates it
     * by id through sViewsWithIds rather than by tag.
     */
    @NonNull
    public final androidx.cardview.widget.CardView coastTeacherImgCircle;
    @NonNull
    public final androidx.cardview.widget.CardView extendImageLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView taskArrow;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView taskDesc;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView taskIcon;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView taskStatus;
    @NonNull
    public final com.sybenor.sybenor.widget.FakeBoldTextView taskTitle;
    @NonNull
    public final View topLine;
    /**
     * Argument order matters: XueStuTaskLessonTaskItem1BindingImpl passes slots of its bindings
     * array in this order, so bindings[3] becomes bottomLine and bindings[1] becomes topLine.
     */
    protected XueStuTaskLessonTaskItem1Binding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
        , View bottomLine
        , com.sybenor.sybenor.widget.FakeBoldTextView casterName
        , androidx.appcompat.widget.AppCompatImageView coastTeacherImg
        , androidx.cardview.widget.CardView coastTeacherImgCircle
        , androidx.cardview.widget.CardView extendImageLayout
        , androidx.appcompat.widget.AppCompatImageView taskArrow
        , androidx.appcompat.widget.AppCompatTextView taskDesc
        , androidx.appcompat.widget.AppCompatImageView taskIcon
        , androidx.appcompat.widget.AppCompatTextView taskStatus
        , com.sybenor.sybenor.widget.FakeBoldTextView taskTitle
        , View topLine
    ) {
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
    /**
     * In XueStuTaskLessonTaskItem1BindingImpl this stores the item, sets dirty bit 0x1 and
     * requests a rebind; the views change only when executeBindings runs later.
     */
    public abstract void setTaskItem(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyCourseTaskTaskItem TaskItem);
    /**
     * Returns the stored field, null until setTaskItem has been called.
     */
    @Nullable
    public com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyCourseTaskTaskItem getTaskItem() {
        return mTaskItem;
    }

    /**
     * No parent and not attached; uses DataBindingUtil's default component.
     */
    @NonNull
    public static XueStuTaskLessonTaskItem1Binding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static XueStuTaskLessonTaskItem1Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Every inflate path ends in inflateInternal with R.layout.xue_stu_task_lesson_task_item1.
     */
    @Deprecated
    @NonNull
    public static XueStuTaskLessonTaskItem1Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable java.lang.Object component) {
        return androidx.databinding.ViewDataBinding.<XueStuTaskLessonTaskItem1Binding>inflateInternal(inflater, R.layout.xue_stu_task_lesson_task_item1, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static XueStuTaskLessonTaskItem1Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object component) {
        return androidx.databinding.ViewDataBinding.<XueStuTaskLessonTaskItem1Binding>inflateInternal(inflater, R.layout.xue_stu_task_lesson_task_item1, null, false, component);
    }
    /**
     * Wraps a view already inflated from this same layout.
     */
    public static XueStuTaskLessonTaskItem1Binding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static XueStuTaskLessonTaskItem1Binding bind(@NonNull android.view.View view, @Nullable java.lang.Object component) {
        return (XueStuTaskLessonTaskItem1Binding)bind(component, view, R.layout.xue_stu_task_lesson_task_item1);
    }
}
