/*
 * Typed handle for the master-knack course item layout. It exposes five views as final fields (a
 * plain hint background, the cover image, and like-count, play-count and title texts) and holds
 * the bindable course item, whose setter a concrete subclass supplies. The static inflate and bind
 * overloads all resolve to visitor_course_fragment_masterknack_course_item. Those without a
 * component argument delegate with DataBindingUtil.getDefaultComponent().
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
import com.sybenor.sybenor.visitor.viewmodel.VisitorCourseViewModel;

public abstract class VisitorCourseFragmentMasterknackCourseItemBinding extends ViewDataBinding {
  /**
   * Typed as a plain View; unlike the other four views, the concrete binding reads nothing into it
   * during its binding pass.
   */
  @NonNull
  public final View hintBackground;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView coverImage;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView likeCountText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView playCountText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView titleText;

  /**
   * Set only through the subclass's setCourseItem, and returned unchanged by getCourseItem; it is
   * null until then.
   */
  @Bindable
  protected VisitorCourseViewModel.VisitorMasterKnackCourseItem mCourseItem;

  protected VisitorCourseFragmentMasterknackCourseItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View hintBackground,
      androidx.appcompat.widget.AppCompatImageView coverImage,
      androidx.appcompat.widget.AppCompatTextView likeCountText,
      androidx.appcompat.widget.AppCompatTextView playCountText,
      androidx.appcompat.widget.AppCompatTextView titleText) {
    // _localFieldCount goes straight to ViewDataBinding; the views are stored exactly as the
    // subclass passes them.
    super(_bindingComponent, _root, _localFieldCount);
    this.hintBackground = hintBackground;
    this.coverImage = coverImage;
    this.likeCountText = likeCountText;
    this.playCountText = playCountText;
    this.titleText = titleText;
  }

  public abstract void setCourseItem(@Nullable VisitorCourseViewModel.VisitorMasterKnackCourseItem courseItem);

  @Nullable
  public VisitorCourseViewModel.VisitorMasterKnackCourseItem getCourseItem() {
    return mCourseItem;
  }

  @NonNull
  public static VisitorCourseFragmentMasterknackCourseItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same result as inflating with root null and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VisitorCourseFragmentMasterknackCourseItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VisitorCourseFragmentMasterknackCourseItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // root lends layout parameters and receives the view only when attachToRoot is true.
    return ViewDataBinding.<VisitorCourseFragmentMasterknackCourseItemBinding>inflateInternal(inflater, R.layout.visitor_course_fragment_masterknack_course_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static VisitorCourseFragmentMasterknackCourseItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<VisitorCourseFragmentMasterknackCourseItemBinding>inflateInternal(inflater, R.layout.visitor_course_fragment_masterknack_course_item, null, false, component);
  }

  public static VisitorCourseFragmentMasterknackCourseItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VisitorCourseFragmentMasterknackCourseItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from this layout, since the lookup uses its layout
    // id.
    return (VisitorCourseFragmentMasterknackCourseItemBinding)bind(component, view, R.layout.visitor_course_fragment_masterknack_course_item);
  }
}
