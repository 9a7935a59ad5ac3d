/*
 * Declares typed handles for the views of the study_course_calendar_fragment layout: the calendar
 * and its collapsing layout, the date and today labels, a toggle image, the lesson list inside a
 * SmartRefreshLayout, a loading view and the top container. It holds the fragment's view model as
 * the bound variable. Its static factories either inflate that layout or attach to a view already
 * inflated from it. Each inflate overload ends in ViewDataBinding.inflateInternal, and each
 * bindView overload ends in bind, both with R.layout.study_course_calendar_fragment. The shorter
 * overloads only supply DataBindingUtil's default component. A concrete subclass implements
 * setViewModel and writes the model into the views.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel;
import com.sybenor.sybenor.widget.FakeBoldTextView;
import com.sybenor.sybenor.widget.LoadingView;
import com.sybenor.sybenor.widget.calendar.CalendarLayout;
import com.sybenor.sybenor.widget.calendar.CalendarView;

public abstract class StudyCourseCalendarFragmentBinding extends ViewDataBinding {
  @NonNull
  public final CalendarLayout calendarLayout;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final FakeBoldTextView date;

  @NonNull
  public final ImageView hideOrShow;

  @NonNull
  public final RecyclerView listLayout;

  @NonNull
  public final LoadingView loadingLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView today;

  @NonNull
  public final ConstraintLayout topContainer;

  /**
   * Bound view model, returned by getViewModel; it is null until setViewModel is called.
   */
  @Bindable
  protected StudyCourseCalendarFragmentViewModel mViewModel;

  /**
   * Every view handle is final and assigned once here, so code holding the binding can use these
   * fields directly without looking views up again.
   */
  protected StudyCourseCalendarFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CalendarLayout calendarLayout, CalendarView calendarView,
      FakeBoldTextView date, ImageView hideOrShow, RecyclerView listLayout,
      LoadingView loadingLayout, SmartRefreshLayout refreshLayout, TextView today,
      ConstraintLayout topContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.calendarLayout = calendarLayout;
    this.calendarView = calendarView;
    this.date = date;
    this.hideOrShow = hideOrShow;
    this.listLayout = listLayout;
    this.loadingLayout = loadingLayout;
    this.refreshLayout = refreshLayout;
    this.today = today;
    this.topContainer = topContainer;
  }

  /**
   * The subclass stores the model and schedules a rebind, so the views reflect it on the next
   * binding pass.
   */
  public abstract void setViewModel(@Nullable StudyCourseCalendarFragmentViewModel viewModel);

  @Nullable
  public StudyCourseCalendarFragmentViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates without a parent; the caller attaches the returned root, for example as the
   * fragment's content view.
   */
  @NonNull
  public static StudyCourseCalendarFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true the inflated layout is added to root at once; otherwise root only
   * informs the inflation.
   */
  @NonNull
  public static StudyCourseCalendarFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StudyCourseCalendarFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StudyCourseCalendarFragmentBinding>inflateInternal(inflater, R.layout.study_course_calendar_fragment, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static StudyCourseCalendarFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<StudyCourseCalendarFragmentBinding>inflateInternal(inflater, R.layout.study_course_calendar_fragment, null, false, component);
  }

  /**
   * Use this for a view already inflated from study_course_calendar_fragment; the layout id is
   * handed to bind together with the default component.
   */
  public static StudyCourseCalendarFragmentBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StudyCourseCalendarFragmentBinding bindView(@NonNull View view,
      @Nullable Object component) {
    return (StudyCourseCalendarFragmentBinding)bind(component, view, R.layout.study_course_calendar_fragment);
  }
}
