/*
 * Binding type for the robot_device_msg_item layout. It holds the message switch, the title text
 * view and two bindable variables: a message setting info and a message item. Each static inflate
 * and bind method passes R.layout.robot_device_msg_item to ViewDataBinding, and the overloads
 * without a component argument use DataBindingUtil's default component. A concrete subclass
 * implements both setters.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.robot.model.RobotMsgSetInfo;
import com.sybenor.sybenor.robot.viewmodel.RobotMsgFragmentViewModel;
import com.sybenor.sybenor.widget.FakeBoldTextView;

public abstract class RobotDeviceMsgItemBinding extends ViewDataBinding {
  @NonNull
  public final Switch msgSwitch;

  @NonNull
  public final FakeBoldTextView msgTitle;

  /**
   * Holds the value last given to setMsgSetInfo. The getter returns it unchanged.
   */
  @Bindable
  protected RobotMsgSetInfo mMsgSetInfo;

  /**
   * Holds the item whose handler the subclass calls when the switch is toggled.
   */
  @Bindable
  protected RobotMsgFragmentViewModel.RobotDeviceMsgItem mMsgItem;

  /**
   * The robotMsgSwitch and robotMsgTitle arguments are stored in msgSwitch and msgTitle.
   */
  protected RobotDeviceMsgItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Switch robotMsgSwitch, FakeBoldTextView robotMsgTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.msgSwitch = robotMsgSwitch;
    this.msgTitle = robotMsgTitle;
  }

  /**
   * The subclass decides whether setting this value changes any view.
   */
  public abstract void setMsgSetInfo(@Nullable RobotMsgSetInfo msgSetInfo);

  @Nullable
  public RobotMsgSetInfo getMsgSetInfo() {
    return mMsgSetInfo;
  }

  public abstract void setMsgItem(
      @Nullable RobotMsgFragmentViewModel.RobotDeviceMsgItem msgItem);

  @Nullable
  public RobotMsgFragmentViewModel.RobotDeviceMsgItem getMsgItem() {
    return mMsgItem;
  }

  @NonNull
  public static RobotDeviceMsgItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the deprecated overload with a null root and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RobotDeviceMsgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RobotDeviceMsgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is also added to root.
    return ViewDataBinding.<RobotDeviceMsgItemBinding>inflateInternal(inflater, R.layout.robot_device_msg_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static RobotDeviceMsgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RobotDeviceMsgItemBinding>inflateInternal(inflater, R.layout.robot_device_msg_item, null, false, component);
  }

  public static RobotDeviceMsgItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RobotDeviceMsgItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the view to come from robot_device_msg_item.
    return (RobotDeviceMsgItemBinding)bind(component, view, R.layout.robot_device_msg_item);
  }
}
