/*
 * Exposes a type item's root LinearLayout and title TextView. It provides factories that inflate
 * study_course_list_type_item_layout or bind a view already inflated from it. The overloads
 * without a component pass DataBindingUtil's default component on, and each path ends in a
 * ViewDataBinding call whose result is cast to this type.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public abstract class StudyCourseListTypeItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout typeRoot;

  @NonNull
  public final TextView typeTitle;

  /**
   * studyCourseTypeRoot and studyCourseTypeTitle are stored as typeRoot and typeTitle. Both fields
   * are final, so the views cannot be swapped after construction.
   */
  protected StudyCourseListTypeItemLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout studyCourseTypeRoot, TextView studyCourseTypeTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.typeRoot = studyCourseTypeRoot;
    this.typeTitle = studyCourseTypeTitle;
  }

  @NonNull
  public static StudyCourseListTypeItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StudyCourseListTypeItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with attachToRoot false returns the item unattached, leaving the caller to add
    // it to a container.
    return (StudyCourseListTypeItemLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.study_course_list_type_item_layout, null, false, bindingComponent);
  }

  @NonNull
  public static StudyCourseListTypeItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StudyCourseListTypeItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (StudyCourseListTypeItemLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.study_course_list_type_item_layout, root, attachToRoot, bindingComponent);
  }

  /**
   * Takes an already inflated type item view and only looks up its child views.
   */
  public static StudyCourseListTypeItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StudyCourseListTypeItemLayoutBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (StudyCourseListTypeItemLayoutBinding)bind(bindingComponent, view, R.layout.study_course_list_type_item_layout);
  }
}
