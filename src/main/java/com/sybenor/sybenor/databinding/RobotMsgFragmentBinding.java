/*
 * Declares the typed view handles and the view-model slot for the robot_msg_fragment layout.
 * Static factories either bind an existing view tree or inflate the layout. Each factory ends in
 * ViewDataBinding.bind or inflateInternal with that layout id, and the variants without a
 * component argument pass DataBindingUtil's default component. setViewModel is left to a subclass,
 * which stores the model and schedules a rebind.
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
import com.sybenor.sybenor.robot.viewmodel.RobotMsgFragmentViewModel;
import com.sybenor.sybenor.widget.LoadingView;

public abstract class RobotMsgFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backView;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final ConstraintLayout titleBarLayout;

  /**
   * Read through getViewModel and written only by a subclass's setViewModel.
   */
  @Bindable
  protected RobotMsgFragmentViewModel viewModel;

  /**
   * Stores the views the subclass resolves. _localFieldCount is the number of observable fields
   * the subclass watches.
   */
  protected RobotMsgFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backView, ConstraintLayout containerLayout, LoadingView loadingView,
      AppCompatTextView titleView, ConstraintLayout titleBarLayout, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backView = backView;
    this.containerLayout = containerLayout;
    this.loadingView = loadingView;
    this.titleView = titleView;
    this.titleBarLayout = titleBarLayout;
    this.recyclerView = recyclerView;
  }

  @Nullable
  public RobotMsgFragmentViewModel getViewModel() {
    return viewModel;
  }

  /**
   * This method receives RobotMsgFragmentViewModel as an argument and assigns it to "viewModel" variable declared inside this class.
   */
  public abstract void setViewModel(@Nullable RobotMsgFragmentViewModel viewModel);

  /**
   * view must be the root of an inflated robot_msg_fragment layout, and the result is cast to this
   * type.
   */
  public static RobotMsgFragmentBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RobotMsgFragmentBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    return (RobotMsgFragmentBinding)ViewDataBinding.bind(component, view, R.layout.robot_msg_fragment);
  }

  @NonNull
  public static RobotMsgFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller adds the returned root to a
    // container itself.
    return inflateWithoutRoot(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RobotMsgFragmentBinding inflateWithRoot(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated tree is added to root. With false, root only informs
    // the layout params.
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RobotMsgFragmentBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (RobotMsgFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.robot_msg_fragment, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static RobotMsgFragmentBinding inflateWithoutRoot(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (RobotMsgFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.robot_msg_fragment, null, false, component);
  }
}
