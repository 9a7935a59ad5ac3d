/*
 * Declares typed references to the views of the study_change_lesson_activity layout, plus the
 * bindable viewModel slot and static inflate and bind entry points. Overloads without a component
 * fill in DataBindingUtil.getDefaultComponent() and delegate to the overload that takes one. That
 * overload inflates or binds this layout and casts the result to this type. The implementing
 * subclass writes the model through setViewModel and schedules the views to be refreshed from it;
 * getViewModel only reads the stored field.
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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyChangeLessonViewModel;
import com.sybenor.sybenor.widget.LoadingView;

public abstract class StudyChangeLessonActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView actionView;

  @NonNull
  public final AppCompatImageView backImage;

  @NonNull
  public final RecyclerView listRecyclerView;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final ConstraintLayout titleBar;

  @Bindable
  protected StudyChangeLessonViewModel mViewModel;

  /**
   * Several parameter names differ from the fields they fill: back fills backImage, listLayout
   * fills listRecyclerView, loadingLayout fills loadingView, and title fills titleView. Only the
   * position of each argument matters.
   */
  protected StudyChangeLessonActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView actionView, AppCompatImageView back,
      RecyclerView listLayout, LoadingView loadingLayout, SmartRefreshLayout refreshLayout,
      AppCompatTextView title, ConstraintLayout titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionView = actionView;
    this.backImage = back;
    this.listRecyclerView = listLayout;
    this.loadingView = loadingLayout;
    this.refreshLayout = refreshLayout;
    this.titleView = title;
    this.titleBar = titleBar;
  }

  /**
   * A null model is accepted. The subclass then binds null click and refresh listeners and a null
   * adapter, and it hides the loading view.
   */
  public abstract void setViewModel(@Nullable StudyChangeLessonViewModel viewModel);

  @Nullable
  public StudyChangeLessonViewModel getViewModel() {
    // Returns the last model set, which the views reflect only after the pending rebind has run.
    return mViewModel;
  }

  @NonNull
  public static StudyChangeLessonActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StudyChangeLessonActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StudyChangeLessonActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast holds only when the data binding mapper produces a subclass of this type for this
    // layout.
    return (StudyChangeLessonActivityBinding)ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.study_change_lesson_activity, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static StudyChangeLessonActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with attachToRoot false leaves the returned root detached, so the caller must
    // add it.
    return (StudyChangeLessonActivityBinding)ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.study_change_lesson_activity, null, false, bindingComponent);
  }

  public static StudyChangeLessonActivityBinding bind(@NonNull View view) {
    // The view must be the root of a tree inflated from study_change_lesson_activity.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StudyChangeLessonActivityBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (StudyChangeLessonActivityBinding)bind(bindingComponent, view, R.layout.study_change_lesson_activity);
  }
}
