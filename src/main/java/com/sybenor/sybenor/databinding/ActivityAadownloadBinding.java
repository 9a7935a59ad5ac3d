/*
 * Declares the abstract binding for the R.layout.activity_aadownload screen. It holds twelve
 * Button fields and one TextView as public final references to views in that layout, and the
 * protected constructor assigns them once. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, and every bind overload ends in
 * ViewDataBinding.bind; the result is cast to this type. The overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent() on to the overloads that take one.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

/**
 * Declares no bindable variables, so the class carries only view references and the factory
 * methods that build or attach it.
 */
public abstract class ActivityAadownloadBinding extends ViewDataBinding {
  @NonNull
  public final Button checkCache;

  @NonNull
  public final Button clearCache;

  @NonNull
  public final Button deleteDownloadingTask;

  @NonNull
  public final Button download1;

  @NonNull
  public final Button download2;

  @NonNull
  public final Button downloadAll;

  /**
   * Only non-Button view in the layout; being final, it points at the same TextView for the
   * binding's whole life.
   */
  @NonNull
  public final TextView info;

  @NonNull
  public final Button loadTask;

  @NonNull
  public final Button start;

  @NonNull
  public final Button stop1;

  @NonNull
  public final Button stop2;

  @NonNull
  public final Button unbind;

  @NonNull
  public final Button writeVideo;

  /**
   * The view arguments arrive in a fixed order that a subclass must match, and _localFieldCount
   * goes straight to ViewDataBinding as the number of observable fields tracked.
   */
  protected ActivityAadownloadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button checkCache, Button clearCache, Button deleteDownloadingTask, Button download1,
      Button download2, Button downloadAll, TextView info, Button loadTask, Button start,
      Button stop1, Button stop2, Button unbind, Button writeVideo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkCache = checkCache;
    this.clearCache = clearCache;
    this.deleteDownloadingTask = deleteDownloadingTask;
    this.download1 = download1;
    this.download2 = download2;
    this.downloadAll = downloadAll;
    this.info = info;
    this.loadTask = loadTask;
    this.start = start;
    this.stop1 = stop1;
    this.stop2 = stop2;
    this.unbind = unbind;
    this.writeVideo = writeVideo;
  }

  /**
   * Shortest entry point: inflates with no parent, so the root is not attached anywhere until the
   * caller adds it.
   */
  @NonNull
  public static ActivityAadownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the new hierarchy is added to root; with false, root only supplies
   * layout params, and null is allowed.
   */
  @NonNull
  public static ActivityAadownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Single place where this layout id is handed to inflateInternal for the parented case; the cast
   * succeeds only if the library returns a binding of this type for that layout.
   */
  @Deprecated
  @NonNull
  public static ActivityAadownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityAadownloadBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_aadownload, root, attachToRoot, component);
  }

  /**
   * Same as the parented overload with root null and attachToRoot false.
   */
  @Deprecated
  @NonNull
  public static ActivityAadownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityAadownloadBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_aadownload, null, false, component);
  }

  /**
   * Wraps an already inflated view instead of creating one, using the default component.
   */
  public static ActivityAadownloadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * ViewDataBinding.bind checks the view against R.layout.activity_aadownload before returning a
   * binding for it.
   */
  @Deprecated
  public static ActivityAadownloadBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAadownloadBinding) ViewDataBinding.bind(component, view, R.layout.activity_aadownload);
  }
}
