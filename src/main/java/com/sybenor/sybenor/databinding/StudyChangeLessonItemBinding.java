/*
 * Declares typed handles for the three text views of the study_change_lesson_item layout and holds
 * the bound list item. It also offers static factories that inflate that layout or attach to a
 * view already inflated from it. Each inflate overload ends in ViewDataBinding.inflateInternal,
 * and each bindView overload ends in bind, both with R.layout.study_change_lesson_item. The
 * shorter overloads only add DataBindingUtil's default component. A concrete subclass supplies
 * setItem and decides how the item reaches the views.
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
import com.sybenor.sybenor.study.viewmodel.StudyChangeLessonViewModel;

public abstract class StudyChangeLessonItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView lessonTitle;

  @NonNull
  public final AppCompatTextView subjectLabel;

  @NonNull
  public final AppCompatTextView subjectTitle;

  /**
   * Bound item, readable through getItem; it stays null until setItem runs in the subclass.
   */
  @Bindable
  protected StudyChangeLessonViewModel.StudyChangeLessonItem mItem;

  /**
   * The three text views arrive already located in the inflated hierarchy, so they are fixed for
   * the life of the binding.
   */
  protected StudyChangeLessonItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView lessonTitle, AppCompatTextView subjectLabel,
      AppCompatTextView subjectTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lessonTitle = lessonTitle;
    this.subjectLabel = subjectLabel;
    this.subjectTitle = subjectTitle;
  }

  /**
   * Subclasses store the item and schedule a rebind, so the views update on the next binding pass
   * rather than at once.
   */
  public abstract void setItem(@Nullable StudyChangeLessonViewModel.StudyChangeLessonItem item);

  @Nullable
  public StudyChangeLessonViewModel.StudyChangeLessonItem getItem() {
    return mItem;
  }

  /**
   * With no parent given, the layout is inflated detached and the caller must add the returned
   * root to a container itself.
   */
  @NonNull
  public static StudyChangeLessonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StudyChangeLessonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StudyChangeLessonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StudyChangeLessonItemBinding>inflateInternal(inflater, R.layout.study_change_lesson_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static StudyChangeLessonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<StudyChangeLessonItemBinding>inflateInternal(inflater, R.layout.study_change_lesson_item, null, false, component);
  }

  /**
   * Use this for a view that was already inflated from study_change_lesson_item; the layout id is
   * passed along to bind.
   */
  public static StudyChangeLessonItemBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StudyChangeLessonItemBinding bindView(@NonNull View view,
      @Nullable Object component) {
    return (StudyChangeLessonItemBinding)bind(component, view, R.layout.study_change_lesson_item);
  }
}
