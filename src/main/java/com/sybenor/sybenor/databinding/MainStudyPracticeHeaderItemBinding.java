/*
 * Declares the header item binding: typed handles for the arrow image and title text, plus a
 * delegate slot that the subclass fills through setDelegate. The fragment binding holds one of
 * these as its included header. It passes its view model's delegate down whenever its vm or
 * invalidate bit is dirty, then runs the header's pass. The static inflate and bind overloads
 * create or attach a binding for main_study_practice_header_item, using
 * DataBindingUtil.getDefaultComponent() when no component is given.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate;

public abstract class MainStudyPracticeHeaderItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView headerArrow;

  @NonNull
  public final AppCompatTextView headerTitle;

  @Bindable
  protected StudyPracticeDelegate mDelegate;

  protected MainStudyPracticeHeaderItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView headerArrow, AppCompatTextView headerTitle) {
    // The constructor only stores the two handles; the subclass maps the views and decides which
    // goes into which field.
    super(_bindingComponent, _root, _localFieldCount);
    this.headerArrow = headerArrow;
    this.headerTitle = headerTitle;
  }

  /**
   * Called from the fragment binding's executeBindings, before it runs this header's pending
   * bindings.
   */
  public abstract void setDelegate(@Nullable StudyPracticeDelegate delegate);

  @Nullable
  public StudyPracticeDelegate getDelegate() {
    // Null until setDelegate is first called, and null again after a null delegate is passed.
    return mDelegate;
  }

  @NonNull
  public static MainStudyPracticeHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainStudyPracticeHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the header root detached, without parent
    // layout params.
    return ViewDataBinding.<MainStudyPracticeHeaderItemBinding>inflateInternal(inflater, R.layout.main_study_practice_header_item, null, false, component);
  }

  @NonNull
  public static MainStudyPracticeHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainStudyPracticeHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainStudyPracticeHeaderItemBinding>inflateInternal(inflater, R.layout.main_study_practice_header_item, root, attachToRoot, component);
  }

  public static MainStudyPracticeHeaderItemBinding bind(@NonNull View view) {
    // Attaches to an already inflated header view instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainStudyPracticeHeaderItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from main_study_practice_header_item, the layout id
    // passed to the library's bind.
    return (MainStudyPracticeHeaderItemBinding)bind(component, view, R.layout.main_study_practice_header_item);
  }
}
