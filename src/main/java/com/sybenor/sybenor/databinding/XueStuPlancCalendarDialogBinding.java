/*
 * Abstract binding for the calendar dialog layout, with no bindable variables. Its constructor
 * assigns seven non-null view fields once: date text, calendar layout and view, left and right
 * arrows, title bar and today label. Its static inflate and bind factories all pass
 * R.layout.xue_stu_planc_calendar_dialog to ViewDataBinding.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.widget.FakeBoldTextView;
import com.sybenor.sybenor.widget.calendar.CalendarLayout;
import com.sybenor.sybenor.widget.calendar.CalendarView;

public abstract class XueStuPlancCalendarDialogBinding extends ViewDataBinding {
  /**
   * These final fields are filled once by the constructor, so callers can use them right after
   * inflate or bind without further lookups.
   */
  @NonNull
  public final FakeBoldTextView dateView;

  @NonNull
  public final CalendarLayout calendarLayout;

  @NonNull
  public final AppCompatImageView leftView;

  @NonNull
  public final AppCompatImageView rightView;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final TextView todayView;

  @NonNull
  public final CalendarView calendarView;

  /**
   * The arguments arrive in the order the concrete class pulls them from its bindings array.
   */
  protected XueStuPlancCalendarDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FakeBoldTextView dateView, CalendarLayout calendarLayout,
      AppCompatImageView leftView, AppCompatImageView rightView, ConstraintLayout titleLayout,
      TextView todayView, CalendarView calendarView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateView = dateView;
    this.calendarLayout = calendarLayout;
    this.leftView = leftView;
    this.rightView = rightView;
    this.titleLayout = titleLayout;
    this.todayView = todayView;
    this.calendarView = calendarView;
  }

  @NonNull
  public static XueStuPlancCalendarDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static XueStuPlancCalendarDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<XueStuPlancCalendarDialogBinding>inflateInternal(inflater, R.layout.xue_stu_planc_calendar_dialog, null, false, component);
  }

  @NonNull
  public static XueStuPlancCalendarDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static XueStuPlancCalendarDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<XueStuPlancCalendarDialogBinding>inflateInternal(inflater, R.layout.xue_stu_planc_calendar_dialog, root, attachToRoot, component);
  }

  /**
   * Wraps an already inflated dialog view using the default component.
   */
  public static XueStuPlancCalendarDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static XueStuPlancCalendarDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (XueStuPlancCalendarDialogBinding)bind(component, view, R.layout.xue_stu_planc_calendar_dialog);
  }
}
