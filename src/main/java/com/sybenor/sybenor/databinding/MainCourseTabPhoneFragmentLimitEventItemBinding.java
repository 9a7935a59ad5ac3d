/*
 * Declares the abstract binding for the limit-event item layout, exposing its recycler view, title
 * view and shadow layout as final fields and holding the item model that a subclass sets through
 * setLimitEventItem. Each inflate or bind overload without a component argument delegates to the
 * matching overload with DataBindingUtil.getDefaultComponent(). Those overloads then call
 * ViewDataBinding.inflateInternal or bind with this layout resource to build the instance.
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

import com.lihang.ShadowLayout;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel;

/**
 * The views are fixed once the constructor runs. Only the bound item changes over the binding's
 * life.
 */
public abstract class MainCourseTabPhoneFragmentLimitEventItemBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleView;

  /**
   * Laid out in the same layout but not filled by any binding expression, so it is only reachable
   * through this field.
   */
  @NonNull
  public final ShadowLayout wordPopContentLayout;

  /**
   * Read by getLimitEventItem and written only by the subclass setter, which also schedules the
   * rebind that pushes it into the views.
   */
  @Bindable
  protected MainCourseTabFragmentViewModel.MainCourseTabLimitEventItem mLimitEventItem;

  /**
   * The local field count is the number of observable slots the subclass tracks; the
   * implementation below passes 1 for the item's data LiveData.
   */
  protected MainCourseTabPhoneFragmentLimitEventItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, TextView titleView,
      ShadowLayout wordPopContentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.titleView = titleView;
    this.wordPopContentLayout = wordPopContentLayout;
  }

  /**
   * Implementations must mark the binding dirty and request a rebind, otherwise the views keep
   * showing the previous item.
   */
  public abstract void setLimitEventItem(
      @Nullable MainCourseTabFragmentViewModel.MainCourseTabLimitEventItem limitEventItem);

  @Nullable
  public MainCourseTabFragmentViewModel.MainCourseTabLimitEventItem getLimitEventItem() {
    return mLimitEventItem;
  }

  @NonNull
  public static MainCourseTabPhoneFragmentLimitEventItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout with the given binding component; used by
   * {@link #inflate(LayoutInflater)}.
   */
  @NonNull
  @Deprecated
  public static MainCourseTabPhoneFragmentLimitEventItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached view hierarchy that the caller must
    // add itself, as a list adapter does.
    return ViewDataBinding.<MainCourseTabPhoneFragmentLimitEventItemBinding>inflateInternal(
        inflater, R.layout.main_course_tab_phone_fragment_limit_event_item, null, false, component);
  }

  @NonNull
  public static MainCourseTabPhoneFragmentLimitEventItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout with the given binding component; used by
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @NonNull
  @Deprecated
  public static MainCourseTabPhoneFragmentLimitEventItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // With a non-null root and attachToRoot true the inflated view is added to root immediately.
    return ViewDataBinding.<MainCourseTabPhoneFragmentLimitEventItemBinding>inflateInternal(
        inflater, R.layout.main_course_tab_phone_fragment_limit_event_item, root, attachToRoot, component);
  }

  public static MainCourseTabPhoneFragmentLimitEventItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds the view with the given binding component; used by {@link #bind(View)}.
   */
  @Deprecated
  public static MainCourseTabPhoneFragmentLimitEventItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds to a view that was already inflated from this layout; the cast relies on the layout
    // resource producing this binding type.
    return (MainCourseTabPhoneFragmentLimitEventItemBinding)bind(component, view, R.layout.main_course_tab_phone_fragment_limit_event_item);
  }
}
