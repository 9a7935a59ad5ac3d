/*
 * Declares the typed binding for one row of robot_device_detail_item. It holds a card, title,
 * description, dot, image and timer view, plus the item slot for a
 * RobotDetailFragmentViewModel.RobotDeviceDetailItem. The views are fixed at construction; the
 * concrete setItem writes item and getItem returns it. The static inflate and bind overloads lead
 * into the variants that take a component, which call ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind for this layout.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.robot.viewmodel.RobotDetailFragmentViewModel;
import com.sybenor.sybenor.widget.FakeBoldTextView;

public abstract class RobotDeviceDetailItemBinding extends ViewDataBinding {
  @NonNull
  public final CardView deviceItemCard;

  @NonNull
  public final AppCompatTextView deviceItemDesc;

  @NonNull
  public final View deviceItemDot;

  @NonNull
  public final AppCompatImageView deviceItemImg;

  @NonNull
  public final AppCompatTextView deviceItemTimer;

  @NonNull
  public final FakeBoldTextView deviceItemTitle;

  /**
   * Written by setItem and read by getItem; null until a row is bound.
   */
  @Bindable
  protected RobotDetailFragmentViewModel.RobotDeviceDetailItem item;

  /**
   * Parameter names differ from the fields they fill: rebotDeviceItem goes to deviceItemCard, and
   * each rebotDeviceItemX goes to deviceItemX.
   */
  protected RobotDeviceDetailItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView rebotDeviceItem, AppCompatTextView rebotDeviceItemDesc, View rebotDeviceItemDot,
      AppCompatImageView rebotDeviceItemImg, AppCompatTextView rebotDeviceItemTimer,
      FakeBoldTextView rebotDeviceItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceItemCard = rebotDeviceItem;
    this.deviceItemDesc = rebotDeviceItemDesc;
    this.deviceItemDot = rebotDeviceItemDot;
    this.deviceItemImg = rebotDeviceItemImg;
    this.deviceItemTimer = rebotDeviceItemTimer;
    this.deviceItemTitle = rebotDeviceItemTitle;
  }

  /**
   * The subclass stores the item here and schedules a rebind that reattaches the card's click
   * listener.
   */
  public abstract void setItem(@Nullable RobotDetailFragmentViewModel.RobotDeviceDetailItem item);

  @Nullable
  public RobotDetailFragmentViewModel.RobotDeviceDetailItem getItem() {
    return item;
  }

  /**
   * Inflates with no parent, so the root receives no layout params from a container.
   */
  @NonNull
  public static RobotDeviceDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * For a list row, pass the parent with attachToRoot false: the layout params come from the
   * parent, while the adapter does the attaching.
   */
  @NonNull
  public static RobotDeviceDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a row view that is already inflated instead of creating one.
   */
  public static RobotDeviceDetailItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RobotDeviceDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (RobotDeviceDetailItemBinding)ViewDataBinding.inflateInternal(inflater,
        R.layout.robot_device_detail_item, null, false, component);
  }

  @Deprecated
  @NonNull
  public static RobotDeviceDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (RobotDeviceDetailItemBinding)ViewDataBinding.inflateInternal(inflater,
        R.layout.robot_device_detail_item, root, attachToRoot, component);
  }

  @Deprecated
  public static RobotDeviceDetailItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (RobotDeviceDetailItemBinding)ViewDataBinding.bind(component, view, R.layout.robot_device_detail_item);
  }
}
