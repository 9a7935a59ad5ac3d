/*
 * Declares the binding for the study resource course screen: public view references, a bindable
 * view model field and static inflate and bind factories. A concrete subclass passes the views to
 * the constructor, which sets them once. setViewModel is abstract, so storing the model and
 * rebinding happen in that subclass, and getViewModel returns whatever it stored. Each factory
 * without a component delegates to the overload given DataBindingUtil's default component, which
 * inflates or binds R.layout.study_resource_course_activity.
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
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyResourceCourseActivityViewModel;
import com.sybenor.sybenor.widget.LoadingView;

public abstract class StudyResourceCourseActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final ConstraintLayout titleBar;

  /**
   * Written by the subclass's setViewModel and returned unchanged by getViewModel; null until set.
   */
  @Bindable
  protected StudyResourceCourseActivityViewModel viewModel;

  /**
   * Parameter and field names differ: listLayout is stored as recyclerView and title as titleView.
   */
  protected StudyResourceCourseActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView backButton, RecyclerView listLayout,
      LoadingView loadingView, SmartRefreshLayout refreshLayout, AppCompatTextView title,
      ConstraintLayout titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.recyclerView = listLayout;
    this.loadingView = loadingView;
    this.refreshLayout = refreshLayout;
    this.titleView = title;
    this.titleBar = titleBar;
  }

  public abstract void setViewModel(@Nullable StudyResourceCourseActivityViewModel viewModel);

  @Nullable
  public StudyResourceCourseActivityViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static StudyResourceCourseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StudyResourceCourseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StudyResourceCourseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the fixed layout and returns its generated binding.
    return ViewDataBinding.<StudyResourceCourseActivityBinding>inflateInternal(inflater, R.layout.study_resource_course_activity, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static StudyResourceCourseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<StudyResourceCourseActivityBinding>inflateInternal(inflater, R.layout.study_resource_course_activity, null, false, component);
  }

  public static StudyResourceCourseActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StudyResourceCourseActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this type.
    return (StudyResourceCourseActivityBinding)bind(component, view, R.layout.study_resource_course_activity);
  }
}
