/*
 * Binds the layout R.layout.study_course_detail_activity: it keeps final references to twelve
 * views of that layout and one bindable view-model variable, and offers static helpers that either
 * inflate the layout or bind an already inflated root view. Each helper without a component
 * argument passes DataBindingUtil.getDefaultComponent() to its component-taking twin, and those
 * end in the base class's bind or inflateInternal with a cast to this type. The class is abstract;
 * setViewModel is left to a subclass, which decides how a new view model reaches the views.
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
import com.sybenor.sybenor.study.viewmodel.StudyCourseDetailActivityViewModel;
import com.sybenor.sybenor.widget.KnowledgeGraphView;
import com.sybenor.sybenor.widget.LoadingView;

public abstract class StudyCourseDetailActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backView;

  @NonNull
  public final AppCompatImageView changeLessonIconView;

  @NonNull
  public final ConstraintLayout changeLessonLayout;

  @NonNull
  public final AppCompatTextView changeLessonView;

  @NonNull
  public final RecyclerView courseDetailTaskLayout;

  @NonNull
  public final KnowledgeGraphView knowledgeGraphView;

  @NonNull
  public final ConstraintLayout listLayout;

  @NonNull
  public final LoadingView loadingLayout;

  @NonNull
  public final AppCompatTextView subjectLabel;

  @NonNull
  public final AppCompatTextView subjectTitle;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final ConstraintLayout titleBar;

  /**
   * Stays null until setViewModel assigns it, so anything reading it through getViewModel must
   * allow for null.
   */
  @Bindable
  protected StudyCourseDetailActivityViewModel viewModel;

  /**
   * Takes every view already located in the layout and stores it in a final field, so these
   * references never change for the life of the binding; _localFieldCount tells the base class how
   * many observable slots the subclass will watch.
   */
  protected StudyCourseDetailActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView backView, AppCompatImageView changeLessonIconView,
      ConstraintLayout changeLessonLayout, AppCompatTextView changeLessonView,
      RecyclerView courseDetailTaskLayout, KnowledgeGraphView knowledgeGraphView,
      ConstraintLayout listLayout, LoadingView loadingLayout, AppCompatTextView subjectLabel,
      AppCompatTextView subjectTitle, AppCompatTextView title, ConstraintLayout titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backView = backView;
    this.changeLessonIconView = changeLessonIconView;
    this.changeLessonLayout = changeLessonLayout;
    this.changeLessonView = changeLessonView;
    this.courseDetailTaskLayout = courseDetailTaskLayout;
    this.knowledgeGraphView = knowledgeGraphView;
    this.listLayout = listLayout;
    this.loadingLayout = loadingLayout;
    this.subjectLabel = subjectLabel;
    this.subjectTitle = subjectTitle;
    this.title = title;
    this.titleBar = titleBar;
  }

  /**
   * Binds an already inflated view with the default component; the lookup and the cast happen in
   * bindViewWithComponent.
   */
  public static StudyCourseDetailActivityBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StudyCourseDetailActivityBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id ties the lookup to study_course_detail_activity, and the cast narrows the base
    // binding to this type.
    return (StudyCourseDetailActivityBinding)bind(bindingComponent, view, R.layout.study_course_detail_activity);
  }

  /**
   * Inflates detached, because inflateWithComponent passes a null parent and attachToRoot false.
   */
  @NonNull
  public static StudyCourseDetailActivityBinding inflateDefault(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot decides whether the new hierarchy is added to root; the default component is
   * filled in before delegating.
   */
  @NonNull
  public static StudyCourseDetailActivityBinding inflateWithRoot(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateWithRootAndComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StudyCourseDetailActivityBinding inflateWithRootAndComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    return (StudyCourseDetailActivityBinding)inflateInternal(inflater, R.layout.study_course_detail_activity, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static StudyCourseDetailActivityBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return (StudyCourseDetailActivityBinding)inflateInternal(inflater, R.layout.study_course_detail_activity, null, false, bindingComponent);
  }

  @Nullable
  public StudyCourseDetailActivityViewModel getViewModel() {
    // Returns whatever the last setViewModel call stored, including null.
    return viewModel;
  }

  /**
   * @param viewModel The new value, must be an object of type {@link
   * StudyCourseDetailActivityViewModel}.
   */
  public abstract void setViewModel(@Nullable StudyCourseDetailActivityViewModel viewModel);
}
