/*
 * Declares the binding for the robot info screen. It exposes six views as fields: the back button,
 * the container, the loading view, the title text, the title bar and a child RecyclerView. It also
 * holds a bindable RobotInfoFragmentViewModel whose setter the concrete subclass supplies. The
 * inflate and bind overloads all resolve to the robot_info_fragment layout through the library,
 * differing only in parent, attachment and binding component.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.robot.viewmodel.RobotInfoFragmentViewModel;
import com.sybenor.sybenor.widget.LoadingView;

public abstract class RobotInfoFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LoadingView loadingLayout;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final RecyclerView childRecyclerView;

  /**
   * Read by getViewModel; set only through the subclass's setViewModel.
   */
  @Bindable
  protected RobotInfoFragmentViewModel viewModel;

  /**
   * Views arrive in a fixed positional order and are stored under different names: back becomes
   * backButton, title becomes titleText and viewSwitchChildRecyclerview becomes childRecyclerView.
   * A subclass must pass them in exactly this order.
   */
  protected RobotInfoFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView back, ConstraintLayout container, LoadingView loadingLayout,
      AppCompatTextView title, ConstraintLayout titleBar, RecyclerView viewSwitchChildRecyclerview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = back;
    this.container = container;
    this.loadingLayout = loadingLayout;
    this.titleText = title;
    this.titleBar = titleBar;
    this.childRecyclerView = viewSwitchChildRecyclerview;
  }

  public abstract void setViewModel(@Nullable RobotInfoFragmentViewModel viewModel);

  @Nullable
  public RobotInfoFragmentViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static RobotInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RobotInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RobotInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the root only supplies layout parameters and the inflated tree is
    // returned unattached.
    return ViewDataBinding.<RobotInfoFragmentBinding>inflateInternal(inflater, R.layout.robot_info_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static RobotInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as above with no parent, so no parent layout parameters are applied.
    return ViewDataBinding.<RobotInfoFragmentBinding>inflateInternal(inflater, R.layout.robot_info_fragment, null, false, component);
  }

  public static RobotInfoFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RobotInfoFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from robot_info_fragment.
    return (RobotInfoFragmentBinding)bind(component, view, R.layout.robot_info_fragment);
  }
}
