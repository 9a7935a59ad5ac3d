/*
 * Declares the binding type for the custom resource item layout. It exposes that layout's image
 * view and holds the custom resource item the layout reads. Every inflate and bind factory ends in
 * ViewDataBinding's inflateInternal or bind with
 * R.layout.main_course_tab_phone_fragment_custom_resource_item. Overloads without a component
 * argument pass DataBindingUtil's default component. Setting the item is abstract, so the returned
 * instance supplies the rebinding, as MainCourseTabPhoneFragmentCustomResourceItemBindingImpl
 * does.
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

public abstract class MainCourseTabPhoneFragmentCustomResourceItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView imageView;

  @Bindable
  protected MainCourseTabFragmentViewModel.MainCourseTabCustomResourceItem mCustomResourceItem;

  /**
   * The subclass passes the root view, the number of observed fields and the image view it has
   * already located.
   */
  protected MainCourseTabPhoneFragmentCustomResourceItemBinding(Object _bindingComponent,
      View _root, int _localFieldCount, AppCompatImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }

  /**
   * Implementations store the item and schedule a rebind; null is accepted.
   */
  public abstract void setCustomResourceItem(
      @Nullable MainCourseTabFragmentViewModel.MainCourseTabCustomResourceItem customResourceItem);

  @Nullable
  public MainCourseTabFragmentViewModel.MainCourseTabCustomResourceItem getCustomResourceItem() {
    return mCustomResourceItem;
  }

  @NonNull
  public static MainCourseTabPhoneFragmentCustomResourceItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Goes through the deprecated overload with the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MainCourseTabPhoneFragmentCustomResourceItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainCourseTabPhoneFragmentCustomResourceItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Inflates the layout and attaches it to root only when attachToRoot is true, then returns the
    // binding created for that layout.
    return ViewDataBinding.<MainCourseTabPhoneFragmentCustomResourceItemBinding>inflateInternal(inflater, R.layout.main_course_tab_phone_fragment_custom_resource_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static MainCourseTabPhoneFragmentCustomResourceItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller must add the root view
    // itself.
    return ViewDataBinding.<MainCourseTabPhoneFragmentCustomResourceItemBinding>inflateInternal(inflater, R.layout.main_course_tab_phone_fragment_custom_resource_item, null, false, component);
  }

  public static MainCourseTabPhoneFragmentCustomResourceItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainCourseTabPhoneFragmentCustomResourceItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view that was already inflated from this layout instead of inflating a new one, and
    // casts the result to this type.
    return (MainCourseTabPhoneFragmentCustomResourceItemBinding)bind(component, view, R.layout.main_course_tab_phone_fragment_custom_resource_item);
  }
}
