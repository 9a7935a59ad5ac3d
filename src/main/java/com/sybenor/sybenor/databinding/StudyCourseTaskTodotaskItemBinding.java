package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel;

public abstract class StudyCourseTaskTodotaskItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView todoTaskCountView;

  @NonNull
  public final AppCompatImageView todoTaskIconView;

  @NonNull
  public final AppCompatTextView todoTaskTitleView;

  /**
   * This is set only through setTodoTaskItem, which the concrete class implements so that it can
   * mark the binding dirty; getTodoTaskItem just returns the field.
   */
  @Bindable
  protected StudyCourseTaskFragmentViewModel.StudyCourseTaskTodoTaskItem mTodoTaskItem;

  /**
   * _localFieldCount is the number of observable fields the subclass watches.
   */
  protected StudyCourseTaskTodotaskItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView todoTaskCountView,
      AppCompatImageView todoTaskIconView, AppCompatTextView todoTaskTitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.todoTaskCountView = todoTaskCountView;
    this.todoTaskIconView = todoTaskIconView;
    this.todoTaskTitleView = todoTaskTitleView;
  }

  public abstract void setTodoTaskItem(
      @Nullable StudyCourseTaskFragmentViewModel.StudyCourseTaskTodoTaskItem todoTaskItem);

  @Nullable
  public StudyCourseTaskFragmentViewModel.StudyCourseTaskTodoTaskItem getTodoTaskItem() {
    return mTodoTaskItem;
  }

  @NonNull
  public static StudyCourseTaskTodotaskItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StudyCourseTaskTodotaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StudyCourseTaskTodotaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller must add the
    // view itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.study_course_task_todotask_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static StudyCourseTaskTodotaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root means the row's root layout parameters are not resolved against a
    // parent.
    return ViewDataBinding.inflateInternal(inflater, R.layout.study_course_task_todotask_item, null, false, component);
  }

  public static StudyCourseTaskTodotaskItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StudyCourseTaskTodotaskItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view was inflated from this layout.
    return (StudyCourseTaskTodotaskItemBinding)bind(component, view, R.layout.study_course_task_todotask_item);
  }
}
