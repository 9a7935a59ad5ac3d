/*
 * Gives typed access to the common course title layout: an image, a fake-bold title and a view-all
 * text, all set once by a subclass constructor. Static bind and inflate overloads resolve
 * R.layout.course_common_title_layout through ViewDataBinding and cast the result to this type.
 * Overloads without a component pass DataBindingUtil.getDefaultComponent() to the deprecated
 * overloads that take one.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.widget.FakeBoldTextView;

public abstract class CourseCommonTitleLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView commonHolderImageview;
  
  @NonNull
  public final FakeBoldTextView commontTitleTextview;
  
  @NonNull
  public final TextView viewAllButton;
  
  /**
   * Views are stored as given, in this argument order, which the subclass constructor must follow.
   */
  protected CourseCommonTitleLayoutBinding(Object bindingComponent, View root, int localFieldCount, ImageView commonHolderImageview, FakeBoldTextView commontTitleTextview, TextView viewAllButton) {
    super(bindingComponent, root, localFieldCount);
    this.commonHolderImageview = commonHolderImageview;
    this.commontTitleTextview = commontTitleTextview;
    this.viewAllButton = viewAllButton;
  }
  
  /**
   * Binds an existing view, expected to be the root of course_common_title_layout, using the
   * default component.
   */
  public static CourseCommonTitleLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  public static CourseCommonTitleLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (CourseCommonTitleLayoutBinding)ViewDataBinding.bind(component, view, R.layout.course_common_title_layout);
  }
  
  /**
   * Equivalent to inflating with a null parent and no attachment, using the default component.
   */
  @NonNull
  public static CourseCommonTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  /**
   * With attachToRoot true, the inflated views are added to root. The returned binding still wraps
   * the title layout's own views.
   */
  @NonNull
  public static CourseCommonTitleLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @NonNull
  public static CourseCommonTitleLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id passed here matches the one used in bind, so both routes produce the same
    // binding type.
    return (CourseCommonTitleLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.course_common_title_layout, root, attachToRoot, component);
  }
  
  @Deprecated
  @NonNull
  public static CourseCommonTitleLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (CourseCommonTitleLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.course_common_title_layout, null, false, component);
  }
}
