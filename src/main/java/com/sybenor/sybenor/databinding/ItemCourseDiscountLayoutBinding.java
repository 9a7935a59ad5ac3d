/*
 * Declares the typed handle for the item_course_discount_layout layout: a bold title text and the
 * RecyclerView that holds discount items. It has no bindable variable, so the two public fields
 * are how callers reach these views. The static inflate and bind methods all resolve to the same
 * layout and cast the library's result to this type, while the concrete subclass supplies the view
 * references through the protected constructor.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.widget.FakeBoldTextView;

public abstract class ItemCourseDiscountLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FakeBoldTextView courseListTitle;

  @NonNull
  public final RecyclerView discountRecyclerview;

  /**
   * Both references are final; the root view is not exposed here and is kept privately by the
   * subclass.
   */
  protected ItemCourseDiscountLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FakeBoldTextView courseListTitle, RecyclerView discountRecyclerview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.courseListTitle = courseListTitle;
    this.discountRecyclerview = discountRecyclerview;
  }

  @NonNull
  public static ItemCourseDiscountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCourseDiscountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the inflated root is returned detached.
    return (ItemCourseDiscountLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_course_discount_layout, null, false, component);
  }

  @NonNull
  public static ItemCourseDiscountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCourseDiscountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemCourseDiscountLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_course_discount_layout, root, attachToRoot, component);
  }

  /**
   * The view must be the root of an item_course_discount_layout layout, since the result is cast
   * to this type.
   */
  public static ItemCourseDiscountLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCourseDiscountLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemCourseDiscountLayoutBinding)ViewDataBinding.bind(component, view, R.layout.item_course_discount_layout);
  }
}
