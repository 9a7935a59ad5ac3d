/*
 * Holds typed references to the views of the calendar box dialog layout. It offers static ways to
 * get an instance, either by binding a view that is already inflated or by inflating the layout.
 * Each helper that takes no component fetches DataBindingUtil's default component. It then
 * forwards to the matching helper that takes one, which calls ViewDataBinding's bind or
 * inflateInternal with R.layout.xue_stu_study_calendar_box_dialog and casts the result to this
 * type. The view fields are final and set once by the constructor, so a subclass must locate every
 * view before calling it.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.widget.FakeBoldTextView;

/**
 * Abstract because a concrete subclass does the view lookup and rebind bookkeeping; callers get
 * instances through the static helpers below.
 */
public abstract class XueStuStudyCalendarBoxDialogBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView boxView;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final FakeBoldTextView hintView;

  @NonNull
  public final ConstraintLayout rewardLayout;

  /**
   * The four reward slots are typed as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View rewardLayout1;

  @NonNull
  public final View rewardLayout2;

  @NonNull
  public final View rewardLayout3;

  @NonNull
  public final View rewardLayout4;

  @NonNull
  public final Space space;

  @NonNull
  public final FakeBoldTextView titleView;

  /**
   * Several arguments share a type: two image views, two FakeBoldTextViews and four Views.
   * Swapping two of the same type would still compile but store the wrong view in a field.
   * _localFieldCount goes to ViewDataBinding for tracking observable fields.
   */
  protected XueStuStudyCalendarBoxDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView boxView, AppCompatImageView closeView,
      FakeBoldTextView hintView, ConstraintLayout rewardLayout, View rewardLayout1,
      View rewardLayout2, View rewardLayout3, View rewardLayout4, Space space,
      FakeBoldTextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.boxView = boxView;
    this.closeView = closeView;
    this.hintView = hintView;
    this.rewardLayout = rewardLayout;
    this.rewardLayout1 = rewardLayout1;
    this.rewardLayout2 = rewardLayout2;
    this.rewardLayout3 = rewardLayout3;
    this.rewardLayout4 = rewardLayout4;
    this.space = space;
    this.titleView = titleView;
  }

  public static XueStuStudyCalendarBoxDialogBinding bindView(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link androidx.databinding.DataBindingUtil#bind(Object, View, int)
   * DataBindingUtil.bind(component, view, R.layout.xue_stu_study_calendar_box_dialog)}
   */
  @Deprecated
  public static XueStuStudyCalendarBoxDialogBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The cast succeeds only when the library returns a binding of this type for this layout id
    // and view.
    return (XueStuStudyCalendarBoxDialogBinding)bind(component, view, R.layout.xue_stu_study_calendar_box_dialog);
  }

  @NonNull
  public static XueStuStudyCalendarBoxDialogBinding inflateView(
      @NonNull LayoutInflater inflater) {
    // Goes through inflateWithComponent, so the layout is inflated with no parent and is not
    // attached; the caller must add the root to a container itself.
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static XueStuStudyCalendarBoxDialogBinding inflateWithRoot(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateWithRootAndComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link androidx.databinding.DataBindingUtil#inflate(LayoutInflater,
   * int, ViewGroup, boolean, Object) DataBindingUtil.inflate(inflater, R.layout.xue_stu_study_calendar_box_dialog,
   * root, attachToRoot, component)}
   */
  @Deprecated
  @NonNull
  public static XueStuStudyCalendarBoxDialogBinding inflateWithRootAndComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // With a non-null root and attachToRoot true, LayoutInflater adds the inflated views to root
    // before the binding is returned.
    return (XueStuStudyCalendarBoxDialogBinding)inflateInternal(inflater, R.layout.xue_stu_study_calendar_box_dialog, root, attachToRoot, component);
  }

  /**
   * @deprecated Use {@link androidx.databinding.DataBindingUtil#inflate(LayoutInflater,
   * int, ViewGroup, boolean, Object) DataBindingUtil.inflate(inflater, R.layout.xue_stu_study_calendar_box_dialog,
   * null, false, component)}
   */
  @Deprecated
  @NonNull
  public static XueStuStudyCalendarBoxDialogBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return (XueStuStudyCalendarBoxDialogBinding)inflateInternal(inflater, R.layout.xue_stu_study_calendar_box_dialog, null, false, component);
  }
}
