/*
 * Holds typed references to the views of the study lesson player screen, together with a bindable
 * view model, so screen code can reach the views without finding them by id. The inflate overloads
 * all end in ViewDataBinding.inflateInternal with the study_lesson_player_activity layout, and
 * bind wraps a view tree that is already inflated. Overloads without a component argument pass
 * DataBindingUtil's default component instead. The class is abstract, so any concrete subclass
 * must implement setViewModel.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyLessonPlayerActivityViewModel;
import com.sybenor.sybenor.widget.LoadingView;

public abstract class StudyLessonPlayerActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backIconView;

  @NonNull
  public final ConstraintLayout bottomMenuLayout;

  @NonNull
  public final View bottomShadowView;

  @NonNull
  public final AppCompatTextView lessonTitleView;

  @NonNull
  public final RecyclerView listLayout;

  @NonNull
  public final AppCompatTextView listenAllTimeView;

  @NonNull
  public final AppCompatTextView listenPlayTimeView;

  @NonNull
  public final LoadingView loadingLayout;

  @NonNull
  public final AppCompatTextView overviewView;

  @NonNull
  public final AppCompatImageView playView;

  @NonNull
  public final View progressBgView;

  @NonNull
  public final SeekBar progressView;

  @NonNull
  public final AppCompatTextView speedView;

  @NonNull
  public final AppCompatImageView studyPlayerContinueIconView;

  @NonNull
  public final AppCompatImageView studyPlayerContinueLeftView;

  @NonNull
  public final AppCompatImageView studyPlayerContinueRightView;

  @NonNull
  public final ConstraintLayout topMenuLayout;

  @NonNull
  public final View topShadowView;

  @NonNull
  public final PlayerView videoView;

  /**
   * Protected, so only this class and its subclasses can assign it; getViewModel returns null
   * until a view model has been set.
   */
  @Bindable
  protected StudyLessonPlayerActivityViewModel viewModel;

  /**
   * Each view is handed in already located, and every field is final, so a binding keeps the same
   * view references for its whole life.
   */
  protected StudyLessonPlayerActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView backIconView, ConstraintLayout bottomMenuLayout,
      View bottomShadowView, AppCompatTextView lessonTitleView, RecyclerView listLayout,
      AppCompatTextView listenAllTimeView, AppCompatTextView listenPlayTimeView,
      LoadingView loadingLayout, AppCompatTextView overviewView, AppCompatImageView playView,
      View progressBgView, SeekBar progressView, AppCompatTextView speedView,
      AppCompatImageView studyPlayerContinueIconView,
      AppCompatImageView studyPlayerContinueLeftView,
      AppCompatImageView studyPlayerContinueRightView, ConstraintLayout topMenuLayout,
      View topShadowView, PlayerView videoView) {
    // The component, root view and local field count go unchanged to ViewDataBinding, which owns
    // the binding machinery; this class only stores the view references.
    super(_bindingComponent, _root, _localFieldCount);
    this.backIconView = backIconView;
    this.bottomMenuLayout = bottomMenuLayout;
    this.bottomShadowView = bottomShadowView;
    this.lessonTitleView = lessonTitleView;
    this.listLayout = listLayout;
    this.listenAllTimeView = listenAllTimeView;
    this.listenPlayTimeView = listenPlayTimeView;
    this.loadingLayout = loadingLayout;
    this.overviewView = overviewView;
    this.playView = playView;
    this.progressBgView = progressBgView;
    this.progressView = progressView;
    this.speedView = speedView;
    this.studyPlayerContinueIconView = studyPlayerContinueIconView;
    this.studyPlayerContinueLeftView = studyPlayerContinueLeftView;
    this.studyPlayerContinueRightView = studyPlayerContinueRightView;
    this.topMenuLayout = topMenuLayout;
    this.topShadowView = topShadowView;
    this.videoView = videoView;
  }

  /**
   * The parameter is nullable, so passing null is allowed; getViewModel then returns null.
   */
  public abstract void setViewModel(@Nullable StudyLessonPlayerActivityViewModel viewModel);

  @Nullable
  public StudyLessonPlayerActivityViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static StudyLessonPlayerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the deprecated two-argument inflate with the default component, so a caller
    // never has to supply a component object.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StudyLessonPlayerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // As with LayoutInflater, attachToRoot true adds the inflated tree to root, while false uses
    // root only to build layout parameters for the top view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StudyLessonPlayerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflate paths with a component end here, so a change of layout resource only needs to
    // be made in this line and in the other inflateInternal and bind calls.
    return ViewDataBinding.<StudyLessonPlayerActivityBinding>inflateInternal(inflater, R.layout.study_lesson_player_activity, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static StudyLessonPlayerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attaching, the top view gets no layout parameters from a parent, so
    // the caller must add it to a container itself.
    return ViewDataBinding.<StudyLessonPlayerActivityBinding>inflateInternal(inflater, R.layout.study_lesson_player_activity, null, false, component);
  }

  public static StudyLessonPlayerActivityBinding bind(@NonNull View view) {
    // For views that were inflated some other way; this gives them the same typed fields by way of
    // the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StudyLessonPlayerActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id goes to ViewDataBinding so the view is bound as this layout, and the result is
    // cast to this binding type.
    return (StudyLessonPlayerActivityBinding)bind(component, view, R.layout.study_lesson_player_activity);
  }
}
