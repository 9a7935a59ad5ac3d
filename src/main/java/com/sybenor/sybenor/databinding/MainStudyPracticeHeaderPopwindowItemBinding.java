/*
 * Declares the binding for one option row in the header pop-up: it exposes the title text view and
 * holds the bindable MainStudyPracticeHeaderOptionItem that the row shows. Static inflate
 * overloads without a component substitute DataBindingUtil's default component and end in
 * inflateInternal with the row layout. bind wraps an existing view of that layout. Storing the
 * option and scheduling the rebind is left to the concrete subclass.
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

public abstract class MainStudyPracticeHeaderPopwindowItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView headerOptionTitle;

  @Bindable
  protected StudyPracticeDelegate.MainStudyPracticeHeaderOptionItem option;

  /**
   * The single view comes from the subclass's bindings array; the root is passed separately to the
   * superclass.
   */
  protected MainStudyPracticeHeaderPopwindowItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView headerOptionTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerOptionTitle = headerOptionTitle;
  }

  @Nullable
  public StudyPracticeDelegate.MainStudyPracticeHeaderOptionItem getOption() {
    return option;
  }

  /**
   * The implementation derives the title text, text colour, background and click handler from the
   * option given here.
   */
  public abstract void setOption(@Nullable StudyPracticeDelegate.MainStudyPracticeHeaderOptionItem option);

  @NonNull
  public static MainStudyPracticeHeaderPopwindowItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MainStudyPracticeHeaderPopwindowItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainStudyPracticeHeaderPopwindowItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<MainStudyPracticeHeaderPopwindowItemBinding>inflateInternal(inflater, R.layout.main_study_practice_header_popwindow_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MainStudyPracticeHeaderPopwindowItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned row has no parent and no layout
    // params derived from one.
    return ViewDataBinding.<MainStudyPracticeHeaderPopwindowItemBinding>inflateInternal(inflater, R.layout.main_study_practice_header_popwindow_item, null, false, component);
  }

  public static MainStudyPracticeHeaderPopwindowItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainStudyPracticeHeaderPopwindowItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from main_study_practice_header_popwindow_item.
    return (MainStudyPracticeHeaderPopwindowItemBinding)bind(component, view, R.layout.main_study_practice_header_popwindow_item);
  }
}
