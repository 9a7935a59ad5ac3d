/*
 * Exposes the views of dialog_enter_live_loading in three parts: an SVGA animation view, a
 * progress block with a progress view and two hint texts, and an enter-live block with a text and
 * an icon. The inflate overloads pass the layout id to ViewDataBinding.inflateInternal, and the
 * bind overloads look up an existing view tree. Both use DataBindingUtil's default component
 * unless one is supplied. Views arrive once through the protected constructor and stay in final
 * fields.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.opensource.svgaplayer.SVGAImageView;
import com.sybenor.sybenor.R;

public abstract class DialogEnterLiveLoadingBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView enterLive;

  @NonNull
  public final AppCompatImageView enterLiveIcon;

  @NonNull
  public final ConstraintLayout enterLiveLayout;

  @NonNull
  public final AppCompatTextView hint;

  /**
   * This is an SVGAImageView from the svgaplayer library rather than a platform ImageView, so
   * animation control goes through that library's API.
   */
  @NonNull
  public final SVGAImageView icon;

  @NonNull
  public final ConstraintLayout progressLayout;

  /**
   * Typed as a plain View, so only generic View methods are available without a cast.
   */
  @NonNull
  public final View progressView;

  @NonNull
  public final AppCompatTextView subHint;

  /**
   * The arguments must follow this alphabetical order; enterLive, hint and subHint are all
   * AppCompatTextView, so swapping them would compile unnoticed.
   */
  protected DialogEnterLiveLoadingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView enterLive, AppCompatImageView enterLiveIcon,
      ConstraintLayout enterLiveLayout, AppCompatTextView hint, SVGAImageView icon,
      ConstraintLayout progressLayout, View progressView, AppCompatTextView subHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.enterLive = enterLive;
    this.enterLiveIcon = enterLiveIcon;
    this.enterLiveLayout = enterLiveLayout;
    this.hint = hint;
    this.icon = icon;
    this.progressLayout = progressLayout;
    this.progressView = progressView;
    this.subHint = subHint;
  }

  @NonNull
  public static DialogEnterLiveLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component; the result has no parent and is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogEnterLiveLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogEnterLiveLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id given here decides both which resource is inflated and which binding class
    // comes back.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_enter_live_loading, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogEnterLiveLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means no parent layout parameters are applied to the
    // root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_enter_live_loading, null, false, component);
  }

  public static DialogEnterLiveLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogEnterLiveLoadingBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from this layout; the cast depends on the library mapping the
    // id to this type.
    return (DialogEnterLiveLoadingBinding)bind(component, view, R.layout.dialog_enter_live_loading);
  }
}
