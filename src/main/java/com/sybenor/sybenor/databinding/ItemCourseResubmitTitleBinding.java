/*
 * Gives typed access to the views of the item_course_resubmit_title layout: an image, a
 * FakeBoldTextView title, a row of time values (hour, minute, second) with their labels, and two
 * LinearLayouts named as a notify bar and its content container. Instances come from the inflate
 * overloads, which inflate the layout, or from bind, which wraps an existing view; the
 * component-less overloads supply DataBindingUtil's default component. ViewDataBinding creates the
 * concrete subclass, whose constructor passes each found view up to this constructor. The root is
 * not exposed as a field here; only the subclass keeps it.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.widget.FakeBoldTextView;

public abstract class ItemCourseResubmitTitleBinding extends ViewDataBinding {
  @NonNull
  public final TextView resubmitTitleDayLabel;

  @NonNull
  public final TextView resubmitTitleHour;

  @NonNull
  public final TextView resubmitTitleHourLabel;

  @NonNull
  public final ImageView resubmitTitleImageview;

  @NonNull
  public final TextView resubmitTitleMin;

  @NonNull
  public final TextView resubmitTitleMinLabel;

  /**
   * Outer notify bar; resubmitTitleNotifyBarContentContainer is held separately so callers can
   * reach the inner container directly.
   */
  @NonNull
  public final LinearLayout resubmitTitleNotifyBar;

  @NonNull
  public final LinearLayout resubmitTitleNotifyBarContentContainer;

  @NonNull
  public final TextView resubmitTitleSecond;

  /**
   * The only FakeBoldTextView in this layout, and the only view the subclass changes when bindings
   * run.
   */
  @NonNull
  public final FakeBoldTextView resubmitTitleTextview;

  @NonNull
  public final TextView resubmitTitleTimeLabel;

  /**
   * Parameter order must match the order in which the subclass casts its mapped views, because the
   * values are assigned by position.
   */
  protected ItemCourseResubmitTitleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView resubmitTitleDayLabel, TextView resubmitTitleHour,
      TextView resubmitTitleHourLabel, ImageView resubmitTitleImageview,
      TextView resubmitTitleMin, TextView resubmitTitleMinLabel,
      LinearLayout resubmitTitleNotifyBar, LinearLayout resubmitTitleNotifyBarContentContainer,
      TextView resubmitTitleSecond, FakeBoldTextView resubmitTitleTextview,
      TextView resubmitTitleTimeLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.resubmitTitleDayLabel = resubmitTitleDayLabel;
    this.resubmitTitleHour = resubmitTitleHour;
    this.resubmitTitleHourLabel = resubmitTitleHourLabel;
    this.resubmitTitleImageview = resubmitTitleImageview;
    this.resubmitTitleMin = resubmitTitleMin;
    this.resubmitTitleMinLabel = resubmitTitleMinLabel;
    this.resubmitTitleNotifyBar = resubmitTitleNotifyBar;
    this.resubmitTitleNotifyBarContentContainer = resubmitTitleNotifyBarContentContainer;
    this.resubmitTitleSecond = resubmitTitleSecond;
    this.resubmitTitleTextview = resubmitTitleTextview;
    this.resubmitTitleTimeLabel = resubmitTitleTimeLabel;
  }

  /**
   * root may be null; when it is non-null it supplies layout parameters, and attachToRoot decides
   * whether the inflated view is added to it.
   */
  @NonNull
  public static ItemCourseResubmitTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates item_course_resubmit_title by id through ViewDataBinding, which returns the binding
   * made for that layout.
   */
  @NonNull
  @Deprecated
  public static ItemCourseResubmitTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCourseResubmitTitleBinding>inflateInternal(inflater, R.layout.item_course_resubmit_title, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and the default component.
   */
  @NonNull
  public static ItemCourseResubmitTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Parent-less inflation with an explicit component.
   */
  @NonNull
  @Deprecated
  public static ItemCourseResubmitTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCourseResubmitTitleBinding>inflateInternal(inflater, R.layout.item_course_resubmit_title, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  public static ItemCourseResubmitTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast relies on the view having come from item_course_resubmit_title, since the lookup goes
   * by that layout id.
   */
  @Deprecated
  public static ItemCourseResubmitTitleBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemCourseResubmitTitleBinding)bind(component, view, R.layout.item_course_resubmit_title);
  }
}
