/*
 * Data-binding base class for one row of a list: it holds typed references to the row's icon,
 * `more` image, title and `ShadowLayout` views, plus the bound `MineModelsItem`. Every static
 * `inflate` and `bind` overload ends in `ViewDataBinding.inflateInternal` or
 * `ViewDataBinding.bind` with layout `main_mine_fragment_models_item`. The overloads without a
 * component argument pass `DataBindingUtil.getDefaultComponent()`. A concrete subclass supplies
 * `setItem`, which stores the item and schedules the views to be refreshed.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel;

public abstract class MainMineFragmentModelsItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final AppCompatImageView more;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final ShadowLayout wordPopContentLayout;

  /**
   * Written only through the subclass's `setItem` and read by `getItem`; it stays null until an
   * item is set.
   */
  @Bindable
  protected MainMineTabFragmentViewModel.MineModelsItem item;

  /**
   * The subclass passes the number of observable fields it tracks as `_localFieldCount`, and the
   * four views it found in the inflated layout.
   */
  protected MainMineFragmentModelsItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView iconView, AppCompatImageView more,
      AppCompatTextView titleView, ShadowLayout wordPopContentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.more = more;
    this.titleView = titleView;
    this.wordPopContentLayout = wordPopContentLayout;
  }

  /**
   * Implementations must assign `item` and request a rebind, or the row keeps showing the previous
   * item's data.
   */
  public abstract void setItem(@Nullable MainMineTabFragmentViewModel.MineModelsItem item);

  @Nullable
  public MainMineTabFragmentViewModel.MineModelsItem getItem() {
    return item;
  }

  @NonNull
  public static MainMineFragmentModelsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so it behaves the same as the four-argument overload
    // called with `getDefaultComponent()`.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MainMineFragmentModelsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainMineFragmentModelsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because the layout id given here is the one mapped to this binding type.
    return (MainMineFragmentModelsItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.main_mine_fragment_models_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MainMineFragmentModelsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and `attachToRoot` false, so the caller must add the returned root view
    // to a parent itself.
    return (MainMineFragmentModelsItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.main_mine_fragment_models_item, null, false, component);
  }

  /**
   * Binds to a view already inflated from this layout instead of inflating a new one.
   */
  public static MainMineFragmentModelsItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainMineFragmentModelsItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (MainMineFragmentModelsItemBinding)bind(component, view, R.layout.main_mine_fragment_models_item);
  }
}
