/*
 * Declares the card binding's one variable, an AI function item, and the static entry points that
 * inflate the card layout or attach to a view already built from it. Every factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the card layout id, and a concrete
 * subclass supplies setAiFunctionItem.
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
import com.sybenor.sybenor.course.model.MainCourseTabData;

public abstract class MainCourseTabPhoneFragmentAiFunctionCardBinding extends ViewDataBinding {
  /**
   * Read back by getAiFunctionItem; it stays null until a setter assigns it.
   */
  @Bindable
  protected MainCourseTabData.AiFunctionData.Item mAiFunctionItem;

  protected MainCourseTabPhoneFragmentAiFunctionCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setAiFunctionItem(@Nullable MainCourseTabData.AiFunctionData.Item aiFunctionItem);

  @Nullable
  public MainCourseTabData.AiFunctionData.Item getAiFunctionItem() {
    return mAiFunctionItem;
  }

  @NonNull
  public static MainCourseTabPhoneFragmentAiFunctionCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with the default component that DataBindingUtil holds for the app.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainCourseTabPhoneFragmentAiFunctionCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the new card view stays detached and the caller
    // must add it to a hierarchy.
    return (MainCourseTabPhoneFragmentAiFunctionCardBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.main_course_tab_phone_fragment_ai_function_card, null, false, component);
  }

  @NonNull
  public static MainCourseTabPhoneFragmentAiFunctionCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Same delegation with the default component, keeping the caller's parent and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainCourseTabPhoneFragmentAiFunctionCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The view is created under the given parent, and with attachToRoot true it is also added to
    // that parent.
    return (MainCourseTabPhoneFragmentAiFunctionCardBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.main_course_tab_phone_fragment_ai_function_card, root, attachToRoot, component);
  }

  public static MainCourseTabPhoneFragmentAiFunctionCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainCourseTabPhoneFragmentAiFunctionCardBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Wraps a view already inflated from the card layout instead of creating new views; the result
    // is cast to this type.
    return (MainCourseTabPhoneFragmentAiFunctionCardBinding) ViewDataBinding.bind(bindingComponent, view,
        R.layout.main_course_tab_phone_fragment_ai_function_card);
  }
}
