/*
 * Declares the typed binding for the lesson row layout main_study_tab_lesson_item. It exposes the
 * layout's views as final fields and holds the row's item, while the generated subclass supplies
 * setItem and the rebind logic. The static inflate and bind overloads all end in
 * ViewDataBinding.inflateInternal or bind with this layout id, and they pass DataBindingUtil's
 * default component when the caller gives none. Callers inflate or bind first, then call setItem.
 * The views update on the pending rebind that follows, not inside the call.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.MainStudyTaskListFragmentViewModel;

public abstract class MainStudyTabLessonItemBinding extends ViewDataBinding {
  /**
   * Shows the lesson's status text on its status background; the subclass rebinds both from the
   * item's data.
   */
  @NonNull
  public final AppCompatTextView actionView;

  /**
   * Hidden with INVISIBLE when the item's data marks the end of a group, so it keeps its space in
   * the row.
   */
  @NonNull
  public final View bottomLineView;

  @NonNull
  public final View dotView;

  @NonNull
  public final AppCompatTextView lessonTitle;

  @NonNull
  public final AppCompatTextView subjectLabel;

  @NonNull
  public final AppCompatTextView subjectTitle;

  @NonNull
  public final View topLineView;

  /**
   * Only the subclass's setItem writes this, and getItem returns it unchanged, so it is null until
   * an item has been set.
   */
  @Bindable
  protected MainStudyTaskListFragmentViewModel.MainStudyTabLessonItem mItem;

  protected MainStudyTabLessonItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView actionView, View bottomLineView, View dotView,
      AppCompatTextView lessonTitle, AppCompatTextView subjectLabel,
      AppCompatTextView subjectTitle, View topLineView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionView = actionView;
    this.bottomLineView = bottomLineView;
    this.dotView = dotView;
    this.lessonTitle = lessonTitle;
    this.subjectLabel = subjectLabel;
    this.subjectTitle = subjectTitle;
    this.topLineView = topLineView;
  }

  public abstract void setItem(@Nullable MainStudyTaskListFragmentViewModel.MainStudyTabLessonItem item);

  @Nullable
  public MainStudyTaskListFragmentViewModel.MainStudyTabLessonItem getItem() {
    return mItem;
  }

  /**
   * Inflates without a parent by going through the component overload, which passes a null root
   * and attachToRoot false.
   */
  @NonNull
  public static MainStudyTabLessonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MainStudyTabLessonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainStudyTabLessonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainStudyTabLessonItemBinding>inflateInternal(inflater, R.layout.main_study_tab_lesson_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static MainStudyTabLessonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MainStudyTabLessonItemBinding>inflateInternal(inflater, R.layout.main_study_tab_lesson_item, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout rather than inflating a new one.
   */
  public static MainStudyTabLessonItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainStudyTabLessonItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (MainStudyTabLessonItemBinding)bind(component, view, R.layout.main_study_tab_lesson_item);
  }
}
