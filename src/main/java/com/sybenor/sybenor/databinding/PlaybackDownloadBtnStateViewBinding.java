/*
 * Declares the binding for the playback_download_btn_state_view layout and exposes four of its
 * views as final fields. These are the downloadBtn ConstraintLayout, the layStatus LinearLayout
 * and two AppCompatTextViews, statusView and needSizeView. The constructor only stores the views a
 * subclass resolved. The static bind and inflate overloads add the default component where it is
 * omitted and route to the base class with that layout id.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public abstract class PlaybackDownloadBtnStateViewBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout downloadBtn;

  @NonNull
  public final LinearLayout layStatus;

  @NonNull
  public final AppCompatTextView needSizeView;

  @NonNull
  public final AppCompatTextView statusView;

  /**
   * Views are assigned by parameter position, so a subclass must pass them in this order:
   * downloadBtn, layStatus, needSizeView, statusView.
   */
  protected PlaybackDownloadBtnStateViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout downloadBtn, LinearLayout layStatus,
      AppCompatTextView needSizeView, AppCompatTextView statusView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.downloadBtn = downloadBtn;
    this.layStatus = layStatus;
    this.needSizeView = needSizeView;
    this.statusView = statusView;
  }

  public static PlaybackDownloadBtnStateViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated
   */
  @Deprecated
  public static PlaybackDownloadBtnStateViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an already inflated view; the layout id tells the base class which binding type to
    // build.
    return (PlaybackDownloadBtnStateViewBinding)bind(component, view, R.layout.playback_download_btn_state_view);
  }

  @NonNull
  public static PlaybackDownloadBtnStateViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PlaybackDownloadBtnStateViewBinding inflate(@NonNull LayoutInflater inflater,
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
  public static PlaybackDownloadBtnStateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (PlaybackDownloadBtnStateViewBinding)inflateInternal(inflater, R.layout.playback_download_btn_state_view, root, attachToRoot, component);
  }

  /**
   * @deprecated
   */
  @Deprecated
  @NonNull
  public static PlaybackDownloadBtnStateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so nothing is attached and no container supplies layout params.
    return (PlaybackDownloadBtnStateViewBinding)inflateInternal(inflater, R.layout.playback_download_btn_state_view, null, false, component);
  }
}
