/*
 * Declares the abstract binding for the xue_stu_plan_footer_item layout, holding the layout's icon
 * ImageView and hint TextView as final fields and one bindable footer item. The static inflate
 * overloads create the layout, and the bind overloads attach to a view that has already been
 * inflated. Each overload ends in ViewDataBinding, using the default binding component when none
 * is passed. The subclass supplies setFooterItem and the view updates.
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

public abstract class XueStuPlanFooterItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView textHintView;

  /**
   * Written through setFooterItem in the subclass; null is accepted and getFooterItem hands back
   * whatever was last stored.
   */
  @Bindable
  protected StudyCoursePlanFragmentViewModel.StudyCoursePlanFooterItem mFooterItem;

  /**
   * _localFieldCount is the number of observable fields the subclass watches. The two views come
   * from the subclass, which takes them out of the mapped hierarchy.
   */
  protected XueStuPlanFooterItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, TextView textHintView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.textHintView = textHintView;
  }

  public abstract void setFooterItem(
      @Nullable StudyCoursePlanFragmentViewModel.StudyCoursePlanFooterItem footerItem);

  @Nullable
  public StudyCoursePlanFragmentViewModel.StudyCoursePlanFooterItem getFooterItem() {
    return mFooterItem;
  }

  @NonNull
  public static XueStuPlanFooterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static XueStuPlanFooterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static XueStuPlanFooterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Under LayoutInflater rules, the row joins root only when root is non-null and attachToRoot
    // is true; otherwise root at most supplies layout params.
    return ViewDataBinding.<XueStuPlanFooterItemBinding>inflateInternal(inflater, R.layout.xue_stu_plan_footer_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static XueStuPlanFooterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the row's layout params stay unresolved until it is added to a
    // parent.
    return ViewDataBinding.<XueStuPlanFooterItemBinding>inflateInternal(inflater, R.layout.xue_stu_plan_footer_item, null, false, component);
  }

  public static XueStuPlanFooterItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static XueStuPlanFooterItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding mapper picks the class from the layout id, so the view must be the root of an
    // inflated footer item layout.
    return (XueStuPlanFooterItemBinding)bind(component, view, com.sybenor.sybenor.R.layout.xue_stu_plan_footer_item);
  }
}
