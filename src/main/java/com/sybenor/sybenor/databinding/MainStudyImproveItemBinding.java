/*
 * Declares the typed binding for the main_study_improve_item layout. It exposes the action icon
 * and the subject title and holds one bindable item of type
 * MainStudyImproveFragmentViewModel.MainStudyImproveItem. The inflate overloads go through
 * ViewDataBinding.inflateInternal with that layout, and the bind overloads wrap an existing view.
 * The shorter forms supply DataBindingUtil's default component. setItem is left to the
 * implementing class, which stores the item and schedules a rebind.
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

import com.sybenor.sybenor.study.viewmodel.MainStudyImproveFragmentViewModel;

public abstract class MainStudyImproveItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView actionView;

  @NonNull
  public final AppCompatTextView subjectTitle;

  /**
   * Written through setItem. getItem returns it unchanged, which is null before any item is set.
   */
  @Bindable
  protected MainStudyImproveFragmentViewModel.MainStudyImproveItem item;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged. The implementing class passes 0 because it
   * observes nothing.
   */
  protected MainStudyImproveItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView actionView, AppCompatTextView subjectTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionView = actionView;
    this.subjectTitle = subjectTitle;
  }

  public abstract void setItem(@Nullable MainStudyImproveFragmentViewModel.MainStudyImproveItem item);

  @Nullable
  public MainStudyImproveFragmentViewModel.MainStudyImproveItem getItem() {
    return item;
  }

  @NonNull
  public static MainStudyImproveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MainStudyImproveItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainStudyImproveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here. root and attachToRoot keep their LayoutInflater meaning.
    return ViewDataBinding.<MainStudyImproveItemBinding>inflateInternal(inflater, com.sybenor.sybenor.R.layout.main_study_improve_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static MainStudyImproveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MainStudyImproveItemBinding>inflateInternal(inflater, com.sybenor.sybenor.R.layout.main_study_improve_item, null, false, component);
  }

  public static MainStudyImproveItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainStudyImproveItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of ViewDataBinding's layout-keyed bind to this type.
    return (MainStudyImproveItemBinding)bind(component, view, com.sybenor.sybenor.R.layout.main_study_improve_item);
  }
}
