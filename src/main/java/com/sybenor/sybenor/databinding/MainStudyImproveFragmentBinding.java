/*
 * Declares the typed binding for the main_study_improve_fragment layout. It exposes the list,
 * loading view and refresh layout as final fields and holds the view model variable vm. Every
 * static inflate overload ends in ViewDataBinding.inflateInternal with that layout, and the bind
 * overloads wrap a view already inflated from it. The forms without a component argument fill in
 * DataBindingUtil's default component. setVm is abstract; the implementing class stores the view
 * model and schedules a rebind of the views.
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
import com.sybenor.sybenor.study.viewmodel.MainStudyImproveFragmentViewModel;
import com.sybenor.sybenor.widget.LoadingView;

public abstract class MainStudyImproveFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView listLayout;

  @NonNull
  public final LoadingView loadingLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Written only through setVm, which also schedules a rebind. The getter just reads the
   * field and may return null.
   */
  @Bindable
  protected MainStudyImproveFragmentViewModel mVm;

  /**
   * Receives views the subclass has already located. _localFieldCount is the number of observable
   * slots the subclass will register, and it goes to ViewDataBinding unchanged.
   */
  protected MainStudyImproveFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView listLayout, LoadingView loadingLayout, SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listLayout = listLayout;
    this.loadingLayout = loadingLayout;
    this.refreshLayout = refreshLayout;
  }

  // The variable is named vm: a binding property named viewModel would be what the fragment's
  // `binding.apply { setVariable(N, viewModel) }` reads, binding null instead of its view model.
  public abstract void setVm(@Nullable MainStudyImproveFragmentViewModel viewModel);

  @Nullable
  public MainStudyImproveFragmentViewModel getVm() {
    return mVm;
  }

  /**
   * With a parent, the root takes that parent's layout params. With attachToRoot false, the caller
   * must still add the view to the parent.
   */
  @NonNull
  public static MainStudyImproveFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent, so the root view gets no parent layout params and stays detached.
   */
  @NonNull
  public static MainStudyImproveFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id is fixed here. root and attachToRoot keep their LayoutInflater meaning.
   */
  @NonNull
  @Deprecated
  public static MainStudyImproveFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainStudyImproveFragmentBinding>inflateInternal(inflater, com.sybenor.sybenor.R.layout.main_study_improve_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static MainStudyImproveFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MainStudyImproveFragmentBinding>inflateInternal(inflater, com.sybenor.sybenor.R.layout.main_study_improve_fragment, null, false, component);
  }

  public static MainStudyImproveFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainStudyImproveFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from main_study_improve_fragment and casts the result of
    // ViewDataBinding's layout-keyed bind to this type.
    return (MainStudyImproveFragmentBinding)bind(component, view, com.sybenor.sybenor.R.layout.main_study_improve_fragment);
  }
}
