/*
 * Holds the view references for the item_guide_enter layout together with one bindable GuideItem.
 * It also offers static entry points that inflate or bind that layout. Overloads without a
 * component pass DataBindingUtil's default component to the deprecated ones, which call
 * ViewDataBinding and cast the result. setGuideItem is left to the concrete subclass, and
 * getGuideItem returns whatever was last stored.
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

public abstract class ItemGuideEnterBinding extends ViewDataBinding {
  @Bindable
  protected GuideActivityViewModel.GuideItem mGuideItem;

  @NonNull
  public final AppCompatImageView ball1Img;

  @NonNull
  public final AppCompatImageView ball2Img;

  @NonNull
  public final AppCompatImageView ball3Img;

  @NonNull
  public final View bg;

  @NonNull
  public final AppCompatImageView enter;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  /**
   * Seven views in field order; the subclass casts each one from a fixed slot of its bindings
   * array.
   */
  protected ItemGuideEnterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ball1Img, AppCompatImageView ball2Img, AppCompatImageView ball3Img,
      View bg, AppCompatImageView enter, Guideline guideline, Guideline guideline2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ball1Img = ball1Img;
    this.ball2Img = ball2Img;
    this.ball3Img = ball3Img;
    this.bg = bg;
    this.enter = enter;
    this.guideline = guideline;
    this.guideline2 = guideline2;
  }

  @NonNull
  public static ItemGuideEnterBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and yields a tree with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemGuideEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemGuideEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ItemGuideEnterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_guide_enter, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ItemGuideEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null root with false yields a detached tree.
    return (ItemGuideEnterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_guide_enter, null, false, bindingComponent);
  }

  /**
   * Wraps a view already inflated from item_guide_enter.
   */
  public static ItemGuideEnterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemGuideEnterBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ItemGuideEnterBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.item_guide_enter);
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
