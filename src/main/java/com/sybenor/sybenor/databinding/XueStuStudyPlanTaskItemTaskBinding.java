/*
 * Holds the eight view references and the bindable plan task of a plan task row, plus static
 * methods that inflate its layout or bind to a view already holding it. Writing the task and
 * triggering a rebind belong to the implementing subclass, and getTask only returns the stored
 * field.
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

/**
 * A subclass finds the views, passes them to the constructor and implements setTask.
 */
public abstract class XueStuStudyPlanTaskItemTaskBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView badgeView;
    /**
     * This is typed as a plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View bgView;
    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final AppCompatTextView rewardView;
    @NonNull
    public final ConstraintLayout rewardStarsLayout;
    @NonNull
    public final AppCompatTextView starsCountView;
    @NonNull
    public final AppCompatImageView starsIconView;
    @NonNull
    public final AppCompatTextView titleView;
    /**
     * This field is protected so that the subclass's setter can write it and its binding pass can
     * read it.
     */
    @Bindable
    protected com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyPlanTaskItemTask mTask;

    /**
     * All eight views are handed in already found, and the local field count is passed straight to
     * ViewDataBinding.
     */
    protected XueStuStudyPlanTaskItemTaskBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView badgeView, View bgView, AppCompatImageView iconView, AppCompatTextView rewardView, ConstraintLayout rewardStarsLayout, AppCompatTextView starsCountView, AppCompatImageView starsIconView, AppCompatTextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.badgeView = badgeView;
        this.bgView = bgView;
        this.iconView = iconView;
        this.rewardView = rewardView;
        this.rewardStarsLayout = rewardStarsLayout;
        this.starsCountView = starsCountView;
        this.starsIconView = starsIconView;
        this.titleView = titleView;
    }

    /**
     * The implementation must store the task and request a rebind for the views to update.
     */
    public abstract void setTask(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyPlanTaskItemTask task);

    @Nullable
    public com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyPlanTaskItemTask getTask() {
        return mTask;
    }

    @NonNull
    public static XueStuStudyPlanTaskItemTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The overloads without a deprecation mark delegate with
        // DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static XueStuStudyPlanTaskItemTaskBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given and attachToRoot is false, so the root is returned unattached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static XueStuStudyPlanTaskItemTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
        return (XueStuStudyPlanTaskItemTaskBinding)ViewDataBinding.inflateInternal(inflater, R.layout.xue_stu_study_plan_task_item_task, null, false, _bindingComponent);
    }
    @Deprecated
    @NonNull
    public static XueStuStudyPlanTaskItemTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
        // Both inflate paths use the same layout resource and cast the result to this binding
        // type.
        return (XueStuStudyPlanTaskItemTaskBinding)ViewDataBinding.inflateInternal(inflater, R.layout.xue_stu_study_plan_task_item_task, root, attachToRoot, _bindingComponent);
    }
    /**
     * Binds to a view already inflated from this layout, using the default component.
     */
    public static XueStuStudyPlanTaskItemTaskBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static XueStuStudyPlanTaskItemTaskBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
        // The layout id passed in tells the data binding library which binding to create for the
        // view.
        return (XueStuStudyPlanTaskItemTaskBinding)bind(_bindingComponent, view, R.layout.xue_stu_study_plan_task_item_task);
    }
}
