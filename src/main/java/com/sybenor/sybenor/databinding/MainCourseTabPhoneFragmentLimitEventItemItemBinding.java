/*
 * Declares the abstract binding for a single tile inside the limit-event list, with one image view
 * and a bound tile model that a subclass sets through setItem. Each inflate or bind overload
 * without a component argument delegates to the matching overload with
 * DataBindingUtil.getDefaultComponent(). Those overloads call ViewDataBinding.inflateInternal or
 * bind with this layout resource.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel;

/**
 * The only exposed view is the image; the root view is kept by the subclass and receives the click
 * listener.
 */
public abstract class MainCourseTabPhoneFragmentLimitEventItemItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView imageView;

  /**
   * Read by getItem and written only by the subclass setter, which also schedules the rebind that
   * loads the image and attaches the click listener.
   */
  @Bindable
  protected MainCourseTabFragmentViewModel.MainCourseTabLimitEventItem.MainCourseTabLimitEventItemItem mItem;

  protected MainCourseTabPhoneFragmentLimitEventItemItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }

  /**
   * Implementations must mark the binding dirty and request a rebind, otherwise the image and
   * click target keep the previous tile.
   */
  public abstract void setItem(
      @Nullable MainCourseTabFragmentViewModel.MainCourseTabLimitEventItem.MainCourseTabLimitEventItemItem item);

  @Nullable
  public MainCourseTabFragmentViewModel.MainCourseTabLimitEventItem.MainCourseTabLimitEventItemItem getItem(
      ) {
    return mItem;
  }

  @NonNull
  public static MainCourseTabPhoneFragmentLimitEventItemItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout with the given binding component; used by
   * {@link #inflate(LayoutInflater)}.
   */
  @NonNull
  @Deprecated
  public static MainCourseTabPhoneFragmentLimitEventItemItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached view that the caller adds, as a
    // list adapter does when creating a row.
    return ViewDataBinding.<MainCourseTabPhoneFragmentLimitEventItemItemBinding>inflateInternal(
        inflater, R.layout.main_course_tab_phone_fragment_limit_event_item_item, null, false, component);
  }

  @NonNull
  public static MainCourseTabPhoneFragmentLimitEventItemItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout with the given binding component; used by
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @NonNull
  @Deprecated
  public static MainCourseTabPhoneFragmentLimitEventItemItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // With a non-null root and attachToRoot true the inflated view is added to root immediately.
    return ViewDataBinding.<MainCourseTabPhoneFragmentLimitEventItemItemBinding>inflateInternal(
        inflater, R.layout.main_course_tab_phone_fragment_limit_event_item_item, root, attachToRoot, component);
  }

  public static MainCourseTabPhoneFragmentLimitEventItemItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds the view with the given binding component; used by {@link #bind(View)}.
   */
  @Deprecated
  public static MainCourseTabPhoneFragmentLimitEventItemItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds to a view already inflated from this layout; the cast relies on the layout resource
    // producing this binding type.
    return (MainCourseTabPhoneFragmentLimitEventItemItemBinding)bind(component, view, R.layout.main_course_tab_phone_fragment_limit_event_item_item);
  }
}
