/*
 * Declares the binding base for the course calendar's footer row, holding one public icon view and
 * the bindable footerItem, whose setter is left to the subclass. The inflate overloads all load
 * layout xue_stu_course_calendar_footer_item through ViewDataBinding.inflateInternal. The shorter
 * ones supply DataBindingUtil's default component and, for the two-argument form, a null parent
 * with no attachment. The bind overloads cast the binding the library finds or creates for an
 * existing view to this type.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class XueStuCourseCalendarFooterItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView icon;
    @Bindable
    protected com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarFooterItem mFooterItem;

    protected XueStuCourseCalendarFooterItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView icon
    ) {
        // _localFieldCount tells the base class how many observable fields the subclass listens
        // to.
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
    }
    public abstract void setFooterItem(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarFooterItem FooterItem);
    @Nullable
    public com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarFooterItem getFooterItem() {
        // Returns the field as last stored by a setFooterItem implementation, and null before any
        // value has been stored.
        return mFooterItem;
    }
    @NonNull
    public static XueStuCourseCalendarFooterItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static XueStuCourseCalendarFooterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static XueStuCourseCalendarFooterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.sybenor.sybenor.R.layout.xue_stu_course_calendar_footer_item, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static XueStuCourseCalendarFooterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.sybenor.sybenor.R.layout.xue_stu_course_calendar_footer_item, null, false, component);
    }

    public static XueStuCourseCalendarFooterItemBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static XueStuCourseCalendarFooterItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (XueStuCourseCalendarFooterItemBinding)bind(component, view, com.sybenor.sybenor.R.layout.xue_stu_course_calendar_footer_item);
    }
}
