/*
 * Holds the two text views of the robot_progress_dialog layout, a title and a progress text.
 * Static factories either bind an existing tree or inflate the layout. The layout has no
 * view-model slot, and the views are reached through the public fields. Variants without a
 * component argument pass DataBindingUtil's default component.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.widget.FakeBoldTextView;

public abstract class RobotProgressDialogBinding extends ViewDataBinding {
  @NonNull
  public final FakeBoldTextView progressText;

  @NonNull
  public final FakeBoldTextView titleView;

  protected RobotProgressDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FakeBoldTextView progressText, FakeBoldTextView titleView) {
    // _localFieldCount is the number of observable fields the subclass watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.progressText = progressText;
    this.titleView = titleView;
  }

  /**
   * view must be the root of an inflated robot_progress_dialog layout, and the result is cast to
   * this type.
   */
  public static RobotProgressDialogBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RobotProgressDialogBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    return (RobotProgressDialogBinding)ViewDataBinding.bind(component, view, R.layout.robot_progress_dialog);
  }

  @NonNull
  public static RobotProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, leaving placement to the caller.
    return inflateWithoutRoot(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RobotProgressDialogBinding inflateWithRoot(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the tree is added to root.
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RobotProgressDialogBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (RobotProgressDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.robot_progress_dialog, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static RobotProgressDialogBinding inflateWithoutRoot(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (RobotProgressDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.robot_progress_dialog, null, false, component);
  }
}
