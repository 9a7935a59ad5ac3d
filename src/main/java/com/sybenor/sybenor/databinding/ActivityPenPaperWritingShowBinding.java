/*
 * Declares the view fields and view-model slot of the paper homework results layout. Static
 * helpers inflate or bind that layout through DataBindingUtil's default component.
 * ActivityPenPaperWritingShowBindingImpl supplies setViewModel and fills the final fields through
 * the protected constructor.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.pen.viewmodel.PenPaperWriteShowActivityViewModel;

/**
 * Binding of activity_pen_paper_writing_show: the tabs and pages of a paper homework's results,
 * with a back button bound to the view model's close.
 */
public abstract class ActivityPenPaperWritingShowBinding extends ViewDataBinding {
  /**
   * Final fields are fixed at construction from the views the subclass finds in the layout.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final AppCompatImageView title;

  @NonNull
  public final ViewPager2 viewPager;

  @Bindable
  protected PenPaperWriteShowActivityViewModel viewModel;

  protected ActivityPenPaperWritingShowBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TabLayout tabLayout, AppCompatImageView title, ViewPager2 viewPager) {
    // _localFieldCount is the number of observable fields the binding watches; the subclass passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.title = title;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityPenPaperWritingShowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the new views are not attached anywhere; the
    // caller places getRoot() itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_pen_paper_writing_show,
        null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPenPaperWritingShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated layout is added to root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_pen_paper_writing_show,
        root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityPenPaperWritingShowBinding bind(@NonNull View view) {
    // The cast assumes view was inflated from activity_pen_paper_writing_show.
    return (ActivityPenPaperWritingShowBinding) bind(DataBindingUtil.getDefaultComponent(), view,
        R.layout.activity_pen_paper_writing_show);
  }

  @Nullable
  public PenPaperWriteShowActivityViewModel getViewModel() {
    // Null until setViewModel has been called with a model.
    return viewModel;
  }

  public abstract void setViewModel(@Nullable PenPaperWriteShowActivityViewModel viewModel);
}
