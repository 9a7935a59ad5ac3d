package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public abstract class StudyCoursePlanTodotaskItemBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView todoTaskCount;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView todoTaskIcon;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView todoTaskTitle;

    /**
     * The subclass passes in views it has already looked up; _localFieldCount is the number of
     * observable fields that subclass watches.
     */
    protected StudyCoursePlanTodotaskItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatTextView todoTaskCount
        , androidx.appcompat.widget.AppCompatImageView todoTaskIcon
        , androidx.appcompat.widget.AppCompatTextView todoTaskTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.todoTaskCount = todoTaskCount;
        this.todoTaskIcon = todoTaskIcon;
        this.todoTaskTitle = todoTaskTitle;
    }
    public abstract void setItem(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanTodoTaskItem item);
    @Nullable
    public com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanTodoTaskItem getItem() {
        return mItem;
    }

    /**
     * Written by the subclass's setItem and null until an item is set.
     */
    @Bindable
    protected com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanTodoTaskItem mItem;

    /**
     * Uses the default binding component; when attachToRoot is true, the inflated row is added to
     * root.
     */
    @NonNull
    public static StudyCoursePlanTodotaskItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static StudyCoursePlanTodotaskItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static StudyCoursePlanTodotaskItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (StudyCoursePlanTodotaskItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.study_course_plan_todotask_item, null, false, component);
    }
    @Deprecated
    @NonNull
    public static StudyCoursePlanTodotaskItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (StudyCoursePlanTodotaskItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.study_course_plan_todotask_item, root, attachToRoot, component);
    }
    /**
     * Binds a view that is already inflated; the cast assumes the view came from this layout.
     */
    public static StudyCoursePlanTodotaskItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static StudyCoursePlanTodotaskItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (StudyCoursePlanTodotaskItemBinding) ViewDataBinding.bind(component, view, R.layout.study_course_plan_todotask_item);
    }
}
