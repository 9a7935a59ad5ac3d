/*
 * Declares typed references to the six views of the common_alert_dialog layout. It also provides
 * static factories that inflate that layout, either detached or into a parent, or that bind a view
 * already inflated from it. No view-model variable or getter is declared, so these final fields
 * are the only way the class exposes the views. The concrete subclass supplies every field in one
 * constructor call.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public abstract class CommonAlertDialogBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final AppCompatTextView descView;

  @NonNull
  public final AppCompatTextView leftView;

  @NonNull
  public final AppCompatTextView rightView;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final ConstraintLayout topLayout;

  protected CommonAlertDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout bottomLayout, AppCompatTextView descView, AppCompatTextView leftView,
      AppCompatTextView rightView, AppCompatTextView titleView, ConstraintLayout topLayout) {
    // _localFieldCount comes from the subclass. Each view field is final and assigned only here.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLayout = bottomLayout;
    this.descView = descView;
    this.leftView = leftView;
    this.rightView = rightView;
    this.titleView = titleView;
    this.topLayout = topLayout;
  }

  @NonNull
  public static CommonAlertDialogBinding inflateView(@NonNull LayoutInflater inflater) {
    // Delegates with the default component registered with DataBindingUtil.
    return inflateView(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommonAlertDialogBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the inflated root detached; the cast relies on
    // the layout producing this binding type.
    return (CommonAlertDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.common_alert_dialog, null, false, component);
  }

  @NonNull
  public static CommonAlertDialogBinding inflateViewAttached(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the same root and attachToRoot on, together with the default component.
    return inflateViewAttached(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommonAlertDialogBinding inflateViewAttached(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the root is added to the given ViewGroup; the binding still
    // describes the layout's own root.
    return (CommonAlertDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.common_alert_dialog, root, attachToRoot, component);
  }

  public static CommonAlertDialogBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommonAlertDialogBinding bindView(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from R.layout.common_alert_dialog instead of inflating a new
    // one.
    return (CommonAlertDialogBinding)bind(component, view, R.layout.common_alert_dialog);
  }
}
