/*
 * Declares the binding for a free-video list item. It exposes ten views: five text views for the
 * title, subject, tag and two counts, an eye image, a divider, a teachers layout with its
 * RecyclerView, and an inner ConstraintLayout. A single bindable variable, a CourseFreeVideoItem,
 * carries the item's data. A concrete subclass implements its setter, while the getter here
 * returns the stored value. Instances come from the inflate overloads, which end in
 * inflateInternal with this item's layout, or from bind on an existing view.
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
import com.sybenor.sybenor.course.freevideo.FreeVideoHolder;
import com.sybenor.sybenor.widget.FakeBoldTextView;

public abstract class XueStuItemFreeVideoItemLayoutBinding extends ViewDataBinding {
  /**
   * Null until the setter runs; the getter returns exactly this field.
   */
  @Bindable
  protected FreeVideoHolder.CourseFreeVideoItem mCourseFreeVideoItem;

  @NonNull
  public final ConstraintLayout courseFreeVideoItemRoot;

  @NonNull
  public final AppCompatTextView freeVideoItemEyeNumView;

  @NonNull
  public final AppCompatImageView freeVideoItemEyeView;

  @NonNull
  public final View freeVideoItemLineView;

  @NonNull
  public final AppCompatTextView freeVideoItemSubjectView;

  @NonNull
  public final AppCompatTextView freeVideoItemTagView;

  @NonNull
  public final ConstraintLayout freeVideoItemTeachersLayout;

  /**
   * This class only exposes the nested list; nothing here sets its adapter or layout manager.
   */
  @NonNull
  public final RecyclerView freeVideoItemTeachersRecyclerView;

  @NonNull
  public final FakeBoldTextView freeVideoItemTitleView;

  @NonNull
  public final AppCompatTextView freeVideoItemTotalNumView;

  /**
   * The parameter order decides which view goes into which field, so a concrete constructor must
   * pass the ten views in exactly this sequence.
   */
  protected XueStuItemFreeVideoItemLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout courseFreeVideoItemRoot,
      AppCompatTextView freeVideoItemEyeNumView, AppCompatImageView freeVideoItemEyeView,
      View freeVideoItemLineView, AppCompatTextView freeVideoItemSubjectView,
      AppCompatTextView freeVideoItemTagView, ConstraintLayout freeVideoItemTeachersLayout,
      RecyclerView freeVideoItemTeachersRecyclerView, FakeBoldTextView freeVideoItemTitleView,
      AppCompatTextView freeVideoItemTotalNumView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.courseFreeVideoItemRoot = courseFreeVideoItemRoot;
    this.freeVideoItemEyeNumView = freeVideoItemEyeNumView;
    this.freeVideoItemEyeView = freeVideoItemEyeView;
    this.freeVideoItemLineView = freeVideoItemLineView;
    this.freeVideoItemSubjectView = freeVideoItemSubjectView;
    this.freeVideoItemTagView = freeVideoItemTagView;
    this.freeVideoItemTeachersLayout = freeVideoItemTeachersLayout;
    this.freeVideoItemTeachersRecyclerView = freeVideoItemTeachersRecyclerView;
    this.freeVideoItemTitleView = freeVideoItemTitleView;
    this.freeVideoItemTotalNumView = freeVideoItemTotalNumView;
  }

  /**
   * Abstract, so the concrete binding decides which views depend on the item and when to refresh
   * them.
   */
  public abstract void setCourseFreeVideoItem(@Nullable FreeVideoHolder.CourseFreeVideoItem courseFreeVideoItem);

  @Nullable
  public FreeVideoHolder.CourseFreeVideoItem getCourseFreeVideoItem() {
    return mCourseFreeVideoItem;
  }

  @NonNull
  public static XueStuItemFreeVideoItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static XueStuItemFreeVideoItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, leaving placement to the caller.
    return inflate(inflater, (ViewGroup)null, false, component);
  }

  @NonNull
  public static XueStuItemFreeVideoItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static XueStuItemFreeVideoItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here, with this item's layout resource.
    return ViewDataBinding.<XueStuItemFreeVideoItemLayoutBinding>inflateInternal(inflater, R.layout.xue_stu_item_free_video_item_layout, root, attachToRoot, component);
  }

  public static XueStuItemFreeVideoItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static XueStuItemFreeVideoItemLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast succeeds only for a view inflated from this same layout.
    return (XueStuItemFreeVideoItemLayoutBinding)bind(component, view, R.layout.xue_stu_item_free_video_item_layout);
  }
}
