/*
 * Declares the icon, tip text and action button of the xue_stu_plan_empty_item layout together
 * with its bindable empty item, and creates the binding by inflating that layout or by binding a
 * view already inflated from it. Overloads without a component pass DataBindingUtil's default
 * component on, so every path reaches inflateInternal or bind with the same layout id.
 * setEmptyItem is left to the subclass, and getEmptyItem returns what it stored.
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
import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel;

public abstract class XueStuPlanEmptyItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView optBtn;

  @NonNull
  public final TextView tipText;

  /**
   * Null until setEmptyItem runs; the subclass reads it in its binding pass.
   */
  @Bindable
  protected StudyCoursePlanFragmentViewModel.StudyCoursePlanEmptyItem mEmptyItem;

  /**
   * The subclass must pass the views in this order, optBtn before tipText, whatever their index in
   * its mapped array.
   */
  protected XueStuPlanEmptyItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView optBtn, TextView tipText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.optBtn = optBtn;
    this.tipText = tipText;
  }

  public abstract void setEmptyItem(
      @Nullable StudyCoursePlanFragmentViewModel.StudyCoursePlanEmptyItem emptyItem);

  @Nullable
  public StudyCoursePlanFragmentViewModel.StudyCoursePlanEmptyItem getEmptyItem() {
    return mEmptyItem;
  }

  @NonNull
  public static XueStuPlanEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static XueStuPlanEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<XueStuPlanEmptyItemBinding>inflateInternal(inflater, R.layout.xue_stu_plan_empty_item, root, attachToRoot, component);
  }

  @NonNull
  public static XueStuPlanEmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static XueStuPlanEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<XueStuPlanEmptyItemBinding>inflateInternal(inflater, R.layout.xue_stu_plan_empty_item, null, false, component);
  }

  /**
   * The view must be the root of this layout; the result is cast to this type.
   */
  public static XueStuPlanEmptyItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static XueStuPlanEmptyItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (XueStuPlanEmptyItemBinding)bind(component, view, R.layout.xue_stu_plan_empty_item);
  }
}
