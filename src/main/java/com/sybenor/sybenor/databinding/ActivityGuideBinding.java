/*
 * Declares the abstract binding for R.layout.activity_guide, exposing the IndicatorView and one
 * bindable viewModel field of type GuideActivityViewModel. A subclass must implement setViewModel,
 * while getViewModel just returns the stored field. The inflate and bind overloads route through
 * ViewDataBinding.inflateInternal and ViewDataBinding.bind with that layout id, using
 * DataBindingUtil.getDefaultComponent() when no component is given.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.guide.viewmodel.GuideActivityViewModel;
import com.sybenor.sybenor.widget.IndicatorView;

public abstract class ActivityGuideBinding extends ViewDataBinding {
  @NonNull
  public final IndicatorView indicator;

  @Bindable
  protected GuideActivityViewModel viewModel;

  protected ActivityGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IndicatorView indicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicator = indicator;
  }

  /**
   * Left abstract so the concrete binding can mark its dirty bits and schedule a rebind along with
   * storing the model.
   */
  public abstract void setViewModel(@Nullable GuideActivityViewModel viewModel);

  @Nullable
  public GuideActivityViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated hierarchy is added to root; otherwise root, which may be
    // null, only shapes layout params.
    return (ActivityGuideBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_guide, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityGuideBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_guide, null, false, component);
  }

  public static ActivityGuideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGuideBinding bind(@NonNull View view, @Nullable Object component) {
    // Fails unless the view was inflated from R.layout.activity_guide, because the library checks
    // the layout id before returning a binding.
    return (ActivityGuideBinding) ViewDataBinding.bind(component, view, R.layout.activity_guide);
  }
}
