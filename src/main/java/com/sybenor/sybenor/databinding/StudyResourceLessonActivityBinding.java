/*
 * Declares the binding for the lesson screen: ten view references for its title bar, back button,
 * refreshable list, loading view and practice-entry area, the bindable viewModel, and static
 * helpers that inflate study_resource_lesson_activity or bind a view already inflated from it.
 * Subclasses supply setViewModel; the static helpers cast the result of the library's inflate or
 * bind call to this type.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.sybenor.sybenor.study.viewmodel.StudyResourceLessonActivityViewModel;
import com.sybenor.sybenor.widget.LoadingView;

public abstract class StudyResourceLessonActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ImageView practiceEntryIconView;

  @NonNull
  public final ConstraintLayout practiceEntryLayout;

  @NonNull
  public final ImageView practiceEntryStatusIcon2View;

  @NonNull
  public final TextView practiceEntryStatusText2View;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final ConstraintLayout titleBar;

  @Bindable
  protected StudyResourceLessonActivityViewModel viewModel;

  /**
   * Parameter names differ from the public fields: back becomes backView, listLayout listView,
   * loadingLayout loadingView, title titleView, and the four study-resource-practice-entry views
   * drop that prefix.
   */
  protected StudyResourceLessonActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView back, RecyclerView listLayout,
      LoadingView loadingLayout, SmartRefreshLayout refreshLayout,
      ImageView studyResourcePracticeEntryIconView,
      ConstraintLayout studyResourcePracticeEntryLayout,
      ImageView studyResourcePracticeEntryStatusIcon2View,
      TextView studyResourcePracticeEntryStatusText2View, AppCompatTextView title,
      ConstraintLayout titleBar) {
    // Passes the observed-field count on to the base binding before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.backView = back;
    this.listView = listLayout;
    this.loadingView = loadingLayout;
    this.refreshLayout = refreshLayout;
    this.practiceEntryIconView = studyResourcePracticeEntryIconView;
    this.practiceEntryLayout = studyResourcePracticeEntryLayout;
    this.practiceEntryStatusIcon2View = studyResourcePracticeEntryStatusIcon2View;
    this.practiceEntryStatusText2View = studyResourcePracticeEntryStatusText2View;
    this.titleView = title;
    this.titleBar = titleBar;
  }

  /**
   * Implemented to store the model and schedule a rebind; null is allowed.
   */
  public abstract void setViewModel(@Nullable StudyResourceLessonActivityViewModel viewModel);

  @Nullable
  public StudyResourceLessonActivityViewModel getViewModel() {
    // Returns the last model given to setViewModel, or null before one is set.
    return viewModel;
  }

  @NonNull
  public static StudyResourceLessonActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, without attaching, and with the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StudyResourceLessonActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The inflated root is not attached to any parent, so the caller must use getRoot as the
    // activity's content.
    return (StudyResourceLessonActivityBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.study_resource_lesson_activity, null, false, component);
  }

  @NonNull
  public static StudyResourceLessonActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Routes to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StudyResourceLessonActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot true, the inflated layout is added to that parent
    // during inflation.
    return (StudyResourceLessonActivityBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.study_resource_lesson_activity, root, attachToRoot, component);
  }

  /**
   * Binds a view already inflated from the lesson layout, using the default component.
   */
  public static StudyResourceLessonActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StudyResourceLessonActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the result of binding the view against the lesson layout id to this type.
    return (StudyResourceLessonActivityBinding)ViewDataBinding.bind(component, view, R.layout.study_resource_lesson_activity);
  }
}
