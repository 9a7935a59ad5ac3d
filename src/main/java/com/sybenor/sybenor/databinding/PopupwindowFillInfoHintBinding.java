/*
 * Gives typed access to the two views of the popupwindow_fill_info_hint layout: the hint text and
 * the triangle image. The static factories either inflate that layout or wrap an already inflated
 * view, and both routes return a binding cast to this type. The overloads without a component
 * argument pass DataBindingUtil's default component to the deprecated overloads that do the work.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public abstract class PopupwindowFillInfoHintBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView hint;

  @NonNull
  public final AppCompatImageView triangle;

  /**
   * Subclasses must pass the hint and triangle views in this order; both are final and set once
   * here.
   */
  protected PopupwindowFillInfoHintBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView hint, AppCompatImageView triangle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hint = hint;
    this.triangle = triangle;
  }

  public static PopupwindowFillInfoHintBinding bind(@NonNull View view) {
    // Delegates to the deprecated overload with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupwindowFillInfoHintBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind looks up the binding for this layout id, so the view must be the root
    // of popupwindow_fill_info_hint for the cast to hold.
    return (PopupwindowFillInfoHintBinding) ViewDataBinding.bind(component, view,
        R.layout.popupwindow_fill_info_hint);
  }

  @NonNull
  public static PopupwindowFillInfoHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PopupwindowFillInfoHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Routes to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PopupwindowFillInfoHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (PopupwindowFillInfoHintBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.popupwindow_fill_info_hint, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PopupwindowFillInfoHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the layout's own root layout parameters are not
    // applied, since LayoutInflater has no parent to build them from.
    return (PopupwindowFillInfoHintBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.popupwindow_fill_info_hint, null, false, component);
  }
}
