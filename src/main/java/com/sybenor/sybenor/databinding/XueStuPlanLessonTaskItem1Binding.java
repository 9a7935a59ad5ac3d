/*
 * Declares the abstract binding for the xue_stu_plan_lesson_task_item1 row, the type behind the
 * lesson card's numbered and note task rows. It keeps final references to the row's icon, title,
 * description, status, arrow and caster name, two image views held in CardViews, and top and
 * bottom line views. It also stores one bindable task item, whose setter a subclass supplies.
 * Static inflate and bind overloads create or attach the binding, using the default binding
 * component when none is given.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel;
import com.sybenor.sybenor.widget.FakeBoldTextView;

public abstract class XueStuPlanLessonTaskItem1Binding extends ViewDataBinding {
  /**
   * topLine and bottomLine are plain Views, so only generic View operations apply to them.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final FakeBoldTextView casterName;

  @NonNull
  public final AppCompatImageView coastTeacherImg;

  /**
   * coastTeacherImgCircle and extendImageLayout are typed as CardView, so callers reach card
   * methods on them without casting.
   */
  @NonNull
  public final CardView coastTeacherImgCircle;

  @NonNull
  public final CardView extendImageLayout;

  @NonNull
  public final AppCompatImageView taskArrow;

  @NonNull
  public final AppCompatTextView taskDesc;

  @NonNull
  public final AppCompatImageView taskIcon;

  @NonNull
  public final AppCompatTextView taskStatus;

  @NonNull
  public final FakeBoldTextView taskTitle;

  @NonNull
  public final View topLine;

  /**
   * Typed as the task item nested inside the lesson item. getTaskItem returns whatever was last
   * stored, null included.
   */
  @Bindable
  protected StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyCoursePlanTaskItem mTaskItem;

  /**
   * Argument order matches the field declarations. Several neighbours share a type, such as the
   * two CardViews or taskDesc and taskStatus, so a swapped argument still compiles.
   */
  protected XueStuPlanLessonTaskItem1Binding(Object _bindingComponent, View _root,
      int _localFieldCount, View bottomLine, FakeBoldTextView casterName,
      AppCompatImageView coastTeacherImg, CardView coastTeacherImgCircle,
      CardView extendImageLayout, AppCompatImageView taskArrow, AppCompatTextView taskDesc,
      AppCompatImageView taskIcon, AppCompatTextView taskStatus, FakeBoldTextView taskTitle,
      View topLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLine = bottomLine;
    this.casterName = casterName;
    this.coastTeacherImg = coastTeacherImg;
    this.coastTeacherImgCircle = coastTeacherImgCircle;
    this.extendImageLayout = extendImageLayout;
    this.taskArrow = taskArrow;
    this.taskDesc = taskDesc;
    this.taskIcon = taskIcon;
    this.taskStatus = taskStatus;
    this.taskTitle = taskTitle;
    this.topLine = topLine;
  }

  /**
   * Abstract; how the item is stored and shown on the row's views is up to the subclass.
   */
  public abstract void setTaskItem(
      @Nullable StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyCoursePlanTaskItem taskItem);

  @Nullable
  public StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyCoursePlanTaskItem getTaskItem(
      ) {
    return mTaskItem;
  }

  @NonNull
  public static XueStuPlanLessonTaskItem1Binding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the deprecated overload below with the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static XueStuPlanLessonTaskItem1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static XueStuPlanLessonTaskItem1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Following LayoutInflater rules, the row is attached only when a parent is given and
    // attachToRoot is true.
    return ViewDataBinding.<XueStuPlanLessonTaskItem1Binding>inflateInternal(inflater, R.layout.xue_stu_plan_lesson_task_item1, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static XueStuPlanLessonTaskItem1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<XueStuPlanLessonTaskItem1Binding>inflateInternal(inflater, R.layout.xue_stu_plan_lesson_task_item1, null, false, component);
  }

  public static XueStuPlanLessonTaskItem1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static XueStuPlanLessonTaskItem1Binding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an existing row view through this layout's id and casts the result, so the view must
    // be the root of a task_item1 row.
    return (XueStuPlanLessonTaskItem1Binding)bind(component, view, com.sybenor.sybenor.R.layout.xue_stu_plan_lesson_task_item1);
  }
}
