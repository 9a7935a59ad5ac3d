/*
 * Holds the three tab views of the bottom bar and creates the binding. The inflate variants
 * inflate the layout with the default binding component, optionally into a parent. bind wraps a
 * view that is already inflated. The fields are set once in the constructor from the views found
 * in the layout.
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

import com.sybenor.sybenor.R;

/**
 * Binding of visitor_navigation_view (a merge layout): the three tabs of the visitor's bottom bar.
 */
public abstract class VisitorNavigationViewBinding extends ViewDataBinding {
  /**
   * First, second and third tab, in the order the constructor receives them.
   */
  @NonNull
  public final com.sybenor.sybenor.visitor.view.VisitorNavigationItemView firstItemView;

  @NonNull
  public final com.sybenor.sybenor.visitor.view.VisitorNavigationItemView secondItemView;

  @NonNull
  public final com.sybenor.sybenor.visitor.view.VisitorNavigationItemView thirdItemView;

  protected VisitorNavigationViewBinding(Object _bindingComponent, View _root, int _localFieldCount, com.sybenor.sybenor.visitor.view.VisitorNavigationItemView firstItemView, com.sybenor.sybenor.visitor.view.VisitorNavigationItemView secondItemView, com.sybenor.sybenor.visitor.view.VisitorNavigationItemView thirdItemView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstItemView = firstItemView;
    this.secondItemView = secondItemView;
    this.thirdItemView = thirdItemView;
  }

  @NonNull
  public static VisitorNavigationViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows the usual inflater rule: when it is true, the inflated views are added
    // to root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.visitor_navigation_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VisitorNavigationViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, with no parent and attachToRoot false.
    return ViewDataBinding.inflateInternal(inflater, R.layout.visitor_navigation_view, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static VisitorNavigationViewBinding bind(@NonNull View view) {
    // The base lookup returns a general binding for the layout id, and the cast narrows it to this
    // type.
    return (VisitorNavigationViewBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.visitor_navigation_view);
  }
}
