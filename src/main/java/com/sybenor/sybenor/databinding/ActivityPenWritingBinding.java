/*
 * Declares the views and view-model slot of the pen homework page binding. Static helpers inflate
 * activity_pen_writing, or bind an existing view of it, through DataBindingUtil's default
 * component. ActivityPenWritingBindingImpl supplies setViewModel and passes the views in the order
 * of the protected constructor's parameters.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.pen.viewmodel.PenWriteActivityViewModel;

/**
 * Holds the views of activity_pen_writing (the pen homework page): back icon, note fragment
 * container, submit button and the button that opens the homework's web page.
 */
public abstract class ActivityPenWritingBinding extends ViewDataBinding {
  /**
   * These final fields never change after construction; rebinding only attaches click listeners to
   * them.
   */
  @NonNull
  public final ConstraintLayout clPenWritingSubmit;

  @NonNull
  public final ConstraintLayout clPenWritingWeb;

  /**
   * No binding touches this container; it is only exposed to the page.
   */
  @NonNull
  public final RelativeLayout flPenWriting;

  @NonNull
  public final AppCompatImageView titleBack;

  @Bindable
  protected PenWriteActivityViewModel viewModel;

  protected ActivityPenWritingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clPenWritingSubmit, ConstraintLayout clPenWritingWeb,
      RelativeLayout flPenWriting, AppCompatImageView titleBack) {
    // The subclass passes 0 local fields because it observes none.
    super(_bindingComponent, _root, _localFieldCount);
    this.clPenWritingSubmit = clPenWritingSubmit;
    this.clPenWritingWeb = clPenWritingWeb;
    this.flPenWriting = flPenWriting;
    this.titleBack = titleBack;
  }

  @NonNull
  public static ActivityPenWritingBinding inflate(@NonNull LayoutInflater inflater) {
    // Not attached to any parent; the caller adds getRoot() where it is needed.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_pen_writing, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPenWritingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates into root and adds the layout to it only when attachToRoot is true.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_pen_writing, root,
        attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityPenWritingBinding bind(@NonNull View view) {
    // The cast assumes view was inflated from activity_pen_writing.
    return (ActivityPenWritingBinding) bind(DataBindingUtil.getDefaultComponent(), view,
        R.layout.activity_pen_writing);
  }

  @Nullable
  public PenWriteActivityViewModel getViewModel() {
    // Null until a model is set.
    return viewModel;
  }

  public abstract void setViewModel(@Nullable PenWriteActivityViewModel viewModel);
}
