/*
 * Declares the binding for the banner row of the study task list. It exposes no views, only the
 * bindable item mItem of type MainStudyTaskListFragmentViewModel.MainStudyTabBannerItem, plus
 * static inflate and bind factories for R.layout.main_study_tab_banner_item. The overloads without
 * a component pass DataBindingUtil's default component on.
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

public abstract class MainStudyTabBannerItemBinding extends ViewDataBinding {
  /**
   * Set through the subclass's setItem, which also marks the item dirty and requests a rebind;
   * getItem returns it as is.
   */
  @Bindable
  protected MainStudyTaskListFragmentViewModel.MainStudyTabBannerItem mItem;

  protected MainStudyTabBannerItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    // The subclass passes 0 here, as it observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(
      @Nullable MainStudyTaskListFragmentViewModel.MainStudyTabBannerItem item);

  @Nullable
  public MainStudyTaskListFragmentViewModel.MainStudyTabBannerItem getItem() {
    return mItem;
  }

  @NonNull
  public static MainStudyTabBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainStudyTabBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainStudyTabBannerItemBinding>inflateInternal(inflater, R.layout.main_study_tab_banner_item, root, attachToRoot, component);
  }

  @NonNull
  public static MainStudyTabBannerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller attaches the returned root
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainStudyTabBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MainStudyTabBannerItemBinding>inflateInternal(inflater, R.layout.main_study_tab_banner_item, null, false, component);
  }

  public static MainStudyTabBannerItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainStudyTabBannerItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; the cast expects that view to come from
    // main_study_tab_banner_item.
    return (MainStudyTabBannerItemBinding)bind(component, view, R.layout.main_study_tab_banner_item);
  }
}
