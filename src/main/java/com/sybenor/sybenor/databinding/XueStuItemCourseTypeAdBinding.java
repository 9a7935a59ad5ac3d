/*
 * Declares the binding for the course-list advert item layout. It exposes the layout's single
 * image view and two bindable variables: a PositionAdHolder, which supplies the click handling,
 * and an AdInfo, which supplies the image data. A concrete subclass implements the setters.
 * Callers get an instance either from one of the inflate overloads, which all end in
 * inflateInternal with this item's layout, or from bind on a view that already exists.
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
import com.sybenor.sybenor.course.positionad.AdvertData;
import com.sybenor.sybenor.course.positionad.PositionAdHolder;

public abstract class XueStuItemCourseTypeAdBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView adImage;

  /**
   * Null until setPositionAdHolder runs; the getter returns whatever value was last set, including
   * null.
   */
  @Bindable
  protected PositionAdHolder mPositionAdHolder;

  /**
   * Null until setAdInfo runs; its material URL is what the concrete binding loads into adImage.
   */
  @Bindable
  protected AdvertData.BeList.AdInfo mAdInfo;

  protected XueStuItemCourseTypeAdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView adImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adImage = adImage;
  }

  /**
   * Abstract because only the concrete binding knows which views depend on this variable and how
   * to mark them for refresh.
   */
  public abstract void setPositionAdHolder(@Nullable PositionAdHolder positionAdHolder);

  @Nullable
  public PositionAdHolder getPositionAdHolder() {
    return mPositionAdHolder;
  }

  public abstract void setAdInfo(@Nullable AdvertData.BeList.AdInfo adInfo);

  @Nullable
  public AdvertData.BeList.AdInfo getAdInfo() {
    return mAdInfo;
  }

  /**
   * Shortest form: it inflates with no parent, does not attach, and uses the default binding
   * component.
   */
  @NonNull
  public static XueStuItemCourseTypeAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static XueStuItemCourseTypeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root, so the caller must add it to
    // a view hierarchy itself.
    return inflate(inflater, (ViewGroup)null, false, component);
  }

  @NonNull
  public static XueStuItemCourseTypeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static XueStuItemCourseTypeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All four inflate overloads end here; inflateInternal inflates this item's layout resource
    // and returns its binding as this type.
    return ViewDataBinding.<XueStuItemCourseTypeAdBinding>inflateInternal(inflater, R.layout.xue_stu_item_course_type_ad, root, attachToRoot, component);
  }

  public static XueStuItemCourseTypeAdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static XueStuItemCourseTypeAdBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from this same layout resource.
    return (XueStuItemCourseTypeAdBinding)bind(component, view, R.layout.xue_stu_item_course_type_ad);
  }
}
