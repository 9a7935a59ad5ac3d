/*
 * Declares the abstract binding for the second task-row layout. It holds public final view fields
 * set once in the constructor, a bindable task-item field, and static factories that inflate or
 * bind R.layout.xue_stu_plan_lesson_task_item2. A subclass implements setTaskItem and writes
 * mTaskItem, which getTaskItem returns unchanged. Each single-argument or three-argument factory
 * adds the default binding component and delegates to the overload that takes a component.
 */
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
import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel;
import com.sybenor.sybenor.widget.FakeBoldTextView;

public abstract class XueStuPlanLessonTaskItem2Binding extends ViewDataBinding {
  @NonNull
  public final View bottomLine;

  @NonNull
  public final AppCompatImageView taskArrow;

  @NonNull
  public final AppCompatTextView taskDesc;

  @NonNull
  public final AppCompatImageView taskIcon;

  @NonNull
  public final AppCompatTextView taskStatus;

  @NonNull
  public final AppCompatImageView taskStatusSvga;

  @NonNull
  public final FakeBoldTextView taskTitle;

  @NonNull
  public final View topLine;

  /**
   * Protected so the implementing subclass can assign it in setTaskItem. It is null until a task
   * item is set.
   */
  @Bindable
  protected StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyCoursePlanTaskItem mTaskItem;

  /**
   * The views arrive in the order the subclass pulls them from its bindings array.
   * _localFieldCount is the number of observables that subclass tracks.
   */
  protected XueStuPlanLessonTaskItem2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, View bottomLine, AppCompatImageView taskArrow,
      AppCompatTextView taskDesc, AppCompatImageView taskIcon, AppCompatTextView taskStatus,
      AppCompatImageView taskStatusSvga, FakeBoldTextView taskTitle, View topLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLine = bottomLine;
    this.taskArrow = taskArrow;
    this.taskDesc = taskDesc;
    this.taskIcon = taskIcon;
    this.taskStatus = taskStatus;
    this.taskStatusSvga = taskStatusSvga;
    this.taskTitle = taskTitle;
    this.topLine = topLine;
  }

  public abstract void setTaskItem(
      @Nullable StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyCoursePlanTaskItem taskItem);

  @Nullable
  public StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyCoursePlanTaskItem getTaskItem() {
    return mTaskItem;
  }

  @NonNull
  public static XueStuPlanLessonTaskItem2Binding inflate(@NonNull LayoutInflater inflater) {
    // Same path as the four-argument form with a null root and attachToRoot false, so the returned
    // views are not attached to any parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static XueStuPlanLessonTaskItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static XueStuPlanLessonTaskItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout and returns the binding created for it. With
    // attachToRoot true, the views are also added to root.
    return ViewDataBinding.<XueStuPlanLessonTaskItem2Binding>inflateInternal(inflater, R.layout.xue_stu_plan_lesson_task_item2, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static XueStuPlanLessonTaskItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<XueStuPlanLessonTaskItem2Binding>inflateInternal(inflater, R.layout.xue_stu_plan_lesson_task_item2, null, false, component);
  }

  public static XueStuPlanLessonTaskItem2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static XueStuPlanLessonTaskItem2Binding bind(@NonNull View view,
      @Nullable Object component) {
    // Returns the binding for an already inflated view. A view from a different layout yields a
    // binding of another type, and this cast then throws ClassCastException.
    return (XueStuPlanLessonTaskItem2Binding)bind(component, view, R.layout.xue_stu_plan_lesson_task_item2);
  }
}
