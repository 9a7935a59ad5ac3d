/*
 * Declares the view references for the course value box item, plus static entry points that
 * inflate or bind item_course_value_box_layout. Each overload without a component argument passes
 * DataBindingUtil's default component on to a deprecated overload. That overload calls
 * ViewDataBinding with the layout resource and casts the result to this type. A concrete subclass
 * supplies the views from its mapped array to the protected constructor, which keeps them in final
 * fields.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.widget.FakeBoldTextView;

public abstract class ItemCourseValueBoxLayoutBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout courseValueBoxItemRoot;

  @NonNull
  public final FakeBoldTextView tvCoursePriceNow;

  @NonNull
  public final TextView tvCoursePriceOld;

  @NonNull
  public final FakeBoldTextView valueBoxName1;

  @NonNull
  public final FakeBoldTextView valueBoxName2;

  @NonNull
  public final TextView valueBoxNote1;

  @NonNull
  public final TextView valueBoxNote2;

  @NonNull
  public final TextView valueBoxSubject1;

  @NonNull
  public final TextView valueBoxSubject2;

  @NonNull
  public final TextView valueBoxViewButton;

  /**
   * Arguments follow field order, not layout order; the subclass casts each one from a fixed index
   * of its bindings array, so reordering a parameter needs the matching change there.
   */
  protected ItemCourseValueBoxLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout courseValueBoxItemRoot,
      FakeBoldTextView tvCoursePriceNow, TextView tvCoursePriceOld, FakeBoldTextView valueBoxName1,
      FakeBoldTextView valueBoxName2, TextView valueBoxNote1, TextView valueBoxNote2,
      TextView valueBoxSubject1, TextView valueBoxSubject2, TextView valueBoxViewButton) {
    // _localFieldCount is the number of observable fields the binding tracks; the concrete
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.courseValueBoxItemRoot = courseValueBoxItemRoot;
    this.tvCoursePriceNow = tvCoursePriceNow;
    this.tvCoursePriceOld = tvCoursePriceOld;
    this.valueBoxName1 = valueBoxName1;
    this.valueBoxName2 = valueBoxName2;
    this.valueBoxNote1 = valueBoxNote1;
    this.valueBoxNote2 = valueBoxNote2;
    this.valueBoxSubject1 = valueBoxSubject1;
    this.valueBoxSubject2 = valueBoxSubject2;
    this.valueBoxViewButton = valueBoxViewButton;
  }

  @NonNull
  public static ItemCourseValueBoxLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a tree with no parent container, because the delegate passes a null root and
    // attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCourseValueBoxLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the view is added to root; with false, root only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCourseValueBoxLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    return (ItemCourseValueBoxLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_course_value_box_layout, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ItemCourseValueBoxLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null root with false gives a detached tree that gets no layout params from a container.
    return (ItemCourseValueBoxLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_course_value_box_layout, null, false, bindingComponent);
  }

  /**
   * Wraps a view already inflated from item_course_value_box_layout instead of inflating a new
   * one.
   */
  public static ItemCourseValueBoxLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCourseValueBoxLayoutBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast relies on the layout resource id resolving to this binding type.
    return (ItemCourseValueBoxLayoutBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.item_course_value_box_layout);
  }
}
