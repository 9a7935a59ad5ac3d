/*
 * Declares the typed binding for the robot detail screen. It holds eight final view references and
 * the view model slot mVm, all set once through the constructor. Callers get an instance through a
 * static inflate or bind method. Each of these ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.robot_detail_fragment; the overloads without a component only
 * add the default DataBindingComponent. The concrete setVm writes mVm, and getVm returns it.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.sybenor.sybenor.robot.viewmodel.RobotDetailFragmentViewModel;
import com.sybenor.sybenor.widget.LoadingView;

/**
 * Typed view holder for R.layout.robot_detail_fragment. Each public field is one view from that
 * layout and is fixed at construction. The subclass supplies setVm and the binding logic.
 */
public abstract class RobotDetailFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final ImageView robotIcon;

  @NonNull
  public final TextView searchTips;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Written by setVm and read back by getVm. It is null until a view model is set, and while it is
   * null the subclass gives the back button no listener and the list no adapter.
   */
  @Bindable
  protected RobotDetailFragmentViewModel mVm;

  /**
   * Receives views the subclass has already found. _localFieldCount tells ViewDataBinding how many
   * observable slots to track; the subclass passes 2 for this layout.
   */
  protected RobotDetailFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backButton, ConstraintLayout container, LoadingView loadingView,
      ImageView robotIcon, TextView searchTips, AppCompatTextView titleView, ConstraintLayout titleBar,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.container = container;
    this.loadingView = loadingView;
    this.robotIcon = robotIcon;
    this.searchTips = searchTips;
    this.titleView = titleView;
    this.titleBar = titleBar;
    this.recyclerView = recyclerView;
  }

  // The variable is named vm: a binding property named viewModel would be what the fragment's
  // `binding.apply { setVariable(N, viewModel) }` reads, binding null instead of its view model.
  public abstract void setVm(@Nullable RobotDetailFragmentViewModel viewModel);

  /**
   * Returns the last value passed to setVm, or null if none was set.
   */
  @Nullable
  public RobotDetailFragmentViewModel getVm() {
    return mVm;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container.
   */
  @NonNull
  public static RobotDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes root and attachToRoot through; with attachToRoot false the root only supplies layout
   * params and does not receive the view.
   */
  @NonNull
  public static RobotDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view tree already inflated from robot_detail_fragment instead of inflating a new one.
   */
  public static RobotDetailFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The overloads that take a component are where every path ends; each casts the ViewDataBinding
   * returned for this layout id to this type.
   */
  @Deprecated
  @NonNull
  public static RobotDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (RobotDetailFragmentBinding)ViewDataBinding.inflateInternal(inflater,
        R.layout.robot_detail_fragment, null, false, component);
  }

  @Deprecated
  @NonNull
  public static RobotDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (RobotDetailFragmentBinding)ViewDataBinding.inflateInternal(inflater,
        R.layout.robot_detail_fragment, root, attachToRoot, component);
  }

  @Deprecated
  public static RobotDetailFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (RobotDetailFragmentBinding)ViewDataBinding.bind(component, view, R.layout.robot_detail_fragment);
  }
}
