/*
 * Declares the typed holder for the visitor course title row, which exposes no view fields, only a
 * bindable VisitorTitleItem. Instances come from the inflate or bind factories, which all resolve
 * against visitor_course_fragment_title_item. A concrete subclass implements setItem to apply the
 * item.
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
import com.sybenor.sybenor.visitor.viewmodel.VisitorCourseViewModel;

public abstract class VisitorCourseFragmentTitleItemBinding extends ViewDataBinding {
  /**
   * Null until setItem runs; getItem returns it as stored.
   */
  @Bindable
  protected VisitorCourseViewModel.VisitorTitleItem mItem;

  /**
   * Only the root is passed up, because this layout maps no child views into fields.
   */
  protected VisitorCourseFragmentTitleItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Null is allowed by the annotation.
   */
  public abstract void setItem(@Nullable VisitorCourseViewModel.VisitorTitleItem item);

  @Nullable
  public VisitorCourseViewModel.VisitorTitleItem getItem() {
    return mItem;
  }

  @NonNull
  public static VisitorCourseFragmentTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the library's default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VisitorCourseFragmentTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment.
    return ViewDataBinding.<VisitorCourseFragmentTitleItemBinding>inflateInternal(inflater, R.layout.visitor_course_fragment_title_item, null, false, component);
  }

  @Deprecated
  @NonNull
  public static VisitorCourseFragmentTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the row is added to root at once.
    return ViewDataBinding.<VisitorCourseFragmentTitleItemBinding>inflateInternal(inflater, R.layout.visitor_course_fragment_title_item, root, attachToRoot, component);
  }

  @NonNull
  public static VisitorCourseFragmentTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static VisitorCourseFragmentTitleItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VisitorCourseFragmentTitleItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the library which binding class to build for an already inflated view.
    return (VisitorCourseFragmentTitleItemBinding)bind(component, view, R.layout.visitor_course_fragment_title_item);
  }
}
