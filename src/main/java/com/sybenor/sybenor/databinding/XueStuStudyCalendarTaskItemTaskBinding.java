/*
 * Abstract binding for one task-type item in the study calendar list. It exposes eight views: a
 * badge, a background, an icon, a reward text, a stars layout, a stars count, a stars icon and a
 * title. It also holds the StudyCalendarTaskItemTask those views show. Static helpers either bind
 * an inflated view or inflate R.layout.xue_stu_study_calendar_task_item_task, fetching
 * DataBindingUtil's default component when none is given and casting the library's result to this
 * type. The item is read through getTaskItemTask and written only through the abstract
 * setTaskItemTask, which leaves it to the concrete subclass how a new item reaches the views.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel;

public abstract class XueStuStudyCalendarTaskItemTaskBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView badgeView;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View bgView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final AppCompatTextView rewardView;

  @NonNull
  public final ConstraintLayout rewardStarsLayout;

  @NonNull
  public final AppCompatTextView starsCountView;

  @NonNull
  public final AppCompatImageView starsIconView;

  @NonNull
  public final AppCompatTextView titleView;

  @Bindable
  protected StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCalendarTaskItemTask taskItemTask;

  /**
   * A subclass must pass the views in exactly this order. Three are AppCompatImageViews (badge,
   * icon, stars icon) and three are AppCompatTextViews (reward, stars count, title), so swapping
   * two of the same type would compile but store the wrong view.
   */
  protected XueStuStudyCalendarTaskItemTaskBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView badgeView, View bgView, AppCompatImageView iconView,
      AppCompatTextView rewardView, ConstraintLayout rewardStarsLayout,
      AppCompatTextView starsCountView, AppCompatImageView starsIconView,
      AppCompatTextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badgeView = badgeView;
    this.bgView = bgView;
    this.iconView = iconView;
    this.rewardView = rewardView;
    this.rewardStarsLayout = rewardStarsLayout;
    this.starsCountView = starsCountView;
    this.starsIconView = starsIconView;
    this.titleView = titleView;
  }

  public static XueStuStudyCalendarTaskItemTaskBinding bindView(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link androidx.databinding.DataBindingUtil#bind(Object, View, int)
   * DataBindingUtil.bind(component, view, R.layout.xue_stu_study_calendar_task_item_task)}
   */
  @Deprecated
  public static XueStuStudyCalendarTaskItemTaskBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    return (XueStuStudyCalendarTaskItemTaskBinding)bind(component, view, R.layout.xue_stu_study_calendar_task_item_task);
  }

  @NonNull
  public static XueStuStudyCalendarTaskItemTaskBinding inflateView(
      @NonNull LayoutInflater inflater) {
    // Goes through inflateWithComponent, so the layout is inflated with no parent and is not
    // attached; the caller adds the root where it is needed.
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static XueStuStudyCalendarTaskItemTaskBinding inflateWithRoot(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root and attachToRoot true, LayoutInflater adds the inflated views to root
    // before the binding is returned.
    return inflateWithRootAndComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link androidx.databinding.DataBindingUtil#inflate(LayoutInflater,
   * int, ViewGroup, boolean, Object) DataBindingUtil.inflate(inflater, R.layout.xue_stu_study_calendar_task_item_task,
   * root, attachToRoot, component)}
   */
  @Deprecated
  @NonNull
  public static XueStuStudyCalendarTaskItemTaskBinding inflateWithRootAndComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The cast succeeds only when the library returns a binding of this type for this layout id.
    return (XueStuStudyCalendarTaskItemTaskBinding)inflateInternal(inflater, R.layout.xue_stu_study_calendar_task_item_task, root, attachToRoot, component);
  }

  /**
   * @deprecated Use {@link androidx.databinding.DataBindingUtil#inflate(LayoutInflater,
   * int, ViewGroup, boolean, Object) DataBindingUtil.inflate(inflater, R.layout.xue_stu_study_calendar_task_item_task,
   * null, false, component)}
   */
  @Deprecated
  @NonNull
  public static XueStuStudyCalendarTaskItemTaskBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return (XueStuStudyCalendarTaskItemTaskBinding)inflateInternal(inflater, R.layout.xue_stu_study_calendar_task_item_task, null, false, component);
  }

  @Nullable
  public StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCalendarTaskItemTask getTaskItemTask() {
    // Returns the last stored item, possibly null, without causing any rebind.
    return taskItemTask;
  }

  /**
   * Implementations must store into taskItemTask so that getTaskItemTask sees the new value, and
   * must schedule the refresh of the views.
   */
  public abstract void setTaskItemTask(
      @Nullable StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCalendarTaskItemTask taskItemTask);
}
