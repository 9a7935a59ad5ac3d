/*
 * Declares the icon and hint-text view fields and the item variable for the task list's footer
 * row, plus static factories that inflate or bind the xue_stu_task_footer_item layout. Each
 * overload ends in a ViewDataBinding call with that layout id and uses DataBindingUtil's default
 * component unless one is given. The subclass implements setItem and the view updates.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel;

public abstract class XueStuTaskFooterItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final TextView textHintView;

  /**
   * The last item given to setItem, returned by getItem; it may be null.
   */
  @Bindable
  protected StudyCourseTaskFragmentViewModel.StudyCourseTaskFooterItem mItem;

  /**
   * The subclass passes in the views it mapped from the inflated layout; they are assigned once
   * here and never replaced.
   */
  protected XueStuTaskFooterItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView iconView, TextView textHintView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.textHintView = textHintView;
  }

  public abstract void setItem(@Nullable StudyCourseTaskFragmentViewModel.StudyCourseTaskFooterItem item);

  @Nullable
  public StudyCourseTaskFragmentViewModel.StudyCourseTaskFooterItem getItem() {
    return mItem;
  }

  @NonNull
  public static XueStuTaskFooterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot has the LayoutInflater meaning: true adds the view to root, and false only
    // borrows root's layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static XueStuTaskFooterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static XueStuTaskFooterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (XueStuTaskFooterItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.xue_stu_task_footer_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static XueStuTaskFooterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching the view.
    return (XueStuTaskFooterItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.xue_stu_task_footer_item, null, false, component);
  }

  public static XueStuTaskFooterItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static XueStuTaskFooterItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated from this layout.
    return (XueStuTaskFooterItemBinding)bind(component, view, R.layout.xue_stu_task_footer_item);
  }
}
