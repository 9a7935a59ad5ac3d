/*
 * Declares the view fields and the item variable for the empty-state task row, plus static
 * factories that inflate or bind the xue_stu_task_empty_item layout. Every inflate and bind
 * overload ends in ViewDataBinding with that layout id and uses DataBindingUtil's default
 * component unless one is passed. The concrete subclass supplies setItem and the rebind logic.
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
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel;

public abstract class XueStuTaskEmptyItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView optButton;

  @NonNull
  public final TextView tipTextView;

  /**
   * Holds the item last passed to setItem; getItem returns it, and it may be null.
   */
  @Bindable
  protected StudyCourseTaskFragmentViewModel.StudyCourseTaskEmptyItem mItem;

  protected XueStuTaskEmptyItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, TextView optButton, TextView tipTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.optButton = optButton;
    this.tipTextView = tipTextView;
  }

  /**
   * The shown implementation stores the item, marks it dirty and requests a rebind.
   */
  public abstract void setItem(@Nullable StudyCourseTaskFragmentViewModel.StudyCourseTaskEmptyItem item);

  @Nullable
  public StudyCourseTaskFragmentViewModel.StudyCourseTaskEmptyItem getItem() {
    return mItem;
  }

  @NonNull
  public static XueStuTaskEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows LayoutInflater: true adds the inflated view to root, and false only
    // uses root for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static XueStuTaskEmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static XueStuTaskEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (XueStuTaskEmptyItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.xue_stu_task_empty_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static XueStuTaskEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root view gets no layout parameters from a container.
    return (XueStuTaskEmptyItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.xue_stu_task_empty_item, null, false, component);
  }

  public static XueStuTaskEmptyItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static XueStuTaskEmptyItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Gets the binding for a view that was already inflated from this layout.
    return (XueStuTaskEmptyItemBinding)bind(component, view, R.layout.xue_stu_task_empty_item);
  }
}
