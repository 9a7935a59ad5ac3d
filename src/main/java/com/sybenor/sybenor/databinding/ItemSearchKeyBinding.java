/*
 * Declares the search-key row binding for R.layout.item_search_key, and exposes its LinearLayout
 * root and key TextView as public fields. The static inflate and bind methods create or attach a
 * binding, and a subclass implements setItem to store and show the SearchKeyItem kept in mItem.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.search.viewmodel.SearchActivityViewModel;

public abstract class ItemSearchKeyBinding extends ViewDataBinding {
  @NonNull
  public static ItemSearchKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This overload fills in DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSearchKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id picks the binding type that is built; attachToRoot decides whether the view is
    // added to root.
    return ViewDataBinding.<ItemSearchKeyBinding>inflateInternal(inflater, R.layout.item_search_key, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSearchKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSearchKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is built without a parent and is not attached; the caller must add it to a view
    // hierarchy.
    return ViewDataBinding.<ItemSearchKeyBinding>inflateInternal(inflater, R.layout.item_search_key, null, false, component);
  }

  public static ItemSearchKeyBinding bind(@NonNull View view) {
    // This binds to an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchKeyBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from item_search_key for this cast to match the binding that is found.
    return (ItemSearchKeyBinding)bind(component, view, R.layout.item_search_key);
  }

  @Nullable
  public SearchActivityViewModel.SearchKeyItem getItem() {
    // Null until setItem is called, and again after setItem(null).
    return mItem;
  }

  /**
   * A subclass must store the item in mItem and schedule a rebind so the new key is shown.
   */
  public abstract void setItem(@Nullable SearchActivityViewModel.SearchKeyItem Item);

  /**
   * The subclass supplies the two views it mapped from the layout, and this constructor publishes
   * them as final fields.
   */
  protected ItemSearchKeyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, TextView keyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.keyText = keyText;
  }

  @Bindable
  protected SearchActivityViewModel.SearchKeyItem mItem;

  /**
   * Set once in the constructor and exposed so callers can reach the row's layout directly.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Set once in the constructor and exposed so callers can reach the key's text view directly.
   */
  @NonNull
  public final TextView keyText;
}
