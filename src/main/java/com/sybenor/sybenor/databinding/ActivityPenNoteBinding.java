/*
 * Declares the binding for the activity_pen_note layout: a title bar, a RelativeLayout writing
 * area and a bindable PenNoteActivityViewModel slot. It also provides static factories that
 * inflate or bind the layout through ViewDataBinding, using DataBindingUtil.getDefaultComponent()
 * when no component is given.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.common.titlebar.CustomTitleBar;
import com.sybenor.sybenor.pen.viewmodel.PenNoteActivityViewModel;

public abstract class ActivityPenNoteBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout penWritingLayout;

  @NonNull
  public final CustomTitleBar titleBar;

  /**
   * Readable through getViewModel and changed only by the subclass's setViewModel.
   */
  @Bindable
  protected PenNoteActivityViewModel viewModel;

  /**
   * flPenWriting becomes penWritingLayout and titleBarPenNote becomes titleBar; callers pass the
   * views in this order.
   */
  protected ActivityPenNoteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout flPenWriting, CustomTitleBar titleBarPenNote) {
    super(_bindingComponent, _root, _localFieldCount);
    this.penWritingLayout = flPenWriting;
    this.titleBar = titleBarPenNote;
  }

  @NonNull
  public static ActivityPenNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, using the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPenNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The cast relies on activity_pen_note resolving to this binding type.
    return (ActivityPenNoteBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_pen_note,
        null, false, component);
  }

  @NonNull
  public static ActivityPenNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload but with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPenNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (ActivityPenNoteBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_pen_note,
        root, attachToRoot, component);
  }

  /**
   * For a view already inflated from activity_pen_note, using the default binding component.
   */
  public static ActivityPenNoteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPenNoteBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityPenNoteBinding) ViewDataBinding.bind(component, view, R.layout.activity_pen_note);
  }

  @Nullable
  public PenNoteActivityViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Abstract so each subclass decides what a new view model does to the views.
   */
  public abstract void setViewModel(@Nullable PenNoteActivityViewModel viewModel);
}
