/*
 * Declares the abstract binding for the many-resource item layout, exposing its recycler view and
 * title view and holding the item model that a subclass sets through setManyResourceItem. Each
 * inflate or bind overload without a component argument delegates to the matching overload with
 * DataBindingUtil.getDefaultComponent(). Those overloads call ViewDataBinding.inflateInternal or
 * bind with this layout resource.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel;

/**
 * The two views are fixed once the constructor runs. Only the bound item changes over the
 * binding's life.
 */
public abstract class MainCourseTabPhoneFragmentManyResourceItemBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleView;

  /**
   * Read by getManyResourceItem and written only through the subclass setter, which is expected to
   * schedule the rebind that pushes it into the views.
   */
  @Bindable
  protected MainCourseTabFragmentViewModel.MainCourseTabManyResourceItem mManyResourceItem;

  /**
   * The local field count is the number of observable slots the subclass tracks, and it is passed
   * unchanged to ViewDataBinding.
   */
  protected MainCourseTabPhoneFragmentManyResourceItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  /**
   * A subclass must store the item and request a rebind; the views do not change until that rebind
   * runs.
   */
  public abstract void setManyResourceItem(
      @Nullable MainCourseTabFragmentViewModel.MainCourseTabManyResourceItem manyResourceItem);

  @Nullable
  public MainCourseTabFragmentViewModel.MainCourseTabManyResourceItem getManyResourceItem() {
    return mManyResourceItem;
  }

  @NonNull
  public static MainCourseTabPhoneFragmentManyResourceItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout with the given binding component; used by
   * {@link #inflate(LayoutInflater)}.
   */
  @NonNull
  @Deprecated
  public static MainCourseTabPhoneFragmentManyResourceItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached view that the caller must add
    // itself.
    return ViewDataBinding.<MainCourseTabPhoneFragmentManyResourceItemBinding>inflateInternal(
        inflater, R.layout.main_course_tab_phone_fragment_many_resource_item, null, false, component);
  }

  @NonNull
  public static MainCourseTabPhoneFragmentManyResourceItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout with the given binding component; used by
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @NonNull
  @Deprecated
  public static MainCourseTabPhoneFragmentManyResourceItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // With a non-null root and attachToRoot true the inflated view is added to root immediately.
    return ViewDataBinding.<MainCourseTabPhoneFragmentManyResourceItemBinding>inflateInternal(
        inflater, R.layout.main_course_tab_phone_fragment_many_resource_item, root, attachToRoot, component);
  }

  public static MainCourseTabPhoneFragmentManyResourceItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds the view with the given binding component; used by {@link #bind(View)}.
   */
  @Deprecated
  public static MainCourseTabPhoneFragmentManyResourceItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds to a view already inflated from this layout; the cast relies on the layout resource
    // producing this binding type.
    return (MainCourseTabPhoneFragmentManyResourceItemBinding)bind(component, view, R.layout.main_course_tab_phone_fragment_many_resource_item);
  }
}
