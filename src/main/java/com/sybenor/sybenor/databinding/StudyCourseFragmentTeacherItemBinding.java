/*
 * Holds the two views of the teacher item layout (R.layout.study_course_fragment_teacher_item), a
 * CardView icon and a name text view, along with the bound StudyCourseTeacherItem. Each inflate
 * and bind overload routes to ViewDataBinding.inflateInternal or ViewDataBinding.bind with that
 * layout id. When no component is given, the overloads use DataBindingUtil.getDefaultComponent().
 * setItem is abstract, so a subclass is responsible for storing the item in mItem and refreshing
 * the views.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyCourseTeacherItem;

public abstract class StudyCourseFragmentTeacherItemBinding extends ViewDataBinding {
  @NonNull
  public final CardView icon;

  @NonNull
  public final AppCompatTextView name;

  /**
   * Protected so that a subclass's setItem can write it. getItem returns null until an item is
   * set.
   */
  @Bindable
  protected StudyCourseTeacherItem mItem;

  protected StudyCourseFragmentTeacherItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView icon, AppCompatTextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.name = name;
  }

  public abstract void setItem(@Nullable StudyCourseTeacherItem item);

  @Nullable
  public StudyCourseTeacherItem getItem() {
    return mItem;
  }

  @NonNull
  public static StudyCourseFragmentTeacherItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params and the caller adds the view
    // itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StudyCourseFragmentTeacherItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StudyCourseFragmentTeacherItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StudyCourseFragmentTeacherItemBinding>inflateInternal(inflater, R.layout.study_course_fragment_teacher_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static StudyCourseFragmentTeacherItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<StudyCourseFragmentTeacherItemBinding>inflateInternal(inflater, R.layout.study_course_fragment_teacher_item, null, false, component);
  }

  public static StudyCourseFragmentTeacherItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StudyCourseFragmentTeacherItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets the binding machinery match the view to this binding type before the
    // cast.
    return (StudyCourseFragmentTeacherItemBinding)bind(component, view, R.layout.study_course_fragment_teacher_item);
  }
}
