/*
 * Declares the binding for one course list row: two text views exposed as fields, the bindable
 * courseItem, and static helpers that inflate the study_resource_course_item layout or bind a view
 * already inflated from it.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyResourceCourseActivityViewModel;

public abstract class StudyResourceCourseItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView subjectLabel;

  @NonNull
  public final AppCompatTextView subjectTitle;

  @Bindable
  protected StudyResourceCourseActivityViewModel.StudyResourceCourseItem courseItem;

  /**
   * Receives the two text views found by the implementation's view lookup, along with its
   * observed-field count.
   */
  protected StudyResourceCourseItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView subjectLabel, AppCompatTextView subjectTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subjectLabel = subjectLabel;
    this.subjectTitle = subjectTitle;
  }

  /**
   * Implemented to store the item and schedule a rebind; null is allowed and empties the row.
   */
  public abstract void setCourseItem(
      @Nullable StudyResourceCourseActivityViewModel.StudyResourceCourseItem courseItem);

  @Nullable
  public StudyResourceCourseActivityViewModel.StudyResourceCourseItem getCourseItem() {
    return courseItem;
  }

  @NonNull
  public static StudyResourceCourseItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the app's default binding component, with no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StudyResourceCourseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates the row layout with no parent and without attaching, so the caller must add the
    // root view itself.
    return (StudyResourceCourseItemBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.study_resource_course_item, null, false, component);
  }

  @NonNull
  public static StudyResourceCourseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Lets an adapter inflate the row against its parent for correct layout params while leaving
    // attachment to attachToRoot.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StudyResourceCourseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (StudyResourceCourseItemBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.study_resource_course_item, root, attachToRoot, component);
  }

  /**
   * Binds a view that was already inflated from the row layout, using the default component.
   */
  public static StudyResourceCourseItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StudyResourceCourseItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (StudyResourceCourseItemBinding)ViewDataBinding.bind(component, view, R.layout.study_resource_course_item);
  }
}
