/*
 * Declares the typed handle for the item_course_discount_fragment layout: eight final references
 * to the discount card's views, among them its ConstraintLayout root, background image, name,
 * note, subject, buy label and current and old price texts. It holds no bindable variable, so
 * these fields are the only way this type exposes the views. The static inflate and bind methods
 * all resolve to the same layout and cast the library's result to this type, while the concrete
 * subclass fills the fields through the protected constructor.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.widget.FakeBoldTextView;

public abstract class ItemCourseDiscountFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView courseDiscountBg;

  @NonNull
  public final ConstraintLayout courseDiscountFragmentRoot;

  @NonNull
  public final FakeBoldTextView courseDiscountName;

  @NonNull
  public final TextView courseDiscountNote;

  @NonNull
  public final TextView courseDiscountSubject;

  @NonNull
  public final TextView courseDiscountToBuy;

  @NonNull
  public final FakeBoldTextView tvCoursePriceNow;

  @NonNull
  public final TextView tvCoursePriceOld;

  /**
   * Each reference is assigned once and is final; courseDiscountFragmentRoot is the layout's root
   * view itself, since the subclass passes slot 0 for it.
   */
  protected ItemCourseDiscountFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView courseDiscountBg, ConstraintLayout courseDiscountFragmentRoot,
      FakeBoldTextView courseDiscountName, TextView courseDiscountNote,
      TextView courseDiscountSubject, TextView courseDiscountToBuy,
      FakeBoldTextView tvCoursePriceNow, TextView tvCoursePriceOld) {
    super(_bindingComponent, _root, _localFieldCount);
    this.courseDiscountBg = courseDiscountBg;
    this.courseDiscountFragmentRoot = courseDiscountFragmentRoot;
    this.courseDiscountName = courseDiscountName;
    this.courseDiscountNote = courseDiscountNote;
    this.courseDiscountSubject = courseDiscountSubject;
    this.courseDiscountToBuy = courseDiscountToBuy;
    this.tvCoursePriceNow = tvCoursePriceNow;
    this.tvCoursePriceOld = tvCoursePriceOld;
  }

  @NonNull
  public static ItemCourseDiscountFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view is neither attached nor given a container's layout
    // params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCourseDiscountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemCourseDiscountFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_course_discount_fragment, null, false, component);
  }

  @NonNull
  public static ItemCourseDiscountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root and attachToRoot false, root only supplies layout params; with true,
    // the inflated view is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCourseDiscountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemCourseDiscountFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_course_discount_fragment, root, attachToRoot, component);
  }

  public static ItemCourseDiscountFragmentBinding bind(@NonNull View view) {
    // The view must be the root of an item_course_discount_fragment layout, since the result is
    // cast to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCourseDiscountFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemCourseDiscountFragmentBinding)ViewDataBinding.bind(component, view, R.layout.item_course_discount_fragment);
  }
}
