/*
 * Holds the icon and title views and the bindable plan box item of the plan task box row, plus
 * static methods that inflate its layout or bind to a view already holding it. Storing the item
 * and driving a rebind are left to the subclass, and getTaskItemBox only returns the stored field.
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

/**
 * A subclass supplies the already-found views and implements setTaskItemBox.
 */
public abstract class XueStuStudyPlanTaskItemBoxBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final AppCompatTextView titleView;
    /**
     * This field is protected so that the subclass's setter can write it and its binding pass can
     * read it.
     */
    @Bindable
    protected com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyPlanTaskItemBox mTaskItemBox;

    /**
     * The view references arrive already found, so this base never looks views up itself.
     */
    protected XueStuStudyPlanTaskItemBoxBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView iconView, AppCompatTextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.titleView = titleView;
    }

    /**
     * The implementation must store the item and request a rebind for the views to change.
     */
    public abstract void setTaskItemBox(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyPlanTaskItemBox taskItemBox);

    @Nullable
    public com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyPlanTaskItemBox getTaskItemBox() {
        return mTaskItemBox;
    }

    @NonNull
    public static XueStuStudyPlanTaskItemBoxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The overloads without a deprecation mark delegate here with
        // DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static XueStuStudyPlanTaskItemBoxBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given and attachToRoot is false, so the inflated root is returned
        // unattached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static XueStuStudyPlanTaskItemBoxBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
        // Both inflate paths use the same layout resource, and the result is cast to this binding
        // type.
        return (XueStuStudyPlanTaskItemBoxBinding)ViewDataBinding.inflateInternal(inflater, R.layout.xue_stu_study_plan_task_item_box, null, false, _bindingComponent);
    }
    @Deprecated
    @NonNull
    public static XueStuStudyPlanTaskItemBoxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
        return (XueStuStudyPlanTaskItemBoxBinding)ViewDataBinding.inflateInternal(inflater, R.layout.xue_stu_study_plan_task_item_box, root, attachToRoot, _bindingComponent);
    }
    /**
     * Binds to a view already inflated from this layout, using the default binding component.
     */
    public static XueStuStudyPlanTaskItemBoxBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static XueStuStudyPlanTaskItemBoxBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
        // The layout id passed in tells the data binding library which binding to create for the
        // view.
        return (XueStuStudyPlanTaskItemBoxBinding)bind(_bindingComponent, view, R.layout.xue_stu_study_plan_task_item_box);
    }
}
