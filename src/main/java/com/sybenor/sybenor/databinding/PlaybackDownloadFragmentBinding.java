/*
 * Declares the binding for the playback_download_fragment layout. It holds ten view fields,
 * covering a title bar, a list, an empty view, a bottom bar and a PlaybackDownloadBtnStateView,
 * plus one bindable PlaybackDownloadFragmentViewModel variable. Subclasses resolve the views and
 * pass them to the constructor, and they must implement setViewModel; getViewModel returns the
 * value they store. The static bind and inflate overloads tie a view or inflater to that layout
 * and use DataBindingUtil's default component when none is given.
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
import com.sybenor.sybenor.playback.view.PlaybackDownloadBtnStateView;
import com.sybenor.sybenor.playback.viewmodel.PlaybackDownloadFragmentViewModel;
import com.sybenor.sybenor.widget.CommonEmptyView;

public abstract class PlaybackDownloadFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView allChooseView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * Typed as the app's own PlaybackDownloadBtnStateView rather than a platform widget, so the
   * subclass's cast needs that exact view class in the layout.
   */
  @NonNull
  public final PlaybackDownloadBtnStateView downloadStateBtn;

  @NonNull
  public final CommonEmptyView emptyView;

  @NonNull
  public final RecyclerView listLayout;

  @NonNull
  public final AppCompatTextView managerView;

  @NonNull
  public final ConstraintLayout refreshLayout;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final ConstraintLayout titleBar;

  @Bindable
  protected PlaybackDownloadFragmentViewModel viewModel;

  /**
   * Stores each view exactly as given, by position. The fields are final, so the views cannot be
   * replaced after construction.
   */
  protected PlaybackDownloadFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView allChooseView, AppCompatImageView back,
      ConstraintLayout bottomLayout, PlaybackDownloadBtnStateView downloadStateBtn,
      CommonEmptyView emptyView, RecyclerView listLayout, AppCompatTextView managerView,
      ConstraintLayout refreshLayout, AppCompatTextView title, ConstraintLayout titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allChooseView = allChooseView;
    this.back = back;
    this.bottomLayout = bottomLayout;
    this.downloadStateBtn = downloadStateBtn;
    this.emptyView = emptyView;
    this.listLayout = listLayout;
    this.managerView = managerView;
    this.refreshLayout = refreshLayout;
    this.title = title;
    this.titleBar = titleBar;
  }

  public static PlaybackDownloadFragmentBinding bind(@NonNull View view) {
    // Uses DataBindingUtil's default component and delegates to the deprecated overload.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated
   */
  @Deprecated
  public static PlaybackDownloadFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which binding to create for the existing view.
    return (PlaybackDownloadFragmentBinding)bind(component, view, R.layout.playback_download_fragment);
  }

  @NonNull
  public static PlaybackDownloadFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PlaybackDownloadFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the tree is added to root; with false, root only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated
   */
  @Deprecated
  @NonNull
  public static PlaybackDownloadFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (PlaybackDownloadFragmentBinding)inflateInternal(inflater, R.layout.playback_download_fragment, root, attachToRoot, component);
  }

  /**
   * @deprecated
   */
  @Deprecated
  @NonNull
  public static PlaybackDownloadFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so nothing is attached and no container supplies layout params.
    return (PlaybackDownloadFragmentBinding)inflateInternal(inflater, R.layout.playback_download_fragment, null, false, component);
  }

  /**
   * Returns whatever the subclass last stored in viewModel, or null if none has been stored.
   */
  @Nullable
  public PlaybackDownloadFragmentViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Left to subclasses, which are expected to store the value in viewModel so that getViewModel
   * returns it.
   */
  public abstract void setViewModel(@Nullable PlaybackDownloadFragmentViewModel viewModel);
}
