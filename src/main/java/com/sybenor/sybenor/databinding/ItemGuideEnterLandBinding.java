/*
 * Holds five view references for the item_guide_enter_land layout together with one bindable
 * GuideItem. It also offers static entry points that inflate or bind that layout. Overloads
 * without a component forward DataBindingUtil's default component to deprecated overloads, which
 * call ViewDataBinding and cast the result. The concrete subclass implements setGuideItem, and
 * getGuideItem returns the stored reference.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.guide.viewmodel.GuideActivityViewModel;

public abstract class ItemGuideEnterLandBinding extends ViewDataBinding {
  @Bindable
  protected GuideActivityViewModel.GuideItem mGuideItem;

  @NonNull
  public final AppCompatImageView ball1Img;

  @NonNull
  public final View bg;

  @NonNull
  public final AppCompatImageView enter;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  /**
   * Five views in field order; the subclass picks each one from its bindings array by index.
   */
  protected ItemGuideEnterLandBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ball1Img, View bg, AppCompatImageView enter, Guideline guideline,
      Guideline guideline2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ball1Img = ball1Img;
    this.bg = bg;
    this.enter = enter;
    this.guideline = guideline;
    this.guideline2 = guideline2;
  }

  @NonNull
  public static ItemGuideEnterLandBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and yields a tree with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemGuideEnterLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemGuideEnterLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ItemGuideEnterLandBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_guide_enter_land, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ItemGuideEnterLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null root with false yields a detached tree.
    return (ItemGuideEnterLandBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_guide_enter_land, null, false, bindingComponent);
  }

  /**
   * Wraps a view already inflated from item_guide_enter_land.
   */
  public static ItemGuideEnterLandBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemGuideEnterLandBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ItemGuideEnterLandBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.item_guide_enter_land);
  }

  /**
   * Implementations store the item, mark it dirty and request a rebind.
   */
  public abstract void setGuideItem(@Nullable GuideActivityViewModel.GuideItem guideItem);

  @Nullable
  public GuideActivityViewModel.GuideItem getGuideItem() {
    // Returns null until a GuideItem has been set.
    return mGuideItem;
  }
}
