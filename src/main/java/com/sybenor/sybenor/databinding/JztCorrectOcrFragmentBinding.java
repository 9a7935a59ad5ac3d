/*
 * Declares the binding for the jzt_correct_ocr_fragment layout: public final references to its
 * views and the bindable view model field. Every static inflate and bind method ends in
 * ViewDataBinding.inflateInternal or bind with that layout id. The overloads without a component
 * fill it in from DataBindingUtil.getDefaultComponent(). A concrete subclass supplies setViewModel
 * and the work of updating the views.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.correct.viewmodel.JztCorrectOcrFragmentViewModel;
import com.sybenor.sybenor.widget.CommonStatusbar;

public abstract class JztCorrectOcrFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backIcon;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final AppCompatTextView bottomTakeAnswerSingleView;

  @NonNull
  public final ConstraintLayout bottomTakeAnswerSubTaskLayout;

  @NonNull
  public final AppCompatTextView bottomTakeAnswerTotalView;

  @NonNull
  public final AppCompatTextView bottomTakeAnswerView;

  @NonNull
  public final AppCompatTextView bottomTakeCorrectView;

  @NonNull
  public final AppCompatTextView bottomTakeErrorView;

  @NonNull
  public final AppCompatTextView bottomTakeTranslateView;

  /**
   * A CameraX PreviewView, typed as such so that callers can attach a camera preview to it
   * directly.
   */
  @NonNull
  public final PreviewView cameraView;

  @NonNull
  public final ConstraintLayout exposureLayout;

  /**
   * Typed only as View, so only plain View methods are available through this field.
   */
  @NonNull
  public final View exposureSwitchThumbView;

  @NonNull
  public final ConstraintLayout exposureSwitchView;

  @NonNull
  public final AppCompatTextView exposureView;

  @NonNull
  public final AppCompatImageView historyIconView;

  @NonNull
  public final ConstraintLayout historyLayout;

  @NonNull
  public final AppCompatTextView historyTextView;

  @NonNull
  public final ConstraintLayout ocrLayout;

  @NonNull
  public final CommonStatusbar statusBar;

  @NonNull
  public final AppCompatImageView takePhotoIcon;

  @NonNull
  public final ConstraintLayout toolLayout;

  @Bindable
  protected JztCorrectOcrFragmentViewModel mViewModel;

  /**
   * Each view argument is stored in the field with the same name. _localFieldCount is the number
   * of observables the subclass registers and goes straight to ViewDataBinding.
   */
  protected JztCorrectOcrFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backIcon, ConstraintLayout bottomLayout,
      AppCompatTextView bottomTakeAnswerSingleView,
      ConstraintLayout bottomTakeAnswerSubTaskLayout, AppCompatTextView bottomTakeAnswerTotalView,
      AppCompatTextView bottomTakeAnswerView, AppCompatTextView bottomTakeCorrectView,
      AppCompatTextView bottomTakeErrorView, AppCompatTextView bottomTakeTranslateView,
      PreviewView cameraView, ConstraintLayout exposureLayout, View exposureSwitchThumbView,
      ConstraintLayout exposureSwitchView, AppCompatTextView exposureView,
      AppCompatImageView historyIconView, ConstraintLayout historyLayout,
      AppCompatTextView historyTextView, ConstraintLayout ocrLayout, CommonStatusbar statusBar,
      AppCompatImageView takePhotoIcon, ConstraintLayout toolLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIcon = backIcon;
    this.bottomLayout = bottomLayout;
    this.bottomTakeAnswerSingleView = bottomTakeAnswerSingleView;
    this.bottomTakeAnswerSubTaskLayout = bottomTakeAnswerSubTaskLayout;
    this.bottomTakeAnswerTotalView = bottomTakeAnswerTotalView;
    this.bottomTakeAnswerView = bottomTakeAnswerView;
    this.bottomTakeCorrectView = bottomTakeCorrectView;
    this.bottomTakeErrorView = bottomTakeErrorView;
    this.bottomTakeTranslateView = bottomTakeTranslateView;
    this.cameraView = cameraView;
    this.exposureLayout = exposureLayout;
    this.exposureSwitchThumbView = exposureSwitchThumbView;
    this.exposureSwitchView = exposureSwitchView;
    this.exposureView = exposureView;
    this.historyIconView = historyIconView;
    this.historyLayout = historyLayout;
    this.historyTextView = historyTextView;
    this.ocrLayout = ocrLayout;
    this.statusBar = statusBar;
    this.takePhotoIcon = takePhotoIcon;
    this.toolLayout = toolLayout;
  }

  /**
   * Left to the concrete subclass; getViewModel returns whatever that implementation stores in
   * mViewModel.
   */
  public abstract void setViewModel(@Nullable JztCorrectOcrFragmentViewModel viewModel);

  @Nullable
  public JztCorrectOcrFragmentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static JztCorrectOcrFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static JztCorrectOcrFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the root detached and without layout params
    // from a parent.
    return (JztCorrectOcrFragmentBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.jzt_correct_ocr_fragment, null, false, component);
  }

  @NonNull
  public static JztCorrectOcrFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // As with LayoutInflater, attachToRoot only has an effect when root is non-null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static JztCorrectOcrFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast depends on R.layout.jzt_correct_ocr_fragment producing this binding type.
    return (JztCorrectOcrFragmentBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.jzt_correct_ocr_fragment, root, attachToRoot, component);
  }

  /**
   * Binds a view that is already inflated, instead of inflating a new one.
   */
  public static JztCorrectOcrFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static JztCorrectOcrFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must be the root of a jzt_correct_ocr_fragment layout for the cast to this type to
    // succeed.
    return (JztCorrectOcrFragmentBinding)bind(component, view, R.layout.jzt_correct_ocr_fragment);
  }
}
