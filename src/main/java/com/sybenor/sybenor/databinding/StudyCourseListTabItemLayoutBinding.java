/*
 * Exposes a tab item's background image, root LinearLayout and title text. It builds instances by
 * inflating study_course_list_tab_item_layout or by binding a view that already holds that layout.
 * Each overload without a component forwards to its matching overload with DataBindingUtil's
 * default component, which calls into ViewDataBinding and casts the result.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public abstract class StudyCourseListTabItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView tabBackground;

  @NonNull
  public final LinearLayout tabRoot;

  @NonNull
  public final TextView tabTitle;

  /**
   * The constructor parameters are stored under different names: studyCourseTabBg becomes
   * tabBackground, studyCourseTabRoot becomes tabRoot and studyCourseTabTitle becomes tabTitle.
   */
  protected StudyCourseListTabItemLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView studyCourseTabBg, LinearLayout studyCourseTabRoot,
      TextView studyCourseTabTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabBackground = studyCourseTabBg;
    this.tabRoot = studyCourseTabRoot;
    this.tabTitle = studyCourseTabTitle;
  }

  @NonNull
  public static StudyCourseListTabItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StudyCourseListTabItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (StudyCourseListTabItemLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.study_course_list_tab_item_layout, null, false, bindingComponent);
  }

  @NonNull
  public static StudyCourseListTabItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StudyCourseListTabItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With a non-null root and attachToRoot true, the tab is added to that parent during
    // inflation. With attachToRoot false, root only supplies layout params.
    return (StudyCourseListTabItemLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.study_course_list_tab_item_layout, root, attachToRoot, bindingComponent);
  }

  /**
   * bind takes a view already inflated from the tab layout and does no inflation of its own.
   */
  public static StudyCourseListTabItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StudyCourseListTabItemLayoutBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (StudyCourseListTabItemLayoutBinding)bind(bindingComponent, view, R.layout.study_course_list_tab_item_layout);
  }
}
