/*
 * Declares the binding for the header pop-up layout: it exposes the root ConstraintLayout and the
 * RecyclerView list and holds the bindable StudyPracticeDelegate. It also offers static inflate
 * and bind entry points. Each inflate overload without a component fills in DataBindingUtil's
 * default component and delegates to an overload that passes the layout resource to
 * inflateInternal. bind does the same for an existing view. Setting the delegate is left to the
 * concrete subclass.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate;

public abstract class MainStudyPracticeHeaderPopwindowBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout headerPopRootView;

  @NonNull
  public final RecyclerView headerPopList;

  @Bindable
  protected StudyPracticeDelegate delegate;

  /**
   * The views arrive already cast from the subclass's bindings array; the parameter order, list
   * before root view, must match the subclass's super call.
   */
  protected MainStudyPracticeHeaderPopwindowBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView headerPopList, ConstraintLayout headerPopRootView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerPopRootView = headerPopRootView;
    this.headerPopList = headerPopList;
  }

  @Nullable
  public StudyPracticeDelegate getDelegate() {
    return delegate;
  }

  /**
   * Implementations store the delegate and schedule a rebind so the list's adapter is refreshed.
   */
  public abstract void setDelegate(@Nullable StudyPracticeDelegate delegate);

  @NonNull
  public static MainStudyPracticeHeaderPopwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MainStudyPracticeHeaderPopwindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainStudyPracticeHeaderPopwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainStudyPracticeHeaderPopwindowBinding>inflateInternal(inflater, R.layout.main_study_practice_header_popwindow, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MainStudyPracticeHeaderPopwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned view is unattached and gets no
    // layout params from a parent.
    return ViewDataBinding.<MainStudyPracticeHeaderPopwindowBinding>inflateInternal(inflater, R.layout.main_study_practice_header_popwindow, null, false, component);
  }

  public static MainStudyPracticeHeaderPopwindowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainStudyPracticeHeaderPopwindowBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from main_study_practice_header_popwindow, since the result is cast to
    // this type.
    return (MainStudyPracticeHeaderPopwindowBinding)bind(component, view, R.layout.main_study_practice_header_popwindow);
  }
}
