/*
 * Declares the binding type for the study_course_recent_list_activity layout, which exposes no
 * views and no variables. It offers only static factories that inflate that layout or bind an
 * existing view. The overloads without a component use DataBindingUtil's default component and
 * delegate to the deprecated overloads, which do the work through ViewDataBinding.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public abstract class StudyCourseRecentListActivityBinding extends ViewDataBinding {

    protected StudyCourseRecentListActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    @NonNull
    public static StudyCourseRecentListActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static StudyCourseRecentListActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static StudyCourseRecentListActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (StudyCourseRecentListActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.study_course_recent_list_activity, null, false, component);
    }
    @Deprecated
    @NonNull
    public static StudyCourseRecentListActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (StudyCourseRecentListActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.study_course_recent_list_activity, root, attachToRoot, component);
    }
    public static StudyCourseRecentListActivityBinding bind(@NonNull View view) {
        // The cast assumes the view was inflated from this layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static StudyCourseRecentListActivityBinding bind(@NonNull View view, @Nullable Object component) {
        return (StudyCourseRecentListActivityBinding) ViewDataBinding.bind(component, view, R.layout.study_course_recent_list_activity);
    }
}
