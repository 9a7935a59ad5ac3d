/*
 * Declares the typed view fields and the bindable view model for the result-fragment layout,
 * together with static factories that inflate or bind that layout through ViewDataBinding and
 * return the concrete binding for it. Callers set the view model through the abstract
 * setViewModel, and getViewModel returns whatever is stored in the protected field. The overloads
 * without a component pass DataBindingUtil's default component to the deprecated overloads that
 * take one.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybelio.library.views.CustomProgressBar;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.correct.viewmodel.JztCorrectResultFragmentViewModel;
import com.sybenor.sybenor.correct.widget.JztCorrectCropView;
import com.sybenor.sybenor.correct.widget.JztCorrectResultBottomDragView;
import com.sybenor.sybenor.widget.CommonStatusbar;

public abstract class JztCorrectResultFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backView;

  @NonNull
  public final JztCorrectResultBottomDragView bottomDragLayout;

  @NonNull
  public final ConstraintLayout loadingLayout;

  @NonNull
  public final CustomProgressBar loadingView;

  @NonNull
  public final JztCorrectCropView previewCropView;

  @NonNull
  public final CommonStatusbar statusPlace;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final FrameLayout webFragment;

  @NonNull
  public final ConstraintLayout webTopIndicatorLayout;

  @NonNull
  public final View webTopIndicatorView;

  @Bindable
  protected JztCorrectResultFragmentViewModel viewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable slots the implementation registers.
   * The views arrive already resolved from the inflated layout and are stored as they are.
   */
  protected JztCorrectResultFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backView, JztCorrectResultBottomDragView bottomDragLayout,
      ConstraintLayout loadingLayout, CustomProgressBar loadingView,
      JztCorrectCropView previewCropView, CommonStatusbar statusPlace, ConstraintLayout topLayout,
      FrameLayout webFragment, ConstraintLayout webTopIndicatorLayout, View webTopIndicatorView) {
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

  public abstract void setViewModel(@Nullable JztCorrectResultFragmentViewModel viewModel);

  @Nullable
  public JztCorrectResultFragmentViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static JztCorrectResultFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static JztCorrectResultFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root is returned unattached, so no
    // parent-derived layout params are applied to it.
    return (JztCorrectResultFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.jzt_correct_result_fragment, null, false, component);
  }

  @NonNull
  public static JztCorrectResultFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static JztCorrectResultFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated root is added to root. The result is still this
    // layout's binding, not the parent.
    return (JztCorrectResultFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.jzt_correct_result_fragment, root, attachToRoot, component);
  }

  /**
   * Binds a view that was already inflated from jzt_correct_result_fragment. The cast relies on
   * the view coming from that layout.
   */
  public static JztCorrectResultFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static JztCorrectResultFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (JztCorrectResultFragmentBinding) ViewDataBinding.bind(component, view, R.layout.jzt_correct_result_fragment);
  }
}
