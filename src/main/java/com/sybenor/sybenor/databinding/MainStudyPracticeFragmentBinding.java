/*
 * Declares the typed view handles and the view model slot for the study practice fragment layout,
 * plus the static entry points that create a binding for it. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.main_study_practice_fragment. Each bind call casts
 * whatever the library's bind returns for an existing view. The subclass maps the views into these
 * fields and implements setVm. Overloads that take no component pass
 * DataBindingUtil.getDefaultComponent().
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
import com.sybenor.sybenor.study.viewmodel.MainStudyPracticeFragmentViewModel;
import com.sybenor.sybenor.widget.LoadingView;

public abstract class MainStudyPracticeFragmentBinding extends ViewDataBinding {
  @NonNull
  public final MainStudyPracticeHeaderItemBinding headerLayout;

  @NonNull
  public final RecyclerView listLayout;

  @NonNull
  public final LoadingView loadingLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @Bindable
  protected MainStudyPracticeFragmentViewModel mVm;

  protected MainStudyPracticeFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MainStudyPracticeHeaderItemBinding headerLayout, RecyclerView listLayout,
      LoadingView loadingLayout, SmartRefreshLayout refreshLayout) {
    // _localFieldCount sizes the table of observed values the library keeps for this binding; the
    // subclass passes 8.
    super(_bindingComponent, _root, _localFieldCount);
    // The constructor only stores the handles; the subclass decides which mapped view goes into
    // which field.
    this.headerLayout = headerLayout;
    this.listLayout = listLayout;
    this.loadingLayout = loadingLayout;
    this.refreshLayout = refreshLayout;
  }

  // The variable is named vm: a binding property named viewModel would be what the fragment's
  // `binding.apply { setVariable(N, viewModel) }` reads, binding null instead of its view model.
  public abstract void setVm(@Nullable MainStudyPracticeFragmentViewModel viewModel);

  /**
   * Returns whatever setVm last stored. This is null before the first call or after passing
   * null.
   */
  @Nullable
  public MainStudyPracticeFragmentViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static MainStudyPracticeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainStudyPracticeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root without parent layout params,
    // so the caller must add it to a container.
    return ViewDataBinding.<MainStudyPracticeFragmentBinding>inflateInternal(inflater, R.layout.main_study_practice_fragment, null, false, component);
  }

  @NonNull
  public static MainStudyPracticeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with the default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainStudyPracticeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainStudyPracticeFragmentBinding>inflateInternal(inflater, R.layout.main_study_practice_fragment, root, attachToRoot, component);
  }

  /**
   * Attaches to a view that is already inflated instead of inflating a new one.
   */
  public static MainStudyPracticeFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainStudyPracticeFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from main_study_practice_fragment, the layout id
    // passed to the library's bind.
    return (MainStudyPracticeFragmentBinding)bind(component, view, R.layout.main_study_practice_fragment);
  }
}
