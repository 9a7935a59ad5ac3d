/*
 * Data-binding base class for the tab screen layout `main_mine_tab_fragment`. It exposes its
 * `RecyclerView`, `SmartRefreshLayout`, settings image and `CommonStatusbar`, plus the bound
 * `MainMineTabFragmentViewModel`. Each static `inflate` and `bind` overload resolves to
 * `ViewDataBinding.inflateInternal` or `ViewDataBinding.bind` with that layout id. The short
 * overloads supply `DataBindingUtil.getDefaultComponent()`. The concrete subclass implements
 * `setViewModel`, which stores the model and triggers a rebind of the views that depend on it.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel;
import com.sybenor.sybenor.widget.CommonStatusbar;

public abstract class MainMineTabFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView listLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatImageView settingView;

  @NonNull
  public final CommonStatusbar statusBar;

  /**
   * Assigned only by the subclass's `setViewModel` and returned by `getViewModel`; it is null
   * until then.
   */
  @Bindable
  protected MainMineTabFragmentViewModel viewModel;

  /**
   * `_localFieldCount` tells the base class how many observable slots the subclass registers. The
   * views come from the subclass's layout mapping.
   */
  protected MainMineTabFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView listLayout, SmartRefreshLayout refreshLayout, AppCompatImageView settingView,
      CommonStatusbar statusBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listLayout = listLayout;
    this.refreshLayout = refreshLayout;
    this.settingView = settingView;
    this.statusBar = statusBar;
  }

  /**
   * Implementations must assign `viewModel` and request a rebind, so the adapter, listeners and
   * LiveData observers all switch to the new model.
   */
  public abstract void setViewModel(@Nullable MainMineTabFragmentViewModel viewModel);

  @Nullable
  public MainMineTabFragmentViewModel getViewModel() {
    return viewModel;
  }

  /**
   * The three-argument form uses the default binding component.
   */
  @NonNull
  public static MainMineTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MainMineTabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainMineTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast is valid because this layout id maps to this binding type.
    return (MainMineTabFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.main_mine_tab_fragment, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MainMineTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (MainMineTabFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.main_mine_tab_fragment, null, false, component);
  }

  /**
   * Reuses a view already inflated from this layout.
   */
  public static MainMineTabFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainMineTabFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view passed in must come from `main_mine_tab_fragment`, or the result is not this
    // binding.
    return (MainMineTabFragmentBinding)bind(component, view, R.layout.main_mine_tab_fragment);
  }
}
