/*
 * Wraps the views of the dialog_common_layout resource in one object: a title text, a message
 * text, two text buttons with a middle line between them, a divider view and two linear layouts.
 * Every static factory ends in a ViewDataBinding call with that layout id, which either inflates
 * the resource or binds an existing view tree. Views arrive once through the protected constructor
 * and are kept in final fields.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public abstract class DialogCommonLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView alertMsgText;

  @NonNull
  public final TextView alertTitleText;

  @NonNull
  public final LinearLayout commonDialogLayout;

  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final TextView middleLine;

  @NonNull
  public final TextView quitCancel;

  @NonNull
  public final TextView quitOk;

  @NonNull
  public final View viewLine;

  /**
   * Parameters follow the alphabetical order of the field names. Callers must keep that order,
   * because swapping two arguments of the same type, such as quitCancel and quitOk, would still
   * compile but attach each field to the other button.
   */
  protected DialogCommonLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView alertMsgText, TextView alertTitleText, LinearLayout commonDialogLayout,
      LinearLayout layoutRoot, TextView middleLine, TextView quitCancel, TextView quitOk,
      View viewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alertMsgText = alertMsgText;
    this.alertTitleText = alertTitleText;
    this.commonDialogLayout = commonDialogLayout;
    this.layoutRoot = layoutRoot;
    this.middleLine = middleLine;
    this.quitCancel = quitCancel;
    this.quitOk = quitOk;
    this.viewLine = viewLine;
  }

  @NonNull
  public static DialogCommonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the default component and no parent, so the tree is inflated detached and without a
    // parent's layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogCommonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogCommonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is given but attachToRoot is false, root only supplies layout parameters and the
    // inflated tree is returned unattached.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_common_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogCommonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_common_layout, null, false, component);
  }

  public static DialogCommonLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCommonLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The library returns a ViewDataBinding for the layout id, so this cast holds only because
    // that id maps to a subclass of this type.
    return (DialogCommonLayoutBinding)bind(component, view, R.layout.dialog_common_layout);
  }
}
