/*
 * Declares the typed binding for the study_resource_lesson_item layout: four text views and a
 * bindable lesson item from the view model. Its static inflate and bind methods go through
 * ViewDataBinding, which returns an instance of the concrete subclass and casts it to this type.
 * Callers then hand it an item through setItem, and the subclass maps that item onto the views.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class StudyResourceLessonItemBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView actionView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView lessonTitleView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView subjectLabelView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView subjectTitleView;
    @Bindable
    protected com.sybenor.sybenor.study.viewmodel.StudyResourceLessonActivityViewModel.StudyResourceLessonItem mItem;
    protected StudyResourceLessonItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatTextView actionView
        , androidx.appcompat.widget.AppCompatTextView lessonTitleView
        , androidx.appcompat.widget.AppCompatTextView subjectLabelView
        , androidx.appcompat.widget.AppCompatTextView subjectTitleView
    ) {
        // _localFieldCount is passed straight to ViewDataBinding, which uses it to size the
        // binding's observed-field slots.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionView = actionView;
        this.lessonTitleView = lessonTitleView;
        this.subjectLabelView = subjectLabelView;
        this.subjectTitleView = subjectTitleView;
    }
    /**
     * Implemented by the concrete subclass, which stores the item in mItem and schedules the views
     * to refresh.
     */
    public abstract void setItem(@Nullable com.sybenor.sybenor.study.viewmodel.StudyResourceLessonActivityViewModel.StudyResourceLessonItem Item);
    @Nullable
    public com.sybenor.sybenor.study.viewmodel.StudyResourceLessonActivityViewModel.StudyResourceLessonItem getItem() {
        return mItem;
    }
    @NonNull
    public static StudyResourceLessonItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent. When attachToRoot is true, the inflated layout is
        // added to root.
        return inflateComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static StudyResourceLessonItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateComponent(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static StudyResourceLessonItemBinding inflateComponent(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // This overload passes a null parent and does not attach, so the new root view has no
        // parent until the caller adds it.
        return (StudyResourceLessonItemBinding)ViewDataBinding.inflateInternal(inflater, com.sybenor.sybenor.R.layout.study_resource_lesson_item, null, false, component);
    }
    @Deprecated
    @NonNull
    public static StudyResourceLessonItemBinding inflateComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (StudyResourceLessonItemBinding)ViewDataBinding.inflateInternal(inflater, com.sybenor.sybenor.R.layout.study_resource_lesson_item, root, attachToRoot, component);
    }
    public static StudyResourceLessonItemBinding bind(@NonNull View view) {
        // Binds a view that has already been inflated from study_resource_lesson_item, using the
        // default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static StudyResourceLessonItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (StudyResourceLessonItemBinding)bind(component, view, com.sybenor.sybenor.R.layout.study_resource_lesson_item);
    }
}
