/*
 * Declares the typed binding for the study task list layout main_study_task_list_fragment,
 * exposing its floating bar, list, loading view and pull-to-refresh container as final fields. The
 * view model lives in mVm and is read back with getVm. The static inflate and bind overloads
 * differ only in whether the caller gives a parent, attachToRoot and a component; all of them
 * reach ViewDataBinding with this layout id.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.MainStudyTaskListFragmentViewModel;
import com.sybenor.sybenor.widget.LoadingView;

/**
 * Binding for the study task list screen. It holds the view model, and the subclass's setVm
 * decides when the views refresh.
 */
public abstract class MainStudyTaskListFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout floatLayout;

  @NonNull
  public final TextView floatTextView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final LoadingView loadingView;

  /**
   * Only exposed here; nothing in this class wires its refresh callbacks.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Written only through the subclass's setVm; getVm returns it unchanged, and it is null until
   * one has been set.
   */
  @Bindable
  protected MainStudyTaskListFragmentViewModel mVm;

  /**
   * Arguments arrive in layout order; the listLayout and loadingLayout arguments are stored as
   * listView and loadingView.
   */
  protected MainStudyTaskListFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout floatLayout, TextView floatTextView,
      RecyclerView listLayout, LoadingView loadingLayout, SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.floatLayout = floatLayout;
    this.floatTextView = floatTextView;
    this.listView = listLayout;
    this.loadingView = loadingLayout;
    this.refreshLayout = refreshLayout;
  }

  // The variable is named vm: a binding property named viewModel would be what the fragment's
  // `binding.apply { setVariable(N, viewModel) }` reads, binding null instead of its view model.
  public abstract void setVm(@Nullable MainStudyTaskListFragmentViewModel viewModel);

  @Nullable
  public MainStudyTaskListFragmentViewModel getVm() {
    return mVm;
  }

  /**
   * Inflates with no parent, through the component overload with DataBindingUtil's default
   * component.
   */
  @NonNull
  public static MainStudyTaskListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MainStudyTaskListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that takes an explicit component; the non-deprecated three-argument
   * overload calls it with the default component.
   */
  @NonNull
  @Deprecated
  public static MainStudyTaskListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainStudyTaskListFragmentBinding>inflateInternal(inflater, R.layout.main_study_task_list_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static MainStudyTaskListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MainStudyTaskListFragmentBinding>inflateInternal(inflater, R.layout.main_study_task_list_fragment, null, false, component);
  }

  /**
   * Binds a view already inflated from main_study_task_list_fragment instead of inflating a new
   * one.
   */
  public static MainStudyTaskListFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainStudyTaskListFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (MainStudyTaskListFragmentBinding)bind(component, view, R.layout.main_study_task_list_fragment);
  }
}
