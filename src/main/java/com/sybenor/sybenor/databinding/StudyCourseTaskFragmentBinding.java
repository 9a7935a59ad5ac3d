/*
 * Typed holder for the views of the study_course_task_fragment layout and for its bound
 * StudyCourseTaskFragmentViewModel. Nine view references are fixed in the constructor, among them
 * two separate RecyclerViews, listView and recyclerView. The view model sits in a protected field
 * written by the abstract setViewModel. The inflate and bind factories resolve everything against
 * R.layout.study_course_task_fragment through ViewDataBinding, adding DataBindingUtil's default
 * component where none is given.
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
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel;
import com.sybenor.sybenor.widget.LoadingView;

public abstract class StudyCourseTaskFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final ConstraintLayout planUnfinishLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final ConstraintLayout topContainer;

  /**
   * Stays null until a subclass's setViewModel stores a value; getViewModel just returns it.
   */
  @Bindable
  protected StudyCourseTaskFragmentViewModel viewModel;

  protected StudyCourseTaskFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView back, RecyclerView listLayout,
      LoadingView loadingLayout, ConstraintLayout planUnfinishLayout, SmartRefreshLayout refreshLayout,
      RecyclerView rv, AppCompatTextView title, ConstraintLayout titleBar,
      ConstraintLayout topContainer) {
    // Parameter names differ from field names: back goes to backButton, listLayout to listView,
    // loadingLayout to loadingView, rv to recyclerView and title to titleView. A subclass must
    // pass the views in this parameter order.
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = back;
    this.listView = listLayout;
    this.loadingView = loadingLayout;
    this.planUnfinishLayout = planUnfinishLayout;
    this.refreshLayout = refreshLayout;
    this.recyclerView = rv;
    this.titleView = title;
    this.titleBar = titleBar;
    this.topContainer = topContainer;
  }

  public abstract void setViewModel(@Nullable StudyCourseTaskFragmentViewModel viewModel);

  @Nullable
  public StudyCourseTaskFragmentViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static StudyCourseTaskFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Chains to the component overload with the default component, which inflates with no parent
    // and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StudyCourseTaskFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StudyCourseTaskFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated root is added to root; the returned binding wraps the
    // layout's root view either way.
    return ViewDataBinding.<StudyCourseTaskFragmentBinding>inflateInternal(inflater, R.layout.study_course_task_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static StudyCourseTaskFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<StudyCourseTaskFragmentBinding>inflateInternal(inflater, R.layout.study_course_task_fragment, null, false, component);
  }

  public static StudyCourseTaskFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StudyCourseTaskFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must be the root of this layout; the base bind returns the binding for that view and
    // layout id, and the cast narrows it.
    return (StudyCourseTaskFragmentBinding)bind(component, view, R.layout.study_course_task_fragment);
  }
}
