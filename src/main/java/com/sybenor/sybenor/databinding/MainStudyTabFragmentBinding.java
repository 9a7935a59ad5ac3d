/*
 * Binds the main_study_tab_fragment layout and exposes eight of its views as public final fields,
 * plus a bindable view model slot. The constructor receives views that a subclass has already
 * resolved and copies them into the fields under shorter names; for example, mainStudyChineseView
 * becomes chineseView. Subclasses implement setViewModel, and getViewModel returns the stored
 * mViewModel. The static inflate and bind overloads follow the same pattern as the other bindings:
 * each one passes the main_study_tab_fragment layout id to inflateInternal or the inherited bind,
 * using the default component when none is given.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.MainStudyTabFragmentViewModel;
import com.sybenor.sybenor.widget.CommonStatusbar;
import com.sybenor.sybenor.widget.NoScrollTabLayout;

public abstract class MainStudyTabFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView chineseView;

  @NonNull
  public final AppCompatImageView englishView;

  @NonNull
  public final AppCompatImageView resourceView;

  @NonNull
  public final View tabBannerBottomView;

  @NonNull
  public final CommonStatusbar statusBar;

  @NonNull
  public final NoScrollTabLayout tabLayout;

  @NonNull
  public final ConstraintLayout topContainerLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @Bindable
  protected MainStudyTabFragmentViewModel mViewModel;

  protected MainStudyTabFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView mainStudyChineseView, AppCompatImageView mainStudyEnglishView,
      AppCompatImageView mainStudyResourceView, View mainStudyTabBannerBottomView, CommonStatusbar statusBar,
      NoScrollTabLayout tabLayout, ConstraintLayout topContainerLayout, ViewPager2 viewPager) {
    // The super call must come first. The local field count is passed through unchanged and tells
    // the base how many observable fields it tracks.
    super(_bindingComponent, _root, _localFieldCount);
    // The mainStudy prefix is dropped here, so the public field names differ from the
    // constructor's parameter names.
    this.chineseView = mainStudyChineseView;
    this.englishView = mainStudyEnglishView;
    this.resourceView = mainStudyResourceView;
    this.tabBannerBottomView = mainStudyTabBannerBottomView;
    this.statusBar = statusBar;
    this.tabLayout = tabLayout;
    this.topContainerLayout = topContainerLayout;
    this.viewPager = viewPager;
  }

  public abstract void setViewModel(@Nullable MainStudyTabFragmentViewModel viewModel);

  @Nullable
  public MainStudyTabFragmentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static MainStudyTabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MainStudyTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The caller's root and attachToRoot are forwarded unchanged to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainStudyTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainStudyTabFragmentBinding>inflateInternal(inflater, R.layout.main_study_tab_fragment, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MainStudyTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This passes a null root and false, so the returned root view has no parent until the caller
    // adds it.
    return ViewDataBinding.<MainStudyTabFragmentBinding>inflateInternal(inflater, R.layout.main_study_tab_fragment, null, false, component);
  }

  public static MainStudyTabFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainStudyTabFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from main_study_tab_fragment, since that layout id
    // chooses the binding class.
    return (MainStudyTabFragmentBinding)bind(component, view, R.layout.main_study_tab_fragment);
  }
}
