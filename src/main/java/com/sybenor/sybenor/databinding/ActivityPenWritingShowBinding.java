/*
 * Declares the tab layout, back view, pager and view-model slot of the pen homework results
 * binding. Static helpers inflate activity_pen_writing_show, or bind an existing view of it,
 * through DataBindingUtil's default component. A subclass implements setViewModel and passes the
 * three views to the protected constructor.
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

/**
 * Binding of activity_pen_writing_show: the tabs and pages of a pen homework's results, with a back button bound to the view model's close.
 */
public abstract class ActivityPenWritingShowBinding extends ViewDataBinding {
  /**
   * Final: set once from the views the subclass finds in the layout.
   */
  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView title;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewPager;

  @Bindable
  protected com.sybenor.sybenor.pen.viewmodel.PenWriteShowActivityViewModel viewModel;

  protected ActivityPenWritingShowBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.tabs.TabLayout tabLayout, androidx.appcompat.widget.AppCompatImageView title, androidx.viewpager2.widget.ViewPager2 viewPager) {
    // _localFieldCount tells ViewDataBinding how many observable fields the subclass watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.title = title;
    this.viewPager = viewPager;
  }

  /**
   * Implemented by a subclass; this class only reads the field, in getViewModel.
   */
  public abstract void setViewModel(@Nullable com.sybenor.sybenor.pen.viewmodel.PenWriteShowActivityViewModel viewModel);

  @Nullable
  public com.sybenor.sybenor.pen.viewmodel.PenWriteShowActivityViewModel getViewModel() {
    // Null until a model is set.
    return viewModel;
  }

  @NonNull
  public static ActivityPenWritingShowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the layout to root only when attachToRoot is true.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_pen_writing_show, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPenWritingShowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the caller places getRoot() itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_pen_writing_show, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityPenWritingShowBinding bind(@NonNull View view) {
    // The cast assumes view was inflated from activity_pen_writing_show.
    return (ActivityPenWritingShowBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_pen_writing_show);
  }
}
