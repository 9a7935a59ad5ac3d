/*
 * Declares the text view handle and the bindable label item for a single course-label row, plus
 * static factories that inflate or bind R.layout.visitor_course_fragment_course_label_item. Every
 * overload without a component argument passes DataBindingUtil's default component. The abstract
 * setLabelItem is left for a subclass, which binds the label item to the text view.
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
import com.sybenor.sybenor.visitor.viewmodel.VisitorCourseViewModel;

public abstract class VisitorCourseFragmentCourseLabelItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView labelTextView;

  @Bindable
  protected VisitorCourseViewModel.VisitorCourseLabelItem mLabelItem;

  /**
   * The constructor parameter itemCourseLabelTv is stored as the public labelTextView field, so
   * callers reach the text view under that field name.
   */
  protected VisitorCourseFragmentCourseLabelItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView itemCourseLabelTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelTextView = itemCourseLabelTv;
  }

  public abstract void setLabelItem(
      @Nullable VisitorCourseViewModel.VisitorCourseLabelItem labelItem);

  @Nullable
  public VisitorCourseViewModel.VisitorCourseLabelItem getLabelItem() {
    return mLabelItem;
  }

  @NonNull
  public static VisitorCourseFragmentCourseLabelItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent using the default component; the caller must attach the
    // root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VisitorCourseFragmentCourseLabelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VisitorCourseFragmentCourseLabelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VisitorCourseFragmentCourseLabelItemBinding>inflateInternal(inflater, R.layout.visitor_course_fragment_course_label_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static VisitorCourseFragmentCourseLabelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VisitorCourseFragmentCourseLabelItemBinding>inflateInternal(inflater, R.layout.visitor_course_fragment_course_label_item, null, false, component);
  }

  public static VisitorCourseFragmentCourseLabelItemBinding bind(@NonNull View view) {
    // For a view that is already the inflated root of the course-label layout, for example one
    // reused by a list adapter.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VisitorCourseFragmentCourseLabelItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (VisitorCourseFragmentCourseLabelItemBinding)bind(component, view, R.layout.visitor_course_fragment_course_label_item);
  }
}
