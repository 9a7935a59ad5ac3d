/*
 * Declares the binding type for the playback_download_activity layout, which exposes no views or
 * variables. It offers static bind and inflate entry points that resolve to that layout. The short
 * overloads fill in DataBindingUtil's default component and delegate to the deprecated ones, which
 * call the base class's bind or inflateInternal and cast the result.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public abstract class PlaybackDownloadActivityBinding extends ViewDataBinding {
  /**
   * _localFieldCount is the number of observed fields a subclass tracks; it goes straight to
   * ViewDataBinding.
   */
  protected PlaybackDownloadActivityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static PlaybackDownloadActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated
   */
  @Deprecated
  public static PlaybackDownloadActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which binding to create for an already inflated view.
    return (PlaybackDownloadActivityBinding)bind(component, view, R.layout.playback_download_activity);
  }

  @NonNull
  public static PlaybackDownloadActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PlaybackDownloadActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated
   */
  @Deprecated
  @NonNull
  public static PlaybackDownloadActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (PlaybackDownloadActivityBinding)inflateInternal(inflater, R.layout.playback_download_activity, root, attachToRoot, component);
  }

  /**
   * @deprecated
   */
  @Deprecated
  @NonNull
  public static PlaybackDownloadActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, layout params are not taken from any container and nothing is attached.
    return (PlaybackDownloadActivityBinding)inflateInternal(inflater, R.layout.playback_download_activity, null, false, component);
  }
}
