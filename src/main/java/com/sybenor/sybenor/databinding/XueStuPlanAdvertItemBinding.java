/*
 * Declares the views and the bindable advert item of the xue_stu_plan_advert_item layout, and
 * creates the binding either by inflating the layout or by attaching to a view already inflated
 * from it. Each overload without a component argument passes DataBindingUtil's default component
 * to the one that takes it, so every path ends in inflateInternal or bind with the same layout id.
 * The concrete subclass fills the view fields and implements setAdvertItem; getAdvertItem only
 * returns what that setter stored.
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
import androidx.viewpager2.widget.ViewPager2;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel;
import com.sybenor.sybenor.widget.IndicatorView;

public abstract class XueStuPlanAdvertItemBinding extends ViewDataBinding {
  @NonNull
  public final IndicatorView indicator;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stored by the subclass's setAdvertItem and read back in its binding pass; it stays null until
   * set, and null is accepted.
   */
  @Bindable
  protected StudyCoursePlanFragmentViewModel.StudyCoursePlanAdvertItem mAdvertItem;

  /**
   * The views arrive already located by the subclass; _localFieldCount is the number of observed
   * fields handed on to ViewDataBinding.
   */
  protected XueStuPlanAdvertItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IndicatorView indicator, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicator = indicator;
    this.viewPager = viewPager;
  }

  public abstract void setAdvertItem(
      @Nullable StudyCoursePlanFragmentViewModel.StudyCoursePlanAdvertItem advertItem);

  @Nullable
  public StudyCoursePlanFragmentViewModel.StudyCoursePlanAdvertItem getAdvertItem() {
    return mAdvertItem;
  }

  @NonNull
  public static XueStuPlanAdvertItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // As with LayoutInflater, root supplies layout params and attachToRoot decides whether the
    // view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static XueStuPlanAdvertItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<XueStuPlanAdvertItemBinding>inflateInternal(inflater, R.layout.xue_stu_plan_advert_item, root, attachToRoot, component);
  }

  @NonNull
  public static XueStuPlanAdvertItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static XueStuPlanAdvertItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<XueStuPlanAdvertItemBinding>inflateInternal(inflater, R.layout.xue_stu_plan_advert_item, null, false, component);
  }

  /**
   * The view must be the root of an inflated xue_stu_plan_advert_item layout; the result is cast
   * to this type.
   */
  public static XueStuPlanAdvertItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static XueStuPlanAdvertItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (XueStuPlanAdvertItemBinding)bind(component, view, R.layout.xue_stu_plan_advert_item);
  }
}
