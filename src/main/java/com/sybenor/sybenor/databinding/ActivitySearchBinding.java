/*
 * Declares typed references to the views of the activity_search layout and a bindable slot for a
 * SearchActivityViewModel. It also provides static factories that either inflate that layout or
 * bind an already inflated view, and return the concrete binding as this type. The subclass fills
 * the public final fields through the constructor, so callers reach the search bar, the key-tip
 * list and the fragment container directly. setViewModel is abstract so the subclass can flag the
 * change and rebind.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.search.viewmodel.SearchActivityViewModel;

public abstract class ActivitySearchBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final RecyclerView rvSearchKeyTip;

  @NonNull
  public final AppCompatImageView titleBack;

  @NonNull
  public final TextView titleSearch;

  @NonNull
  public final AppCompatImageView titleSearchDel;

  @NonNull
  public final AppCompatEditText titleSearchInput;

  @NonNull
  public final ConstraintLayout titleSearchLayout;

  @Bindable
  protected SearchActivityViewModel viewModel;

  protected ActivitySearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragment, RecyclerView rvSearchKeyTip, AppCompatImageView titleBack,
      TextView titleSearch, AppCompatImageView titleSearchDel, AppCompatEditText titleSearchInput,
      ConstraintLayout titleSearchLayout) {
    // _localFieldCount is the number of observable slots the subclass tracks; each view field is
    // final and assigned once here.
    super(_bindingComponent, _root, _localFieldCount);
    this.fragment = fragment;
    this.rvSearchKeyTip = rvSearchKeyTip;
    this.titleBack = titleBack;
    this.titleSearch = titleSearch;
    this.titleSearchDel = titleSearchDel;
    this.titleSearchInput = titleSearchInput;
    this.titleSearchLayout = titleSearchLayout;
  }

  @NonNull
  public static ActivitySearchBinding inflateView(@NonNull LayoutInflater inflater) {
    // Delegates with the default component registered with DataBindingUtil.
    return inflateView(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated root is returned detached; the cast
    // depends on R.layout.activity_search producing this binding type.
    return (ActivitySearchBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_search, null, false, component);
  }

  @NonNull
  public static ActivitySearchBinding inflateViewAttached(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateViewAttached(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchBinding inflateViewAttached(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated root is added to root; the binding still describes
    // the layout's own root view.
    return (ActivitySearchBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_search, root, attachToRoot, component);
  }

  public static ActivitySearchBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchBinding bindView(@NonNull View view, @Nullable Object component) {
    // Looks up a binding for a view already inflated from R.layout.activity_search instead of
    // inflating a new one.
    return (ActivitySearchBinding)bind(component, view, R.layout.activity_search);
  }

  @Nullable
  public SearchActivityViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(@Nullable SearchActivityViewModel viewModel);
}
