/*
 * Declares the binding base for the course calendar's empty-state row: three public views (icon,
 * tip text, action button) and the bindable emptyItem, whose setter is left to the subclass. The
 * static inflate and bind overloads all route to one layout, xue_stu_course_calendar_empty_item.
 * The shorter ones fill in DataBindingUtil's default component and, for the two-argument inflate,
 * a null parent without attaching. bind casts whatever binding the library returns for the view to
 * this type.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class XueStuCourseCalendarEmptyItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.TextView optButton;
    @NonNull
    public final android.widget.TextView tipText;
    @Bindable
    protected com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarEmptyItem mEmptyItem;

    protected XueStuCourseCalendarEmptyItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView icon
        , android.widget.TextView optButton
        , android.widget.TextView tipText
    ) {
        // _localFieldCount tells the base class how many observable fields the subclass listens
        // to.
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.optButton = optButton;
        this.tipText = tipText;
    }
    public abstract void setEmptyItem(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarEmptyItem EmptyItem);
    @Nullable
    public com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarEmptyItem getEmptyItem() {
        // Returns the field as last stored by setEmptyItem; the views show it only after the
        // pending rebind runs.
        return mEmptyItem;
    }
    @NonNull
    public static XueStuCourseCalendarEmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static XueStuCourseCalendarEmptyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static XueStuCourseCalendarEmptyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.sybenor.sybenor.R.layout.xue_stu_course_calendar_empty_item, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static XueStuCourseCalendarEmptyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.sybenor.sybenor.R.layout.xue_stu_course_calendar_empty_item, null, false, component);
    }

    public static XueStuCourseCalendarEmptyItemBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static XueStuCourseCalendarEmptyItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (XueStuCourseCalendarEmptyItemBinding)bind(component, view, com.sybenor.sybenor.R.layout.xue_stu_course_calendar_empty_item);
    }
}
