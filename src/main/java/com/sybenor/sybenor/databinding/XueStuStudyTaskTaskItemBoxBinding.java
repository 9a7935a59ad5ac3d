/*
 * Declares the view fields and the bound box item for the task-box layout, plus the static entry
 * points that create its binding. Every inflate overload ends in inflateInternal with the
 * xue_stu_study_task_task_item_box layout, and every bind overload ends in the base bind with that
 * layout id. Overloads without a component argument pass the default component from
 * DataBindingUtil. XueStuStudyTaskTaskItemBoxBindingImpl supplies setBox, which stores into mBox.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel;

public abstract class XueStuStudyTaskTaskItemBoxBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final AppCompatTextView title;

    /**
     * Holds the item last given to setBox; getBox returns it unchanged, and it is null until one
     * is set.
     */
    @Bindable
    protected StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyTaskTaskItemBox mBox;

    protected XueStuStudyTaskTaskItemBoxBinding(Object _bindingComponent, View _root,
        int _localFieldCount, AppCompatImageView icon, AppCompatTextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.title = title;
    }

    /**
     * Implemented by XueStuStudyTaskTaskItemBoxBindingImpl, which stores the box, sets a dirty bit
     * and schedules a rebind; null is accepted.
     */
    public abstract void setBox(@Nullable StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyTaskTaskItemBox box);

    @Nullable
    public StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyTaskTaskItemBox getBox() {
        return mBox;
    }

    @NonNull
    public static XueStuStudyTaskTaskItemBoxBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static XueStuStudyTaskTaskItemBoxBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the inflated layout is added to root, following
        // LayoutInflater's rule.
        return ViewDataBinding.<XueStuStudyTaskTaskItemBoxBinding>inflateInternal(inflater, R.layout.xue_stu_study_task_task_item_box, root, attachToRoot, component);
    }

    @NonNull
    public static XueStuStudyTaskTaskItemBoxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static XueStuStudyTaskTaskItemBoxBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With no parent, the view is inflated detached, so no parent layout params are applied to
        // it.
        return ViewDataBinding.<XueStuStudyTaskTaskItemBoxBinding>inflateInternal(inflater, R.layout.xue_stu_study_task_task_item_box, null, false, component);
    }

    public static XueStuStudyTaskTaskItemBoxBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static XueStuStudyTaskTaskItemBoxBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The cast holds only if the view's binding belongs to the box layout, which bind resolves
        // from the layout id.
        return (XueStuStudyTaskTaskItemBoxBinding)bind(component, view, R.layout.xue_stu_study_task_task_item_box);
    }
}
