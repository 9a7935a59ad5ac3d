/*
 * Declares the typed view handles and the view-model slot for the visitor course fragment layout,
 * plus static factories that inflate or bind that layout. Every inflate and bind overload ends in
 * ViewDataBinding's inflateInternal or bind with R.layout.visitor_course_fragment, using the
 * default DataBindingComponent when none is given. The subclass VisitorCourseFragmentBindingImpl
 * supplies setViewModel and the actual binding logic.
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
import com.sybenor.sybenor.visitor.viewmodel.VisitorCourseViewModel;
import com.sybenor.sybenor.widget.CommonStatusbar;
import com.sybenor.sybenor.widget.LoadingView;

public abstract class VisitorCourseFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView listLayout;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final CommonStatusbar statusBar;

  /**
   * Read by binding expressions through getViewModel; it is written only by the subclass's
   * setViewModel, which also schedules a rebind.
   */
  @Bindable
  protected VisitorCourseViewModel mViewModel;

  /**
   * The views arrive already located and cast by the subclass; _localFieldCount sizes the base
   * class's table of observed fields.
   */
  protected VisitorCourseFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView listLayout, LoadingView loadingView, SmartRefreshLayout refreshLayout,
      CommonStatusbar statusBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listLayout = listLayout;
    this.loadingView = loadingView;
    this.refreshLayout = refreshLayout;
    this.statusBar = statusBar;
  }

  public abstract void setViewModel(@Nullable VisitorCourseViewModel viewModel);

  @Nullable
  public VisitorCourseViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static VisitorCourseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the result is detached and its layout params are not resolved
    // against any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VisitorCourseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated layout is added to root, following LayoutInflater's
    // usual rule.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VisitorCourseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VisitorCourseFragmentBinding>inflateInternal(inflater, R.layout.visitor_course_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static VisitorCourseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VisitorCourseFragmentBinding>inflateInternal(inflater, R.layout.visitor_course_fragment, null, false, component);
  }

  /**
   * Use this on a view that is already the inflated root of visitor_course_fragment; the binding
   * is attached to that existing view tree.
   */
  public static VisitorCourseFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VisitorCourseFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (VisitorCourseFragmentBinding)bind(component, view, R.layout.visitor_course_fragment);
  }
}
