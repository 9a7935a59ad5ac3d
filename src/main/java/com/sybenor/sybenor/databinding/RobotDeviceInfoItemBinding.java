/*
 * Declares the typed binding for one row of robot_device_info_item. It holds a card, a title and a
 * description view, plus an item slot typed RobotInfoFragmentViewModel.RobotDeviceInfoItem. The
 * views are fixed at construction; the concrete setItem stores item and getItem returns it. The
 * static inflate and bind overloads add the default DataBindingComponent and end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind for this layout.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.robot.viewmodel.RobotInfoFragmentViewModel;
import com.sybenor.sybenor.widget.FakeBoldTextView;

public abstract class RobotDeviceInfoItemBinding extends ViewDataBinding {
  @NonNull
  public final CardView deviceItemCard;

  @NonNull
  public final AppCompatTextView deviceItemDesc;

  @NonNull
  public final FakeBoldTextView deviceItemTitle;

  /**
   * Written by setItem; no view update in the subclass reads it.
   */
  @Bindable
  protected RobotInfoFragmentViewModel.RobotDeviceInfoItem item;

  /**
   * rebotDeviceItem fills deviceItemCard, and each rebotDeviceItemX fills deviceItemX.
   */
  protected RobotDeviceInfoItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView rebotDeviceItem, AppCompatTextView rebotDeviceItemDesc,
      FakeBoldTextView rebotDeviceItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceItemCard = rebotDeviceItem;
    this.deviceItemDesc = rebotDeviceItemDesc;
    this.deviceItemTitle = rebotDeviceItemTitle;
  }

  public abstract void setItem(@Nullable RobotInfoFragmentViewModel.RobotDeviceInfoItem item);

  /**
   * Returns the last item stored by setItem, or null if none was stored.
   */
  @Nullable
  public RobotInfoFragmentViewModel.RobotDeviceInfoItem getItem() {
    return item;
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static RobotDeviceInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Pass the list's parent with attachToRoot false to get its layout params while the adapter does
   * the attaching.
   */
  @NonNull
  public static RobotDeviceInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from this layout.
   */
  public static RobotDeviceInfoItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RobotDeviceInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (RobotDeviceInfoItemBinding)ViewDataBinding.inflateInternal(inflater,
        R.layout.robot_device_info_item, null, false, component);
  }

  @Deprecated
  @NonNull
  public static RobotDeviceInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (RobotDeviceInfoItemBinding)ViewDataBinding.inflateInternal(inflater,
        R.layout.robot_device_info_item, root, attachToRoot, component);
  }

  @Deprecated
  public static RobotDeviceInfoItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (RobotDeviceInfoItemBinding)ViewDataBinding.bind(component, view, R.layout.robot_device_info_item);
  }
}
