/*
 * Declares the typed binding for the main_study_practice_footer_item layout. It exposes one
 * ImageView, iconView, and holds a bindable footer item of type
 * StudyPracticeDelegate.MainStudyPracticeFooterItem. Every static inflate overload reaches
 * ViewDataBinding.inflateInternal with that layout id, and the bind overloads wrap a view already
 * inflated from it. The forms without a component argument fill in DataBindingUtil's default
 * component. setItem is abstract, so storing the item and any rebind are left to the implementing
 * class.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate;

public abstract class MainStudyPracticeFooterItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconView;

  /**
   * Set through setItem and returned unchanged by getItem, which is null until an item is set.
   */
  @Bindable
  protected StudyPracticeDelegate.MainStudyPracticeFooterItem item;

  /**
   * _localFieldCount is forwarded untouched to ViewDataBinding.
   */
  protected MainStudyPracticeFooterItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView iconView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
  }

  public abstract void setItem(@Nullable StudyPracticeDelegate.MainStudyPracticeFooterItem item);

  @Nullable
  public StudyPracticeDelegate.MainStudyPracticeFooterItem getItem() {
    return item;
  }

  @NonNull
  public static MainStudyPracticeFooterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MainStudyPracticeFooterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainStudyPracticeFooterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot keep their LayoutInflater meaning; with attachToRoot true, the
    // inflated view is added to root.
    return ViewDataBinding.<MainStudyPracticeFooterItemBinding>inflateInternal(inflater, com.sybenor.sybenor.R.layout.main_study_practice_footer_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static MainStudyPracticeFooterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view gets no parent layout params and stays detached.
    return ViewDataBinding.<MainStudyPracticeFooterItemBinding>inflateInternal(inflater, com.sybenor.sybenor.R.layout.main_study_practice_footer_item, null, false, component);
  }

  public static MainStudyPracticeFooterItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainStudyPracticeFooterItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (MainStudyPracticeFooterItemBinding)bind(component, view, com.sybenor.sybenor.R.layout.main_study_practice_footer_item);
  }
}
