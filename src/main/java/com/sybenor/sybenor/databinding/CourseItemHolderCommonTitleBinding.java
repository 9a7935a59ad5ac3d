/*
 * Gives typed access to a layout whose single named view is a fake-bold title, with bind and
 * inflate overloads that resolve R.layout.course_item_holder_common_title and cast the result to
 * this type. Overloads without a component route through DataBindingUtil.getDefaultComponent().
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.widget.FakeBoldTextView;

public abstract class CourseItemHolderCommonTitleBinding extends ViewDataBinding {
  @NonNull
  public final FakeBoldTextView commonHolderTitle;
  
  /**
   * Stores the one view as given, with localFieldCount passed through to ViewDataBinding.
   */
  protected CourseItemHolderCommonTitleBinding(Object bindingComponent, View root, int localFieldCount, FakeBoldTextView commonHolderTitle) {
    super(bindingComponent, root, localFieldCount);
    this.commonHolderTitle = commonHolderTitle;
  }
  
  /**
   * Binds an existing view, expected to be the root of course_item_holder_common_title, using the
   * default component.
   */
  public static CourseItemHolderCommonTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  public static CourseItemHolderCommonTitleBinding bind(@NonNull View view, @Nullable Object component) {
    return (CourseItemHolderCommonTitleBinding)ViewDataBinding.bind(component, view, R.layout.course_item_holder_common_title);
  }
  
  /**
   * Inflates with no parent and no attachment, using the default component.
   */
  @NonNull
  public static CourseItemHolderCommonTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  /**
   * When attachToRoot is true the title view is added to root. The binding still wraps the title
   * view itself.
   */
  @NonNull
  public static CourseItemHolderCommonTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @NonNull
  public static CourseItemHolderCommonTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends in inflateInternal with this layout id.
    return (CourseItemHolderCommonTitleBinding)ViewDataBinding.inflateInternal(inflater, R.layout.course_item_holder_common_title, root, attachToRoot, component);
  }
  
  @Deprecated
  @NonNull
  public static CourseItemHolderCommonTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (CourseItemHolderCommonTitleBinding)ViewDataBinding.inflateInternal(inflater, R.layout.course_item_holder_common_title, null, false, component);
  }
}
