/*
 * Declares the typed view holder for the season-class course list row: thirteen non-null view
 * references plus a bindable VisitorSeasonClassCourseItem. Callers get an instance through the
 * inflate or bind factories, which all resolve against the
 * visitor_course_fragment_seasonclass_course_item layout. They then hand it an item through
 * setItem, which a concrete subclass implements to push the item's values into the views.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.visitor.viewmodel.VisitorCourseViewModel;
import com.sybenor.sybenor.widget.FakeBoldTextView;

/**
 * Abstract so that the binding logic behind setItem lives in a subclass; the static factories
 * return that subclass through the Data Binding library.
 */
public abstract class VisitorCourseFragmentSeasonclassCourseItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView applicantCountView;

  @NonNull
  public final AppCompatTextView courseUpgradeView;

  @NonNull
  public final FakeBoldTextView currentPriceView;

  @NonNull
  public final AppCompatTextView descView;

  @NonNull
  public final RecyclerView labelLayout;

  @NonNull
  public final AppCompatTextView labelView;

  @NonNull
  public final FakeBoldTextView liveStateView;

  @NonNull
  public final AppCompatImageView tagView;

  @NonNull
  public final AppCompatTextView teacherHintView;

  @NonNull
  public final RecyclerView teachersLayout;

  @NonNull
  public final ConstraintLayout teachersParentLayout;

  @NonNull
  public final AppCompatTextView timeView;

  @NonNull
  public final FakeBoldTextView titleView;

  /**
   * The current row item, null until setItem is first called; getItem returns it as stored.
   */
  @Bindable
  protected VisitorCourseViewModel.VisitorSeasonClassCourseItem mItem;

  /**
   * Each view argument goes to the field of matching meaning: lableView is stored in labelView and
   * teacherHint in teacherHintView. The subclass call must therefore match this argument order,
   * not the parameter names.
   */
  protected VisitorCourseFragmentSeasonclassCourseItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView applicantCountView,
      AppCompatTextView courseUpgradeView, FakeBoldTextView currentPriceView,
      AppCompatTextView descView, RecyclerView labelLayout, AppCompatTextView lableView,
      FakeBoldTextView liveStateView, AppCompatImageView tagView,
      AppCompatTextView teacherHint, RecyclerView teachersLayout,
      ConstraintLayout teachersParentLayout, AppCompatTextView timeView,
      FakeBoldTextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.applicantCountView = applicantCountView;
    this.courseUpgradeView = courseUpgradeView;
    this.currentPriceView = currentPriceView;
    this.descView = descView;
    this.labelLayout = labelLayout;
    this.labelView = lableView;
    this.liveStateView = liveStateView;
    this.tagView = tagView;
    this.teacherHintView = teacherHint;
    this.teachersLayout = teachersLayout;
    this.teachersParentLayout = teachersParentLayout;
    this.timeView = timeView;
    this.titleView = titleView;
  }

  /**
   * Implementations store the item and schedule a rebind of the views; null is allowed by the
   * annotation.
   */
  public abstract void setItem(@Nullable VisitorCourseViewModel.VisitorSeasonClassCourseItem item);

  @Nullable
  public VisitorCourseViewModel.VisitorSeasonClassCourseItem getItem() {
    return mItem;
  }

  @NonNull
  public static VisitorCourseFragmentSeasonclassCourseItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses the library's default binding component and otherwise behaves like the two-argument
    // overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VisitorCourseFragmentSeasonclassCourseItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the returned root gets no layout params
    // from a container.
    return ViewDataBinding.<VisitorCourseFragmentSeasonclassCourseItemBinding>inflateInternal(inflater, R.layout.visitor_course_fragment_seasonclass_course_item, null, false, component);
  }

  @Deprecated
  @NonNull
  public static VisitorCourseFragmentSeasonclassCourseItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Passing a parent lets the inflater apply that parent's layout params; attachToRoot true also
    // adds the row to it at once.
    return ViewDataBinding.<VisitorCourseFragmentSeasonclassCourseItemBinding>inflateInternal(inflater, R.layout.visitor_course_fragment_seasonclass_course_item, root, attachToRoot, component);
  }

  @NonNull
  public static VisitorCourseFragmentSeasonclassCourseItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, with the default binding component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static VisitorCourseFragmentSeasonclassCourseItemBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VisitorCourseFragmentSeasonclassCourseItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the library which binding class to build for the view; the cast relies
    // on the view coming from this layout.
    return (VisitorCourseFragmentSeasonclassCourseItemBinding)bind(component, view, R.layout.visitor_course_fragment_seasonclass_course_item);
  }
}
