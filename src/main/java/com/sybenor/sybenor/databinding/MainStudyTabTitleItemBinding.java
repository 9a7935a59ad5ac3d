/*
 * Declares the typed binding for the section title row layout main_study_tab_title_item. It
 * exposes the row's dotView and lineView and holds the title item, while the generated subclass
 * supplies setItem and writes the title text. Every inflate and bind overload routes to
 * ViewDataBinding with this layout id, using DataBindingUtil's default component when none is
 * given.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.MainStudyTaskListFragmentViewModel;

public abstract class MainStudyTabTitleItemBinding extends ViewDataBinding {
  /**
   * dotView and lineView have ids but no binding expressions, so they are only exposed here and
   * never written by the binding.
   */
  @NonNull
  public final View dotView;

  @NonNull
  public final View lineView;

  /**
   * Set only by the subclass's setItem and returned unchanged by getItem; it is null until an item
   * has been set.
   */
  @Bindable
  protected MainStudyTaskListFragmentViewModel.MainStudyTabTitleItem mItem;

  protected MainStudyTabTitleItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View dotView, View lineView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dotView = dotView;
    this.lineView = lineView;
  }

  public abstract void setItem(@Nullable MainStudyTaskListFragmentViewModel.MainStudyTabTitleItem item);

  @Nullable
  public MainStudyTaskListFragmentViewModel.MainStudyTabTitleItem getItem() {
    return mItem;
  }

  @NonNull
  public static MainStudyTabTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes root and attachToRoot straight through to inflateInternal; with attachToRoot true, the
   * inflated row is added to root.
   */
  @NonNull
  public static MainStudyTabTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainStudyTabTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainStudyTabTitleItemBinding>inflateInternal(inflater, R.layout.main_study_tab_title_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static MainStudyTabTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MainStudyTabTitleItemBinding>inflateInternal(inflater, R.layout.main_study_tab_title_item, null, false, component);
  }

  public static MainStudyTabTitleItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainStudyTabTitleItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (MainStudyTabTitleItemBinding)bind(component, view, R.layout.main_study_tab_title_item);
  }
}
