/*
 * Declares the abstract binding for the xue_stu_plan_lesson_item layout, holding final references
 * to the lesson card's views. These include the title, subject and time rows, the teacher, tutor
 * and add-teacher sections, a task RecyclerView, and nine nested bindings for task rows. One
 * bindable lesson item is stored here, but setting it is left to a subclass, which also decides
 * how the item reaches the views. Static inflate and bind overloads create or attach the binding,
 * using the default binding component when none is passed.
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
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel;
import com.sybenor.sybenor.widget.FakeBoldTextView;

public abstract class XueStuPlanLessonItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView addTeacherIcon;

  @NonNull
  public final ConstraintLayout addTeacherLayout;

  @NonNull
  public final AppCompatTextView addTeacherText;

  @NonNull
  public final AppCompatImageView apMasterAvatar;

  @NonNull
  public final ConstraintLayout apMasterLayout;

  @NonNull
  public final AppCompatTextView apMasterName;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final AppCompatTextView lessonTime;

  @NonNull
  public final ConstraintLayout lessonTimeLayout;

  @NonNull
  public final AppCompatImageView lessonTimeLogo;

  /**
   * Typed to the project's FakeBoldTextView, so the subclass must pass a view of that class for
   * the title.
   */
  @NonNull
  public final FakeBoldTextView lessonTitle;

  @NonNull
  public final AppCompatImageView longTermFlag;

  /**
   * shadow is a plain View, so only generic View calls such as visibility apply without a cast.
   */
  @NonNull
  public final View shadow;

  @NonNull
  public final AppCompatImageView smallClassFlag;

  @NonNull
  public final AppCompatTextView subjectLabel;

  @NonNull
  public final AppCompatTextView subjectTitle;

  /**
   * taskLayout1 to taskLayout6 and taskLayoutNote share one task-row binding type. Each exposes
   * the same views and takes its own task item through setTaskItem, independently of the others.
   */
  @NonNull
  public final XueStuPlanLessonTaskItem1Binding taskLayout1;

  @NonNull
  public final XueStuPlanLessonTaskItem1Binding taskLayout2;

  @NonNull
  public final XueStuPlanLessonTaskItem1Binding taskLayout3;

  @NonNull
  public final XueStuPlanLessonTaskItem1Binding taskLayout4;

  @NonNull
  public final XueStuPlanLessonTaskItem1Binding taskLayout5;

  @NonNull
  public final XueStuPlanLessonTaskItem1Binding taskLayout6;

  /**
   * The two game rows use a different binding type from the numbered and note rows, so their
   * fields and setters do not match those of taskLayout1.
   */
  @NonNull
  public final XueStuPlanLessonTaskItem2Binding taskLayoutAfterClazzGame;

  @NonNull
  public final XueStuPlanLessonTaskItem2Binding taskLayoutBeforeClazzGame;

  @NonNull
  public final XueStuPlanLessonTaskItem1Binding taskLayoutNote;

  /**
   * taskList is a separate RecyclerView, and this class sets neither an adapter nor items on it.
   */
  @NonNull
  public final RecyclerView taskList;

  @NonNull
  public final ConstraintLayout tasksLayout;

  @NonNull
  public final ConstraintLayout teacherLayout;

  @NonNull
  public final AppCompatImageView tutorsImg;

  @NonNull
  public final ConstraintLayout tutorsLayout;

  @NonNull
  public final AppCompatTextView tutorsName;

  /**
   * Holds the item last given to the subclass's setLessonItem. Null is allowed, and getLessonItem
   * returns it unchanged.
   */
  @Bindable
  protected StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem mLessonItem;

  /**
   * Arguments follow the field order exactly. Many neighbours share a type, such as the
   * AppCompatImageView and ConstraintLayout runs and the seven task-row bindings, so a swapped
   * argument still compiles and only shows up as the wrong view on screen.
   */
  protected XueStuPlanLessonItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView addTeacherIcon, ConstraintLayout addTeacherLayout,
      AppCompatTextView addTeacherText, AppCompatImageView apMasterAvatar,
      ConstraintLayout apMasterLayout, AppCompatTextView apMasterName, ConstraintLayout bottomLayout,
      AppCompatTextView lessonTime, ConstraintLayout lessonTimeLayout,
      AppCompatImageView lessonTimeLogo, FakeBoldTextView lessonTitle,
      AppCompatImageView longTermFlag, View shadow, AppCompatImageView smallClassFlag,
      AppCompatTextView subjectLabel, AppCompatTextView subjectTitle,
      XueStuPlanLessonTaskItem1Binding taskLayout1, XueStuPlanLessonTaskItem1Binding taskLayout2,
      XueStuPlanLessonTaskItem1Binding taskLayout3, XueStuPlanLessonTaskItem1Binding taskLayout4,
      XueStuPlanLessonTaskItem1Binding taskLayout5, XueStuPlanLessonTaskItem1Binding taskLayout6,
      XueStuPlanLessonTaskItem2Binding taskLayoutAfterClazzGame,
      XueStuPlanLessonTaskItem2Binding taskLayoutBeforeClazzGame,
      XueStuPlanLessonTaskItem1Binding taskLayoutNote, RecyclerView taskList,
      ConstraintLayout tasksLayout, ConstraintLayout teacherLayout, AppCompatImageView tutorsImg,
      ConstraintLayout tutorsLayout, AppCompatTextView tutorsName) {
    super(_bindingComponent, _root, _localFieldCount);
    // Every field is final and set only here, so the binding never swaps a view for another later.
    this.addTeacherIcon = addTeacherIcon;
    this.addTeacherLayout = addTeacherLayout;
    this.addTeacherText = addTeacherText;
    this.apMasterAvatar = apMasterAvatar;
    this.apMasterLayout = apMasterLayout;
    this.apMasterName = apMasterName;
    this.bottomLayout = bottomLayout;
    this.lessonTime = lessonTime;
    this.lessonTimeLayout = lessonTimeLayout;
    this.lessonTimeLogo = lessonTimeLogo;
    this.lessonTitle = lessonTitle;
    this.longTermFlag = longTermFlag;
    this.shadow = shadow;
    this.smallClassFlag = smallClassFlag;
    this.subjectLabel = subjectLabel;
    this.subjectTitle = subjectTitle;
    this.taskLayout1 = taskLayout1;
    this.taskLayout2 = taskLayout2;
    this.taskLayout3 = taskLayout3;
    this.taskLayout4 = taskLayout4;
    this.taskLayout5 = taskLayout5;
    this.taskLayout6 = taskLayout6;
    this.taskLayoutAfterClazzGame = taskLayoutAfterClazzGame;
    this.taskLayoutBeforeClazzGame = taskLayoutBeforeClazzGame;
    this.taskLayoutNote = taskLayoutNote;
    this.taskList = taskList;
    this.tasksLayout = tasksLayout;
    this.teacherLayout = teacherLayout;
    this.tutorsImg = tutorsImg;
    this.tutorsLayout = tutorsLayout;
    this.tutorsName = tutorsName;
  }

  /**
   * Abstract, so storing mLessonItem and refreshing the views depend on the subclass;
   * getLessonItem only reads the field.
   */
  public abstract void setLessonItem(
      @Nullable StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem lessonItem);

  @Nullable
  public StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem getLessonItem() {
    return mLessonItem;
  }

  @NonNull
  public static XueStuPlanLessonItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and the default component; it resolves to the deprecated overload that takes a
    // component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static XueStuPlanLessonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static XueStuPlanLessonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Same route as the footer binding with the lesson layout id; a non-null root together with
    // attachToRoot true adds the card to that parent.
    return ViewDataBinding.<XueStuPlanLessonItemBinding>inflateInternal(inflater, R.layout.xue_stu_plan_lesson_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static XueStuPlanLessonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the card comes back detached and its layout params are
    // resolved only when a parent adds it.
    return ViewDataBinding.<XueStuPlanLessonItemBinding>inflateInternal(inflater, R.layout.xue_stu_plan_lesson_item, null, false, component);
  }

  public static XueStuPlanLessonItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static XueStuPlanLessonItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The mapper chooses the binding class from the layout id, so the view must be the root of an
    // inflated lesson item layout.
    return (XueStuPlanLessonItemBinding)bind(component, view, com.sybenor.sybenor.R.layout.xue_stu_plan_lesson_item);
  }
}
