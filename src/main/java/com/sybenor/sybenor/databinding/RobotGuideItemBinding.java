/*
 * Declares the binding for one robot guide step item: it holds the step icon and title views plus
 * a bindable RobotGuideItem, and the concrete subclass decides how setItem updates the views. The
 * static inflate and bind methods all end in the library's inflateInternal or bind with the
 * robot_guide_item layout, differing only in parent, attachment and binding component.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.robot.viewmodel.RobotGuideFragmentViewModel;

public abstract class RobotGuideItemBinding extends ViewDataBinding {
  /**
   * Read through getItem; written only by the subclass's setItem.
   */
  @Bindable
  protected RobotGuideFragmentViewModel.RobotGuideItem mItem;

  @NonNull
  public final ImageView stepIcon;

  @NonNull
  public final TextView stepTitle;

  protected RobotGuideItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView stepIcon, TextView stepTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.stepIcon = stepIcon;
    this.stepTitle = stepTitle;
  }

  public abstract void setItem(@Nullable RobotGuideFragmentViewModel.RobotGuideItem item);

  @Nullable
  public RobotGuideFragmentViewModel.RobotGuideItem getItem() {
    return mItem;
  }

  @NonNull
  public static RobotGuideItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the three-argument overload lets a caller supply a parent and
    // choose attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RobotGuideItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RobotGuideItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RobotGuideItemBinding>inflateInternal(inflater, R.layout.robot_guide_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static RobotGuideItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RobotGuideItemBinding>inflateInternal(inflater, R.layout.robot_guide_item, null, false, component);
  }

  public static RobotGuideItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RobotGuideItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from robot_guide_item.
    return (RobotGuideItemBinding)bind(component, view, R.layout.robot_guide_item);
  }
}
