/*
 * Holds final references to the views of the robot_add_fragment layout and the bindable view
 * model. The constructor takes each view once from the subclass and keeps it for the binding's
 * lifetime. The static bind and inflate factories either wrap an existing root view or inflate the
 * layout. The overloads without a component use DataBindingUtil's default component and forward to
 * the deprecated overloads that do the work.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.robot.viewmodel.RobotAddFragmentViewModel;

/**
 * Fields for the views of robot_add_fragment plus the bound view model. The subclass wires the
 * views and implements setVm.
 */
public abstract class RobotAddFragmentBinding extends ViewDataBinding {
  /**
   * Protected so the subclass can store it in setVm; it is read back through getVm.
   */
  @Bindable
  protected RobotAddFragmentViewModel mVm;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout containerMain;

  @NonNull
  public final ConstraintLayout containerTop;

  @NonNull
  public final TextView containerTopTips;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView nextButton;

  /**
   * Filled from the constructor parameter rebotDeviceItem.
   */
  @NonNull
  public final CardView robotDeviceItem;

  /**
   * Filled from the constructor parameter rebotDeviceItemImg.
   */
  @NonNull
  public final AppCompatImageView robotDeviceItemImg;

  @NonNull
  public final ConstraintLayout rightOption;

  @NonNull
  public final ConstraintLayout robotAddBtn;

  @NonNull
  public final AppCompatImageView robotStatusConnected;

  @NonNull
  public final AppCompatImageView robotStatusImg;

  @NonNull
  public final TextView robotStatusTips;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final ConstraintLayout titleBar;

  /**
   * The subclass passes views in this exact order; several parameters share a type, such as the
   * ConstraintLayouts, so swapping two of them still compiles but binds the wrong view to a field.
   */
  protected RobotAddFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView back, ConstraintLayout container, ConstraintLayout containerMain,
      ConstraintLayout containerTop, TextView containerTopTips, TextView name, TextView nextButton,
      CardView rebotDeviceItem, AppCompatImageView rebotDeviceItemImg,
      ConstraintLayout rightOption, ConstraintLayout robotAddBtn,
      AppCompatImageView robotStatusConnected, AppCompatImageView robotStatusImg,
      TextView robotStatusTips, AppCompatTextView title, ConstraintLayout titleBar) {
    // The superclass is set up first, and only then are the view fields assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.container = container;
    this.containerMain = containerMain;
    this.containerTop = containerTop;
    this.containerTopTips = containerTopTips;
    this.name = name;
    this.nextButton = nextButton;
    this.robotDeviceItem = rebotDeviceItem;
    this.robotDeviceItemImg = rebotDeviceItemImg;
    this.rightOption = rightOption;
    this.robotAddBtn = robotAddBtn;
    this.robotStatusConnected = robotStatusConnected;
    this.robotStatusImg = robotStatusImg;
    this.robotStatusTips = robotStatusTips;
    this.title = title;
    this.titleBar = titleBar;
  }

  // The variable is named vm: a binding property named viewModel would be what the fragment's
  // `binding.apply { setVariable(N, viewModel) }` reads, binding null instead of its view model.
  public abstract void setVm(@Nullable RobotAddFragmentViewModel viewModel);

  @Nullable
  public RobotAddFragmentViewModel getVm() {
    // Returns null until setVm has stored a view model.
    return mVm;
  }

  public static RobotAddFragmentBinding bind(@NonNull View view) {
    // Uses the default component and the deprecated overload below.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RobotAddFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of robot_add_fragment.
    return (RobotAddFragmentBinding) ViewDataBinding.bind(component, view, R.layout.robot_add_fragment);
  }

  @NonNull
  public static RobotAddFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RobotAddFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RobotAddFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated layout is added to root, and the binding is returned
    // in either case.
    return (RobotAddFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.robot_add_fragment, root,
        attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static RobotAddFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the layout root's own layout parameters are not applied.
    return (RobotAddFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.robot_add_fragment, null,
        false, component);
  }
}
