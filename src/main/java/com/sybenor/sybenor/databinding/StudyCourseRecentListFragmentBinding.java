/*
 * Typed holder for the views of the study_course_recent_list_fragment layout and for the view
 * model bound to them. Every static inflate and bind method ends in ViewDataBinding with
 * R.layout.study_course_recent_list_fragment. The overloads that take no component pass
 * DataBindingUtil's default component. The view references are fixed once in the constructor. The
 * view model sits in a protected field that the abstract setViewModel fills and getViewModel
 * reads.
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
import com.sybenor.sybenor.study.viewmodel.StudyCourseRecentListFragmentViewModel;
import com.sybenor.sybenor.widget.CommonEmptyView;
import com.sybenor.sybenor.widget.LoadingView;

public abstract class StudyCourseRecentListFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final CommonEmptyView emptyView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final ConstraintLayout titleBar;

  /**
   * Null until a subclass's setViewModel stores a value, so getViewModel returns null right after
   * inflation.
   */
  @Bindable
  protected StudyCourseRecentListFragmentViewModel viewModel;

  protected StudyCourseRecentListFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView back, CommonEmptyView emptyLayout,
      RecyclerView listLayout, LoadingView loadingLayout, SmartRefreshLayout refreshLayout,
      AppCompatTextView title, ConstraintLayout titleBar) {
    // The local field count sizes the base class's table of observed fields; the concrete binding
    // for this layout passes 3, one slot for each LiveData it watches.
    super(_bindingComponent, _root, _localFieldCount);
    // Parameter names differ from field names: back becomes backButton, emptyLayout becomes
    // emptyView, listLayout becomes listView, loadingLayout becomes loadingView and title becomes
    // titleView, so callers must pass the views in this parameter order.
    this.backButton = back;
    this.emptyView = emptyLayout;
    this.listView = listLayout;
    this.loadingView = loadingLayout;
    this.refreshLayout = refreshLayout;
    this.titleView = title;
    this.titleBar = titleBar;
  }

  public abstract void setViewModel(@Nullable StudyCourseRecentListFragmentViewModel viewModel);

  @Nullable
  public StudyCourseRecentListFragmentViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static StudyCourseRecentListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component overload, which inflates with a null parent and attachToRoot
    // false, so the root comes back detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StudyCourseRecentListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StudyCourseRecentListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated root is added to root; the returned binding wraps the
    // layout's root view either way.
    return ViewDataBinding.<StudyCourseRecentListFragmentBinding>inflateInternal(inflater, R.layout.study_course_recent_list_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static StudyCourseRecentListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<StudyCourseRecentListFragmentBinding>inflateInternal(inflater, R.layout.study_course_recent_list_fragment, null, false, component);
  }

  public static StudyCourseRecentListFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StudyCourseRecentListFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind resolves the binding for this view and layout id, and the cast narrows it;
    // view must be the root of this layout.
    return (StudyCourseRecentListFragmentBinding)bind(component, view, R.layout.study_course_recent_list_fragment);
  }
}
