/*
 * Declares typed references to the eleven views of the robot_wifi_list_dialog layout, along with
 * static ways to obtain them. The inflate methods build a new view tree from that layout, and the
 * bind methods attach to a tree that already exists. Each overload without a component argument
 * fills in DataBindingUtil.getDefaultComponent() and delegates to the overload that takes one.
 * That overload names the layout and casts the result to this type. No binding variables are
 * declared, so the views are all this type exposes.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.widget.FakeBoldTextView;

public abstract class RobotWifiListDialogBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView closeImage;

  @NonNull
  public final ConstraintLayout closeView;

  @NonNull
  public final AppCompatImageView emptyImage;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final FakeBoldTextView emptyTip;

  @NonNull
  public final FakeBoldTextView emptyTitle;

  @NonNull
  public final ConstraintLayout loadingLayout;

  @NonNull
  public final FakeBoldTextView refreshBtn;

  @NonNull
  public final FakeBoldTextView titleView1;

  @NonNull
  public final FakeBoldTextView titleView2;

  @NonNull
  public final RecyclerView wifiListRecyclerView;

  /**
   * The subclass finds each view and passes it in positionally, so the argument order must match
   * the parameter order here. _localFieldCount goes to ViewDataBinding unchanged as the number of
   * observed fields; the implementation passes 0.
   */
  protected RobotWifiListDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView closeImage, ConstraintLayout closeView, AppCompatImageView emptyImage,
      ConstraintLayout emptyLayout, FakeBoldTextView emptyTip, FakeBoldTextView emptyTitle,
      ConstraintLayout loadingLayout, FakeBoldTextView refreshBtn, FakeBoldTextView titleView1,
      FakeBoldTextView titleView2, RecyclerView wifiListRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeImage = closeImage;
    this.closeView = closeView;
    this.emptyImage = emptyImage;
    this.emptyLayout = emptyLayout;
    this.emptyTip = emptyTip;
    this.emptyTitle = emptyTitle;
    this.loadingLayout = loadingLayout;
    this.refreshBtn = refreshBtn;
    this.titleView1 = titleView1;
    this.titleView2 = titleView2;
    this.wifiListRecyclerView = wifiListRecyclerView;
  }

  @NonNull
  public static RobotWifiListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component is null unless the app has installed one through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RobotWifiListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only lends its layout params to the new tree, and the caller
    // must add the view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RobotWifiListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast holds only when the data binding mapper produces a subclass of this type for
    // R.layout.robot_wifi_list_dialog.
    return (RobotWifiListDialogBinding)ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.robot_wifi_list_dialog, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static RobotWifiListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with attachToRoot false gives a detached root view that has no layout params
    // from a parent.
    return (RobotWifiListDialogBinding)ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.robot_wifi_list_dialog, null, false, bindingComponent);
  }

  public static RobotWifiListDialogBinding bind(@NonNull View view) {
    // The view must be the root of a tree inflated from this same layout, because the lookup is
    // keyed by that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RobotWifiListDialogBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (RobotWifiListDialogBinding)bind(bindingComponent, view, R.layout.robot_wifi_list_dialog);
  }
}
