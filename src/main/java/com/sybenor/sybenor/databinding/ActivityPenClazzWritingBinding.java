/*
 * Declares typed references to the views of the activity_pen_clazz_writing layout and a bindable
 * PenClazzWriteActivityViewModel slot, plus static factories that inflate or bind that layout.
 * Every factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind; the overloads
 * without a component supply DataBindingUtil.getDefaultComponent(). How a view model reaches the
 * views is left to the subclass through setViewModel.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.pen.viewmodel.PenClazzWriteActivityViewModel;

public abstract class ActivityPenClazzWritingBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout submitLayout;

  @NonNull
  public final RelativeLayout penWritingLayout;

  @NonNull
  public final AppCompatImageView submitImage;

  @NonNull
  public final AppCompatImageView switchImage;

  @NonNull
  public final AppCompatImageView backImage;

  @NonNull
  public final TextView submitText;

  @NonNull
  public final TextView switchText;

  /**
   * Readable through getViewModel, but only changed by the subclass's setViewModel.
   */
  @Bindable
  protected PenClazzWriteActivityViewModel viewModel;

  /**
   * Parameter names follow the layout ids while fields use shorter names: clPenWritingSubmit
   * becomes submitLayout, flPenWriting penWritingLayout, titleBack backImage, and the iv/tv pairs
   * the submit and switch image and text; callers must pass views in this order.
   */
  protected ActivityPenClazzWritingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clPenWritingSubmit, RelativeLayout flPenWriting,
      AppCompatImageView ivPenWritingSubmit, AppCompatImageView ivPenWritingSwitch,
      AppCompatImageView titleBack, TextView tvPenWritingSubmit, TextView tvPenWritingSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitLayout = clPenWritingSubmit;
    this.penWritingLayout = flPenWriting;
    this.submitImage = ivPenWritingSubmit;
    this.switchImage = ivPenWritingSwitch;
    this.backImage = titleBack;
    this.submitText = tvPenWritingSubmit;
    this.switchText = tvPenWritingSwitch;
  }

  @NonNull
  public static ActivityPenClazzWritingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, using the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPenClazzWritingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false the returned root view has no parent; the cast
    // relies on the layout resolving to this binding type.
    return (ActivityPenClazzWritingBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.activity_pen_clazz_writing, null, false, component);
  }

  @NonNull
  public static ActivityPenClazzWritingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload but with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPenClazzWritingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (ActivityPenClazzWritingBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.activity_pen_clazz_writing, root, attachToRoot, component);
  }

  /**
   * For a view already inflated from activity_pen_clazz_writing, using the default binding
   * component.
   */
  public static ActivityPenClazzWritingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPenClazzWritingBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityPenClazzWritingBinding) ViewDataBinding.bind(component, view,
        R.layout.activity_pen_clazz_writing);
  }

  @Nullable
  public PenClazzWriteActivityViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Abstract so each subclass decides which views react to a new view model.
   */
  public abstract void setViewModel(@Nullable PenClazzWriteActivityViewModel viewModel);
}
