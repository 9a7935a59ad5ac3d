/*
 * Abstract binding for one box-type item in the study calendar task list: it exposes the item's
 * icon and title views and holds the StudyCalendarTaskItemBox those views show. Static helpers
 * bind an inflated view or inflate R.layout.xue_stu_study_calendar_task_item_box and cast the
 * library's result to this type. They use DataBindingUtil's default component when none is passed.
 * The item is read through getTaskItemBox and written only through the abstract setTaskItemBox, so
 * the concrete subclass decides how a new item leads to a rebind.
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
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel;

public abstract class XueStuStudyCalendarTaskItemBoxBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final AppCompatTextView titleView;

  @Bindable
  protected StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCalendarTaskItemBox taskItemBox;

  /**
   * Both views must already be located by the caller; they are stored without any check.
   */
  protected XueStuStudyCalendarTaskItemBoxBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView iconView, AppCompatTextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.titleView = titleView;
  }

  public static XueStuStudyCalendarTaskItemBoxBinding bindView(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link androidx.databinding.DataBindingUtil#bind(Object, View, int)
   * DataBindingUtil.bind(component, view, R.layout.xue_stu_study_calendar_task_item_box)}
   */
  @Deprecated
  public static XueStuStudyCalendarTaskItemBoxBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    return (XueStuStudyCalendarTaskItemBoxBinding)bind(component, view, R.layout.xue_stu_study_calendar_task_item_box);
  }

  @NonNull
  public static XueStuStudyCalendarTaskItemBoxBinding inflateView(
      @NonNull LayoutInflater inflater) {
    // Goes through inflateWithComponent, so the layout is inflated with no parent and is not
    // attached to one.
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static XueStuStudyCalendarTaskItemBoxBinding inflateWithRoot(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root and attachToRoot true, the inflated views are added to root before the
    // binding is returned.
    return inflateWithRootAndComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link androidx.databinding.DataBindingUtil#inflate(LayoutInflater,
   * int, ViewGroup, boolean, Object) DataBindingUtil.inflate(inflater, R.layout.xue_stu_study_calendar_task_item_box,
   * root, attachToRoot, component)}
   */
  @Deprecated
  @NonNull
  public static XueStuStudyCalendarTaskItemBoxBinding inflateWithRootAndComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (XueStuStudyCalendarTaskItemBoxBinding)inflateInternal(inflater, R.layout.xue_stu_study_calendar_task_item_box, root, attachToRoot, component);
  }

  /**
   * @deprecated Use {@link androidx.databinding.DataBindingUtil#inflate(LayoutInflater,
   * int, ViewGroup, boolean, Object) DataBindingUtil.inflate(inflater, R.layout.xue_stu_study_calendar_task_item_box,
   * null, false, component)}
   */
  @Deprecated
  @NonNull
  public static XueStuStudyCalendarTaskItemBoxBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return (XueStuStudyCalendarTaskItemBoxBinding)inflateInternal(inflater, R.layout.xue_stu_study_calendar_task_item_box, null, false, component);
  }

  @Nullable
  public StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCalendarTaskItemBox getTaskItemBox() {
    // Returns whatever was last stored, including null; reading it does not cause a rebind.
    return taskItemBox;
  }

  /**
   * Implementations must store the value in taskItemBox so the getter sees it, and must arrange
   * for the views to be refreshed.
   */
  public abstract void setTaskItemBox(
      @Nullable StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCalendarTaskItemBox taskItemBox);
}
