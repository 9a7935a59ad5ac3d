/*
 * Declares the abstract binding for R.layout.activity_message_land, a layout with two FrameLayout
 * containers and a CustomTitleBar, plus one bindable MessageActivityViewModel. The containers are
 * exposed as listContainer and typeContainer. A subclass supplies setViewModel, and getViewModel
 * returns the stored model. The inflate and bind overloads use that layout id through
 * ViewDataBinding.inflateInternal and ViewDataBinding.bind, defaulting the component to
 * DataBindingUtil.getDefaultComponent().
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.common.titlebar.CustomTitleBar;
import com.sybenor.sybenor.message.viewmodel.MessageActivityViewModel;

public abstract class ActivityMessageLandBinding extends ViewDataBinding {
  /**
   * Stores the constructor's fragmentMessagelistContainer argument; the view's layout id and this
   * field name differ, so code reaches it only through this field.
   */
  @NonNull
  public final FrameLayout listContainer;

  /**
   * Stores the fragmentMessagetypeContainer argument in the same way, under a shorter field name.
   */
  @NonNull
  public final FrameLayout typeContainer;

  @NonNull
  public final CustomTitleBar titleBar;

  /**
   * Uses the same model type as ActivityMessageBinding, so one MessageActivityViewModel instance
   * can be given to either binding; it is null until set.
   */
  @Bindable
  protected MessageActivityViewModel viewModel;

  /**
   * Argument order must be the list container, then the type container, then the title bar,
   * because that is the order in which they are assigned.
   */
  protected ActivityMessageLandBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragmentMessagelistContainer, FrameLayout fragmentMessagetypeContainer,
      CustomTitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listContainer = fragmentMessagelistContainer;
    this.typeContainer = fragmentMessagetypeContainer;
    this.titleBar = titleBar;
  }

  /**
   * Abstract so the concrete binding can mark its dirty state when the model is replaced.
   */
  public abstract void setViewModel(@Nullable MessageActivityViewModel viewModel);

  @Nullable
  public MessageActivityViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static ActivityMessageLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMessageLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMessageLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout id specifically, so it yields a different view tree from the one built
    // by ActivityMessageBinding.
    return (ActivityMessageLandBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_message_land, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityMessageLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityMessageLandBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_message_land, null, false, component);
  }

  public static ActivityMessageLandBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMessageLandBinding bind(@NonNull View view, @Nullable Object component) {
    // The library checks that the view was inflated from R.layout.activity_message_land before
    // returning a binding.
    return (ActivityMessageLandBinding) ViewDataBinding.bind(component, view, R.layout.activity_message_land);
  }
}
