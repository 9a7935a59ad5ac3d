/*
 * Declares the typed view fields and the bindable view model for the course list screen layout,
 * along with static entry points that inflate R.layout.study_course_fragment or bind an existing
 * view. Each entry point that does not take a component passes the default component from
 * DataBindingUtil, and every one returns this abstract type; the subclass supplies setViewModel.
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
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyCourseFragmentViewModel;
import com.sybenor.sybenor.widget.CommonEmptyView;
import com.sybenor.sybenor.widget.LoadingView;

public abstract class StudyCourseFragmentBinding extends ViewDataBinding {
  @NonNull
  public final CommonEmptyView emptyView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Subclasses write this field in setViewModel, and getViewModel returns it as is, so it is null
   * until a view model is set.
   */
  @Bindable
  protected StudyCourseFragmentViewModel viewModel;

  /**
   * Subclasses pass views positionally, so each argument must be the view that belongs in the
   * field it is assigned to.
   */
  protected StudyCourseFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonEmptyView emptyLayout, RecyclerView listLayout, LoadingView loadingLayout,
      SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyLayout;
    this.listView = listLayout;
    this.loadingView = loadingLayout;
    this.refreshLayout = refreshLayout;
  }

  public abstract void setViewModel(@Nullable StudyCourseFragmentViewModel viewModel);

  @Nullable
  public StudyCourseFragmentViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static StudyCourseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StudyCourseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StudyCourseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root is used only for layout parameters, and the inflated view
    // is left unattached.
    return ViewDataBinding.<StudyCourseFragmentBinding>inflateInternal(inflater, R.layout.study_course_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static StudyCourseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent here, so the root view of the layout gets no layout parameters from a
    // container.
    return ViewDataBinding.<StudyCourseFragmentBinding>inflateInternal(inflater, R.layout.study_course_fragment, null, false, component);
  }

  public static StudyCourseFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StudyCourseFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires the view to be the root of study_course_fragment, so any other view fails
    // here.
    return (StudyCourseFragmentBinding)bind(component, view, R.layout.study_course_fragment);
  }
}
