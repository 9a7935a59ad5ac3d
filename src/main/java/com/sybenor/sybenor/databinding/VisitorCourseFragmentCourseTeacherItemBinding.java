/*
 * Typed handle for the teacher item layout: it exposes the head image and name views as final
 * fields, holds the bindable teacher item, and leaves setTeacherItem to a concrete subclass. Every
 * static inflate and bind overload resolves to the layout
 * visitor_course_fragment_course_teacher_item. Inflate goes through
 * ViewDataBinding.inflateInternal, while bind wraps a view that is already inflated. The overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent().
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

public abstract class VisitorCourseFragmentCourseTeacherItemBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView headImage;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView nameText;

  /**
   * Written by the subclass's setter and returned as is by getTeacherItem; it stays null until an
   * item is set.
   */
  @Bindable
  protected VisitorCourseViewModel.VisitorCourseTeacherItem mTeacherItem;

  protected VisitorCourseFragmentCourseTeacherItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, androidx.appcompat.widget.AppCompatImageView headImage,
      androidx.appcompat.widget.AppCompatTextView nameText) {
    // The view references arrive already cast by the subclass, which takes them from its mapped
    // binding array.
    super(_bindingComponent, _root, _localFieldCount);
    this.headImage = headImage;
    this.nameText = nameText;
  }

  public abstract void setTeacherItem(@Nullable VisitorCourseViewModel.VisitorCourseTeacherItem teacherItem);

  @Nullable
  public VisitorCourseViewModel.VisitorCourseTeacherItem getTeacherItem() {
    return mTeacherItem;
  }

  @NonNull
  public static VisitorCourseFragmentCourseTeacherItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, the same as the four-argument overload with root null and
    // attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VisitorCourseFragmentCourseTeacherItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VisitorCourseFragmentCourseTeacherItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters for the inflated view and receives it as a child only when
    // attachToRoot is true.
    return ViewDataBinding.<VisitorCourseFragmentCourseTeacherItemBinding>inflateInternal(inflater, R.layout.visitor_course_fragment_course_teacher_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static VisitorCourseFragmentCourseTeacherItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VisitorCourseFragmentCourseTeacherItemBinding>inflateInternal(inflater, R.layout.visitor_course_fragment_course_teacher_item, null, false, component);
  }

  public static VisitorCourseFragmentCourseTeacherItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VisitorCourseFragmentCourseTeacherItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having been inflated from this layout, since the lookup is made
    // against that layout id.
    return (VisitorCourseFragmentCourseTeacherItemBinding)bind(component, view, R.layout.visitor_course_fragment_course_teacher_item);
  }
}
