/*
 * Declares the binding for the activity_pen_paper_writing layout and its bindable
 * PenPaperWriteActivityViewModel slot. The layout has a submit area with its image and text, a
 * writing area and a back image, but no switch controls. Static factories inflate or bind the
 * layout through ViewDataBinding, filling in DataBindingUtil.getDefaultComponent() when no
 * component is given.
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
import com.sybenor.sybenor.pen.viewmodel.PenPaperWriteActivityViewModel;

public abstract class ActivityPenPaperWritingBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout submitLayout;

  @NonNull
  public final RelativeLayout penWritingLayout;

  @NonNull
  public final AppCompatImageView submitImage;

  @NonNull
  public final AppCompatImageView backImage;

  @NonNull
  public final TextView submitText;

  /**
   * Readable through getViewModel and changed only by a subclass's setViewModel.
   */
  @Bindable
  protected PenPaperWriteActivityViewModel viewModel;

  /**
   * clPenWritingSubmit becomes submitLayout, flPenWriting penWritingLayout, ivPenWritingSubmit
   * submitImage, titleBack backImage and tvPenWritingSubmit submitText; callers pass the views in
   * this order.
   */
  protected ActivityPenPaperWritingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clPenWritingSubmit, RelativeLayout flPenWriting,
      AppCompatImageView ivPenWritingSubmit, AppCompatImageView titleBack, TextView tvPenWritingSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitLayout = clPenWritingSubmit;
    this.penWritingLayout = flPenWriting;
    this.submitImage = ivPenWritingSubmit;
    this.backImage = titleBack;
    this.submitText = tvPenWritingSubmit;
  }

  @NonNull
  public static ActivityPenPaperWritingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, using the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPenPaperWritingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false the returned root view has no parent; the cast
    // relies on the layout resolving to this type.
    return (ActivityPenPaperWritingBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.activity_pen_paper_writing, null, false, component);
  }

  @NonNull
  public static ActivityPenPaperWritingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload but with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPenPaperWritingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (ActivityPenPaperWritingBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.activity_pen_paper_writing, root, attachToRoot, component);
  }

  /**
   * For a view already inflated from activity_pen_paper_writing, using the default binding
   * component.
   */
  public static ActivityPenPaperWritingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPenPaperWritingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view's layout resolving to this binding type.
    return (ActivityPenPaperWritingBinding) ViewDataBinding.bind(component, view,
        R.layout.activity_pen_paper_writing);
  }

  @Nullable
  public PenPaperWriteActivityViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Abstract so a subclass decides which views react to a new view model.
   */
  public abstract void setViewModel(@Nullable PenPaperWriteActivityViewModel viewModel);
}
