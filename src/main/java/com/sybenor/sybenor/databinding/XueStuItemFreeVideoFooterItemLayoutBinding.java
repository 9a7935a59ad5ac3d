/*
 * Declares the binding for the free-video footer item layout, which exposes only its subject text
 * view. It has no bindable variables, so any text goes through that field directly. The inflate
 * overloads all end in inflateInternal with the footer layout, and bind attaches to a view already
 * inflated from it.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public abstract class XueStuItemFreeVideoFooterItemLayoutBinding extends ViewDataBinding {
  /**
   * The only view exposed; the concrete binding keeps the outer ConstraintLayout root in a private
   * field.
   */
  @NonNull
  public final AppCompatTextView freeVideoItemSubjectView;

  protected XueStuItemFreeVideoFooterItemLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView freeVideoItemSubjectView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.freeVideoItemSubjectView = freeVideoItemSubjectView;
  }

  @NonNull
  public static XueStuItemFreeVideoFooterItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static XueStuItemFreeVideoFooterItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller decides where the returned root goes.
    return inflate(inflater, (ViewGroup)null, false, component);
  }

  @NonNull
  public static XueStuItemFreeVideoFooterItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static XueStuItemFreeVideoFooterItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads end here, with the footer layout resource.
    return ViewDataBinding.<XueStuItemFreeVideoFooterItemLayoutBinding>inflateInternal(inflater, R.layout.xue_stu_item_free_video_footer_item_layout, root, attachToRoot, component);
  }

  public static XueStuItemFreeVideoFooterItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static XueStuItemFreeVideoFooterItemLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from the footer layout.
    return (XueStuItemFreeVideoFooterItemLayoutBinding)bind(component, view, R.layout.xue_stu_item_free_video_footer_item_layout);
  }
}
