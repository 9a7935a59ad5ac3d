/*
 * Binding type for the robot_device_item layout. It holds final references to the card, its image,
 * the name text, the right option area and the add button, and it holds the bindable robot device
 * item. Each static inflate and bind method passes R.layout.robot_device_item to ViewDataBinding.
 * The overloads without a component argument use DataBindingUtil's default component. A concrete
 * subclass implements setRobotDeviceItem and decides how the item reaches the views.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.robot.viewmodel.RobotSearchFragmentViewModel;

public abstract class RobotDeviceItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView name;

  @NonNull
  public final CardView robotDeviceItem;

  @NonNull
  public final AppCompatImageView robotDeviceItemImg;

  @NonNull
  public final ConstraintLayout rightOption;

  @NonNull
  public final ConstraintLayout robotAddBtn;

  /**
   * Holds the item last passed to the subclass setter. It is null until a setter call, and
   * getRobotDeviceItem returns it unchanged.
   */
  @Bindable
  protected RobotSearchFragmentViewModel.RobotDeviceItem mRobotDeviceItem;

  /**
   * The card and image arguments are stored in robotDeviceItem and robotDeviceItemImg. The view
   * arguments are assigned only here, so the references stay fixed for the life of the binding.
   */
  protected RobotDeviceItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView name, CardView rebotDeviceItem, AppCompatImageView rebotDeviceItemImg,
      ConstraintLayout rightOption, ConstraintLayout robotAddBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.name = name;
    this.robotDeviceItem = rebotDeviceItem;
    this.robotDeviceItemImg = rebotDeviceItemImg;
    this.rightOption = rightOption;
    this.robotAddBtn = robotAddBtn;
  }

  /**
   * The subclass implements this: it stores the item, marks it dirty and requests a rebind, so
   * views change on the next binding pass rather than at once.
   */
  public abstract void setRobotDeviceItem(
      @Nullable RobotSearchFragmentViewModel.RobotDeviceItem robotDeviceItem);

  @Nullable
  public RobotSearchFragmentViewModel.RobotDeviceItem getRobotDeviceItem() {
    return mRobotDeviceItem;
  }

  @NonNull
  public static RobotDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the deprecated component overload with a null root, so the new view is not
    // attached to any parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RobotDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RobotDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and returns its binding. When attachToRoot is true, the view is also
    // added to root.
    return ViewDataBinding.<RobotDeviceItemBinding>inflateInternal(inflater, R.layout.robot_device_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static RobotDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RobotDeviceItemBinding>inflateInternal(inflater, R.layout.robot_device_item, null, false, component);
  }

  /**
   * Builds a binding for a view that was already inflated. The cast below expects the view to come
   * from robot_device_item.
   */
  public static RobotDeviceItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RobotDeviceItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (RobotDeviceItemBinding)bind(component, view, R.layout.robot_device_item);
  }
}
