/*
 * Declares the typed view fields for the add-error screen and its bindable view model, and offers
 * the entry points that create the binding. Both inflate overloads go through inflateInternal with
 * the default component; the single-argument one inflates with no parent and unattached. bind
 * wraps a view already inflated from the same layout. The view fields are final and set once in
 * the constructor, so a subclass must pass them in its parameter order.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

/**
 * Binding of jzt_correct_adderror_fragment: the photo with its question boxes, the draggable bottom sheet, the loading layer and the top bar.
 */
public abstract class JztCorrectAdderrorFragmentBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView backView;

  @NonNull
  public final com.sybenor.sybenor.correct.widget.JztCorrectResultBottomDragView bottomDragLayout;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout loadingLayout;

  @NonNull
  public final com.sybelio.library.views.CustomProgressBar loadingView;

  @NonNull
  public final com.sybenor.sybenor.correct.widget.JztCorrectCropView previewCropView;

  @NonNull
  public final com.sybenor.sybenor.widget.CommonStatusbar statusPlace;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout topLayout;

  @NonNull
  public final android.widget.FrameLayout webFragment;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout webTopIndicatorLayout;

  @NonNull
  public final android.view.View webTopIndicatorView;

  @Bindable
  protected com.sybenor.sybenor.correct.viewmodel.JztCorrectAddErrorFragmentViewModel mViewModel;

  /**
   * Each view argument goes into the final field of the same name; a subclass passing its cast
   * bindings in a different order would put views in the wrong fields or fail the casts.
   */
  protected JztCorrectAdderrorFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatImageView backView, com.sybenor.sybenor.correct.widget.JztCorrectResultBottomDragView bottomDragLayout, androidx.constraintlayout.widget.ConstraintLayout loadingLayout, com.sybelio.library.views.CustomProgressBar loadingView, com.sybenor.sybenor.correct.widget.JztCorrectCropView previewCropView, com.sybenor.sybenor.widget.CommonStatusbar statusPlace, androidx.constraintlayout.widget.ConstraintLayout topLayout, android.widget.FrameLayout webFragment, androidx.constraintlayout.widget.ConstraintLayout webTopIndicatorLayout, android.view.View webTopIndicatorView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backView = backView;
    this.bottomDragLayout = bottomDragLayout;
    this.loadingLayout = loadingLayout;
    this.loadingView = loadingView;
    this.previewCropView = previewCropView;
    this.statusPlace = statusPlace;
    this.topLayout = topLayout;
    this.webFragment = webFragment;
    this.webTopIndicatorLayout = webTopIndicatorLayout;
    this.webTopIndicatorView = webTopIndicatorView;
  }

  public abstract void setViewModel(@Nullable com.sybenor.sybenor.correct.viewmodel.JztCorrectAddErrorFragmentViewModel viewModel);

  @Nullable
  public com.sybenor.sybenor.correct.viewmodel.JztCorrectAddErrorFragmentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static JztCorrectAdderrorFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With a parent and attachToRoot false the inflater applies the parent's layout params without
    // adding the view, as a fragment needs when it returns the root from onCreateView.
    return ViewDataBinding.inflateInternal(inflater, R.layout.jzt_correct_adderror_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static JztCorrectAdderrorFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not applied until the view is
    // added to a container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.jzt_correct_adderror_fragment, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static JztCorrectAdderrorFragmentBinding bind(@NonNull View view) {
    // bind looks the binding up by this layout id, so view must have been inflated from
    // jzt_correct_adderror_fragment.
    return (JztCorrectAdderrorFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.jzt_correct_adderror_fragment);
  }
}
