/*
 * Abstract binding for the plan title row layout. It holds the bound StudyCoursePlanTitleItem and
 * leaves setTitleItem to the concrete class. Its static inflate and bind factories all pass
 * R.layout.xue_stu_plan_title_item to ViewDataBinding.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel;

public abstract class XueStuPlanTitleItemBinding extends ViewDataBinding {
  @Bindable
  protected StudyCoursePlanFragmentViewModel.StudyCoursePlanTitleItem mTitleItem;

  /**
   * The local field count goes straight through to ViewDataBinding.
   */
  protected XueStuPlanTitleItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setTitleItem(@Nullable StudyCoursePlanFragmentViewModel.StudyCoursePlanTitleItem item);

  @Nullable
  public StudyCoursePlanFragmentViewModel.StudyCoursePlanTitleItem getTitleItem() {
    return mTitleItem;
  }

  @NonNull
  public static XueStuPlanTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static XueStuPlanTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<XueStuPlanTitleItemBinding>inflateInternal(inflater, R.layout.xue_stu_plan_title_item, null, false, component);
  }

  @NonNull
  public static XueStuPlanTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static XueStuPlanTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<XueStuPlanTitleItemBinding>inflateInternal(inflater, R.layout.xue_stu_plan_title_item, root, attachToRoot, component);
  }

  /**
   * Wraps an already inflated view of this layout using the default component.
   */
  public static XueStuPlanTitleItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static XueStuPlanTitleItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (XueStuPlanTitleItemBinding)bind(component, view, R.layout.xue_stu_plan_title_item);
  }
}
