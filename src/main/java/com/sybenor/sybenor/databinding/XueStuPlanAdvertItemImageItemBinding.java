/*
 * Declares the single image view and the bindable image item of the
 * xue_stu_plan_advert_item_image_item layout, and creates the binding either by inflating that
 * layout or by binding a view already inflated from it. Overloads without a component pass
 * DataBindingUtil's default component on, so every path ends in inflateInternal or bind with the
 * same layout id. The subclass implements setImageItem, and getImageItem returns the value that
 * setter stored.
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

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel;

public abstract class XueStuPlanAdvertItemImageItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView adImage;

  /**
   * Null until setImageItem runs; the subclass reads it in its binding pass to load the image and
   * route clicks.
   */
  @Bindable
  protected StudyCoursePlanFragmentViewModel.StudyCoursePlanAdvertItem.StudyPlanAdvertItemImageItem mImageItem;

  /**
   * _localFieldCount is handed to ViewDataBinding unchanged; the subclass passes 0.
   */
  protected XueStuPlanAdvertItemImageItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView mineAdIv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adImage = mineAdIv;
  }

  public abstract void setImageItem(
      @Nullable StudyCoursePlanFragmentViewModel.StudyCoursePlanAdvertItem.StudyPlanAdvertItemImageItem imageItem);

  @Nullable
  public StudyCoursePlanFragmentViewModel.StudyCoursePlanAdvertItem.StudyPlanAdvertItemImageItem getImageItem(
      ) {
    return mImageItem;
  }

  @NonNull
  public static XueStuPlanAdvertItemImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static XueStuPlanAdvertItemImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<XueStuPlanAdvertItemImageItemBinding>inflateInternal(inflater, R.layout.xue_stu_plan_advert_item_image_item, root, attachToRoot, component);
  }

  @NonNull
  public static XueStuPlanAdvertItemImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller adds the view to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static XueStuPlanAdvertItemImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<XueStuPlanAdvertItemImageItemBinding>inflateInternal(inflater, R.layout.xue_stu_plan_advert_item_image_item, null, false, component);
  }

  /**
   * The view must be the root of this layout; the result is cast to this binding type.
   */
  public static XueStuPlanAdvertItemImageItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static XueStuPlanAdvertItemImageItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (XueStuPlanAdvertItemImageItemBinding)bind(component, view, R.layout.xue_stu_plan_advert_item_image_item);
  }
}
