/*
 * Declares the binding for a label row. It exposes the icon view and the bound
 * StudyCourseLabelItem. Its static inflate and bind methods create the binding for the
 * study_course_fragment_label_item layout through ViewDataBinding, using the default binding
 * component.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyCourseLabelItem;

public abstract class StudyCourseFragmentLabelItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView icon;

  /**
   * Written by setLabelItem in the concrete class, and read back by getLabelItem and by the bind
   * pass.
   */
  @Bindable
  protected StudyCourseLabelItem mLabelItem;

  /**
   * Receives the view that the subclass has already located, so icon is assigned once and never
   * changes.
   */
  protected StudyCourseFragmentLabelItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
  }

  public abstract void setLabelItem(@Nullable StudyCourseLabelItem labelItem);

  @Nullable
  public StudyCourseLabelItem getLabelItem() {
    return mLabelItem;
  }

  /**
   * Inflates without a parent, so the caller must attach the root view itself.
   */
  @NonNull
  public static StudyCourseFragmentLabelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With a parent and attachToRoot false, the layout parameters come from the parent while the
   * view stays detached.
   */
  @NonNull
  public static StudyCourseFragmentLabelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateWithRootAndComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StudyCourseFragmentLabelItemBinding inflateWithRootAndComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<StudyCourseFragmentLabelItemBinding>inflateInternal(inflater, R.layout.study_course_fragment_label_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static StudyCourseFragmentLabelItemBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<StudyCourseFragmentLabelItemBinding>inflateInternal(inflater, R.layout.study_course_fragment_label_item, null, false, component);
  }

  /**
   * Binds a view that has already been inflated; the cast assumes the view came from the label
   * item layout.
   */
  public static StudyCourseFragmentLabelItemBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StudyCourseFragmentLabelItemBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    return (StudyCourseFragmentLabelItemBinding)bind(component, view, R.layout.study_course_fragment_label_item);
  }
}
