/*
 * Declares the binding for the jzt_correct_preview_fragment layout: public final references to its
 * views, including the crop view, loading views and bottom controls, and the bindable view model
 * field. The static inflate and bind methods resolve to ViewDataBinding.inflateInternal or bind
 * with that layout id, and the default component is used when none is given. A concrete subclass
 * implements setViewModel and the updates to the views.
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

import com.sybelio.library.views.CustomProgressBar;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.correct.viewmodel.JztCorrectPreviewFragmentViewModel;
import com.sybenor.sybenor.correct.widget.JztCorrectCropView;
import com.sybenor.sybenor.widget.CommonStatusbar;

public abstract class JztCorrectPreviewFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final AppCompatImageView reTakeImageView;

  @NonNull
  public final AppCompatTextView reTakeTextView;

  @NonNull
  public final AppCompatImageView rotationImageView;

  @NonNull
  public final AppCompatTextView rotationTextView;

  @NonNull
  public final ConstraintLayout loadingLayout;

  @NonNull
  public final CustomProgressBar loadingView;

  @NonNull
  public final JztCorrectCropView previewCropView;

  /**
   * A plain View, filled from the constructor's space1 argument.
   */
  @NonNull
  public final View spaceView;

  @NonNull
  public final CommonStatusbar statusPlace;

  @NonNull
  public final AppCompatImageView submitView;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final AppCompatTextView uploadHintView;

  @NonNull
  public final AppCompatImageView uploadScanView;

  @Bindable
  protected JztCorrectPreviewFragmentViewModel mViewModel;

  /**
   * The argument order must match what the subclass passes from its bindings array; a swap between
   * two views of the same type would compile but wire the wrong views.
   */
  protected JztCorrectPreviewFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView backView, ConstraintLayout bottomLayout,
      AppCompatImageView jztOcrPreviewReTakeImageView, AppCompatTextView jztOcrPreviewReTakeTextView,
      AppCompatImageView jztOcrPreviewRotationImageView, AppCompatTextView jztOcrPreviewRotationTextView,
      ConstraintLayout loadingLayout, CustomProgressBar loadingView,
      JztCorrectCropView previewCropView, View space1, CommonStatusbar statusPlace,
      AppCompatImageView submitView, ConstraintLayout topLayout,
      AppCompatTextView uploadHintView, AppCompatImageView uploadScanView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backView = backView;
    this.bottomLayout = bottomLayout;
    // Several parameter names differ from their fields: the jztOcrPreview* arguments go into the
    // reTake* and rotation* fields, and space1 goes into spaceView.
    this.reTakeImageView = jztOcrPreviewReTakeImageView;
    this.reTakeTextView = jztOcrPreviewReTakeTextView;
    this.rotationImageView = jztOcrPreviewRotationImageView;
    this.rotationTextView = jztOcrPreviewRotationTextView;
    this.loadingLayout = loadingLayout;
    this.loadingView = loadingView;
    this.previewCropView = previewCropView;
    this.spaceView = space1;
    this.statusPlace = statusPlace;
    this.submitView = submitView;
    this.topLayout = topLayout;
    this.uploadHintView = uploadHintView;
    this.uploadScanView = uploadScanView;
  }

  /**
   * Implemented by the concrete subclass; getViewModel reports whatever it stores.
   */
  public abstract void setViewModel(@Nullable JztCorrectPreviewFragmentViewModel viewModel);

  @Nullable
  public JztCorrectPreviewFragmentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static JztCorrectPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static JztCorrectPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root.
    return (JztCorrectPreviewFragmentBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.jzt_correct_preview_fragment, null, false, component);
  }

  @NonNull
  public static JztCorrectPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the parent and the attach flag through with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static JztCorrectPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast depends on R.layout.jzt_correct_preview_fragment producing this binding type.
    return (JztCorrectPreviewFragmentBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.jzt_correct_preview_fragment, root, attachToRoot, component);
  }

  public static JztCorrectPreviewFragmentBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static JztCorrectPreviewFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must be the root of a jzt_correct_preview_fragment layout for the cast to succeed.
    return (JztCorrectPreviewFragmentBinding)bind(component, view, R.layout.jzt_correct_preview_fragment);
  }
}
