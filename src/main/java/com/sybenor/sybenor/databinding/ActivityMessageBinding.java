/*
 * Declares the abstract binding for R.layout.activity_message, exposing a FrameLayout container, a
 * CustomTitleBar, and one bindable MessageActivityViewModel. A subclass must implement
 * setViewModel, and getViewModel returns the stored field. The static inflate and bind overloads
 * use that layout id through ViewDataBinding.inflateInternal and ViewDataBinding.bind, supplying
 * DataBindingUtil.getDefaultComponent() when no component is passed.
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

public abstract class ActivityMessageBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final CustomTitleBar titleBar;

  @Bindable
  protected MessageActivityViewModel viewModel;

  /**
   * The container argument is named fragmentMessageContainer but is stored as fragmentContainer;
   * callers reach it only by the field name.
   */
  protected ActivityMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragmentMessageContainer, CustomTitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentMessageContainer;
    this.titleBar = titleBar;
  }

  /**
   * Abstract so the concrete binding can store the model and also mark which bindings must be
   * recomputed.
   */
  public abstract void setViewModel(@Nullable MessageActivityViewModel viewModel);

  @Nullable
  public MessageActivityViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflate paths funnel into this layout id; a null root with attachToRoot false yields a
    // detached hierarchy.
    return (ActivityMessageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_message, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityMessageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_message, null, false, component);
  }

  public static ActivityMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // The library checks that the view comes from R.layout.activity_message before handing back a
    // binding for it.
    return (ActivityMessageBinding) ViewDataBinding.bind(component, view, R.layout.activity_message);
  }
}
