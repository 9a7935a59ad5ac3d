/*
 * Declares the binding for a practice subject row: it exposes the subject title and action text
 * views and holds the bindable MainStudyPracticeItem. The inflate overloads without a component
 * fill in DataBindingUtil's default component and end in inflateInternal with
 * main_study_practice_item. bind wraps a view already inflated from that layout. Setting the item,
 * and turning it into view content, is left to a concrete subclass.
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
import com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate;

public abstract class MainStudyPracticeItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView subjectTitle;

  @NonNull
  public final AppCompatTextView actionView;

  @Bindable
  protected StudyPracticeDelegate.MainStudyPracticeItem item;

  /**
   * Parameters arrive action view first, then title, and the fields are assigned by name, so this
   * order only has to match the subclass's super call.
   */
  protected MainStudyPracticeItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView actionView, AppCompatTextView subjectTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subjectTitle = subjectTitle;
    this.actionView = actionView;
  }

  @Nullable
  public StudyPracticeDelegate.MainStudyPracticeItem getItem() {
    return item;
  }

  /**
   * A concrete subclass stores the item and schedules a rebind.
   */
  public abstract void setItem(@Nullable StudyPracticeDelegate.MainStudyPracticeItem item);

  @NonNull
  public static MainStudyPracticeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MainStudyPracticeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainStudyPracticeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainStudyPracticeItemBinding>inflateInternal(inflater, R.layout.main_study_practice_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MainStudyPracticeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false: the row comes back detached, with no layout params from
    // a parent.
    return ViewDataBinding.<MainStudyPracticeItemBinding>inflateInternal(inflater, R.layout.main_study_practice_item, null, false, component);
  }

  public static MainStudyPracticeItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainStudyPracticeItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views inflated from main_study_practice_item.
    return (MainStudyPracticeItemBinding)bind(component, view, R.layout.main_study_practice_item);
  }
}
