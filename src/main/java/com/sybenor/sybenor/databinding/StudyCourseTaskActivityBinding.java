/*
 * Typed entry point for the study_course_task_activity layout, which has no named views and no
 * variables, so the class carries only inflate and bind factories. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.study_course_task_activity, and each bind overload
 * casts the base bind result for that layout id. Overloads without a component use
 * DataBindingUtil's default.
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

public abstract class StudyCourseTaskActivityBinding extends ViewDataBinding {
  protected StudyCourseTaskActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    // The concrete binding passes 0 here because the layout observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static StudyCourseTaskActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StudyCourseTaskActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StudyCourseTaskActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StudyCourseTaskActivityBinding>inflateInternal(inflater, R.layout.study_course_task_activity, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static StudyCourseTaskActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false: the root is created detached, as with the one-argument
    // overload that delegates here.
    return ViewDataBinding.<StudyCourseTaskActivityBinding>inflateInternal(inflater, R.layout.study_course_task_activity, null, false, component);
  }

  public static StudyCourseTaskActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StudyCourseTaskActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (StudyCourseTaskActivityBinding)bind(component, view, R.layout.study_course_task_activity);
  }
}
