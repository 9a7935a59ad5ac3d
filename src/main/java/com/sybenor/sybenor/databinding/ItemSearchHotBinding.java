/*
 * Declares the hot-search row binding for R.layout.item_search_hot, and exposes the hot-word
 * TextView as a public field. The static inflate and bind methods build or attach a binding, and a
 * subclass implements setItem to store and show the SearchHotItem kept in mItem.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.search.viewmodel.SearchHintFragmentViewModel;

public abstract class ItemSearchHotBinding extends ViewDataBinding {
  @NonNull
  public static ItemSearchHotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This overload fills in DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSearchHotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes the binding type that is built; attachToRoot controls whether the view
    // is added to root.
    return ViewDataBinding.<ItemSearchHotBinding>inflateInternal(inflater, R.layout.item_search_hot, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSearchHotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSearchHotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is built without a parent and is not attached; adding it to the hierarchy is up to
    // the caller.
    return ViewDataBinding.<ItemSearchHotBinding>inflateInternal(inflater, R.layout.item_search_hot, null, false, component);
  }

  public static ItemSearchHotBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchHotBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from item_search_hot for this cast to match the binding
    // that is found.
    return (ItemSearchHotBinding)bind(component, view, R.layout.item_search_hot);
  }

  @Nullable
  public SearchHintFragmentViewModel.SearchHotItem getItem() {
    // Null until setItem is called, and again after setItem(null).
    return mItem;
  }

  public abstract void setItem(@Nullable SearchHintFragmentViewModel.SearchHotItem Item);

  /**
   * The subclass passes in the TextView it mapped from the layout, and this class publishes it as
   * hotWordText.
   */
  protected ItemSearchHotBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView hotWordText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hotWordText = hotWordText;
  }

  @Bindable
  protected SearchHintFragmentViewModel.SearchHotItem mItem;

  /**
   * Set once in the constructor, so callers can reach the hot-word text view directly.
   */
  @NonNull
  public final TextView hotWordText;
}
