/*
 * Declares the public view fields and the bound task item for the task-item layout, plus the
 * static inflate and bind entry points that create or attach its binding. The constructor receives
 * eight views already located by its subclass and stores each in a fixed field, and setTask is
 * left for that subclass to implement. Every inflate overload ends in inflateInternal with the
 * xue_stu_study_task_task_item_task layout, and every bind overload ends in the base bind with
 * that layout id. Overloads without a component argument pass DataBindingUtil's default component.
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

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel;

public abstract class XueStuStudyTaskTaskItemTaskBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView badge;

    @NonNull
    public final View bg;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final AppCompatTextView reward;

    @NonNull
    public final ConstraintLayout rewardStarsLayout;

    @NonNull
    public final AppCompatTextView starsCount;

    @NonNull
    public final AppCompatImageView starsIcon;

    @NonNull
    public final AppCompatTextView title;

    /**
     * Holds the item last given to setTask; getTask returns it, and it is null until one is set.
     */
    @Bindable
    protected StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyTaskTaskItemTask mTask;

    /**
     * _localFieldCount is passed straight to ViewDataBinding. The eight view arguments are stored
     * in the order given and, per their annotations, must be non-null.
     */
    protected XueStuStudyTaskTaskItemTaskBinding(Object _bindingComponent, View _root,
        int _localFieldCount, AppCompatImageView badge, View bg, AppCompatImageView iconView,
        AppCompatTextView reward, ConstraintLayout rewardStarsLayout,
        AppCompatTextView starsCount, AppCompatImageView starsIcon, AppCompatTextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.badge = badge;
        this.bg = bg;
        this.iconView = iconView;
        this.reward = reward;
        this.rewardStarsLayout = rewardStarsLayout;
        this.starsCount = starsCount;
        this.starsIcon = starsIcon;
        this.title = title;
    }

    /**
     * Left to the subclass, which decides how storing a task schedules view updates; null is
     * accepted, per the annotation.
     */
    public abstract void setTask(@Nullable StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyTaskTaskItemTask task);

    @Nullable
    public StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyTaskTaskItemTask getTask() {
        return mTask;
    }

    @NonNull
    public static XueStuStudyTaskTaskItemTaskBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static XueStuStudyTaskTaskItemTaskBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the inflated layout is added to root, as LayoutInflater does.
        return ViewDataBinding.<XueStuStudyTaskTaskItemTaskBinding>inflateInternal(inflater, R.layout.xue_stu_study_task_task_item_task, root, attachToRoot, component);
    }

    @NonNull
    public static XueStuStudyTaskTaskItemTaskBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static XueStuStudyTaskTaskItemTaskBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With no parent, the view is inflated detached, so no parent layout params are applied to
        // it.
        return ViewDataBinding.<XueStuStudyTaskTaskItemTaskBinding>inflateInternal(inflater, R.layout.xue_stu_study_task_task_item_task, null, false, component);
    }

    public static XueStuStudyTaskTaskItemTaskBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static XueStuStudyTaskTaskItemTaskBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The cast holds only if the view's binding belongs to this layout, which bind resolves
        // from the layout id.
        return (XueStuStudyTaskTaskItemTaskBinding)bind(component, view, R.layout.xue_stu_study_task_task_item_task);
    }
}
