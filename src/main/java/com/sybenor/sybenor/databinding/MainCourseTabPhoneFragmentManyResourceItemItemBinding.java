/*
 * Declares the abstract binding for the course-tab resource-row layout: an image view, a title
 * view and a bindable item. Static inflate and bind factories all resolve to the same layout
 * resource, and a subclass supplies setItem and the binding logic.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel;

public abstract class MainCourseTabPhoneFragmentManyResourceItemItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView titleView;

  @Bindable
  protected MainCourseTabFragmentViewModel.MainCourseTabManyResourceItem.MainCourseTabManyResourceItemItem mItem;

  /**
   * The views arrive already resolved from the layout. _localFieldCount tells the base class how
   * many observable fields the subclass tracks.
   */
  protected MainCourseTabPhoneFragmentManyResourceItemItemBinding(Object _bindingComponent,
      View _root, int _localFieldCount, AppCompatImageView imageView, AppCompatTextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.titleView = titleView;
  }

  public abstract void setItem(@Nullable MainCourseTabFragmentViewModel.MainCourseTabManyResourceItem.MainCourseTabManyResourceItemItem Item);

  @Nullable
  public MainCourseTabFragmentViewModel.MainCourseTabManyResourceItem.MainCourseTabManyResourceItemItem getItem() {
    return mItem;
  }

  @NonNull
  public static MainCourseTabPhoneFragmentManyResourceItemItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses the app-wide default binding component from DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainCourseTabPhoneFragmentManyResourceItemItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so layout params that a parent would supply
    // are not applied to the root.
    return ViewDataBinding.<MainCourseTabPhoneFragmentManyResourceItemItemBinding>inflateInternal(inflater, R.layout.main_course_tab_phone_fragment_many_resource_item_item, null, false, component);
  }

  @NonNull
  public static MainCourseTabPhoneFragmentManyResourceItemItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainCourseTabPhoneFragmentManyResourceItemItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // With a non-null root, the root supplies layout params, and attachToRoot decides whether the
    // new view is added to it.
    return ViewDataBinding.<MainCourseTabPhoneFragmentManyResourceItemItemBinding>inflateInternal(inflater, R.layout.main_course_tab_phone_fragment_many_resource_item_item, root, attachToRoot, component);
  }

  public static MainCourseTabPhoneFragmentManyResourceItemItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainCourseTabPhoneFragmentManyResourceItemItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view already inflated from this layout instead of inflating a new one; the result is
    // cast to this type.
    return (MainCourseTabPhoneFragmentManyResourceItemItemBinding)bind(component, view, R.layout.main_course_tab_phone_fragment_many_resource_item_item);
  }
}
