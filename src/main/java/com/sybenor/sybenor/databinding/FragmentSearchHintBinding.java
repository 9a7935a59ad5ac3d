/*
 * Declares the typed handle for the search-hint screen's layout: seven final view references plus
 * the bindable view model held in mVm. Callers get an instance through one of the static inflate
 * or bind methods, all of which resolve to the fragment_search_hint layout and cast the library's
 * result to this type. The concrete subclass fills the view fields through the protected
 * constructor and implements setVm, so the view model must be supplied before its adapters,
 * listener and visibility flags reach the views.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.search.viewmodel.SearchHintFragmentViewModel;
import com.sybenor.sybenor.widget.MaxHeightRecyclerView;

public abstract class FragmentSearchHintBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView historySearchDel;

  @NonNull
  public final ConstraintLayout historySearchLayout;

  @NonNull
  public final RecyclerView historySearchRv;

  @NonNull
  public final TextView historySearchTitle;

  @NonNull
  public final ConstraintLayout hotSearchLayout;

  @NonNull
  public final MaxHeightRecyclerView hotSearchRv;

  @NonNull
  public final TextView hotSearchTitle;

  /**
   * Written only by the subclass's setVm; it stays null until a view model is supplied.
   */
  @Bindable
  protected SearchHintFragmentViewModel mVm;

  /**
   * Each view reference is assigned exactly once and is final, so a binding can never be pointed
   * at other views after construction.
   */
  protected FragmentSearchHintBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView historySearchDel, ConstraintLayout historySearchLayout,
      RecyclerView historySearchRv, TextView historySearchTitle, ConstraintLayout hotSearchLayout,
      MaxHeightRecyclerView hotSearchRv, TextView hotSearchTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.historySearchDel = historySearchDel;
    this.historySearchLayout = historySearchLayout;
    this.historySearchRv = historySearchRv;
    this.historySearchTitle = historySearchTitle;
    this.hotSearchLayout = hotSearchLayout;
    this.hotSearchRv = hotSearchRv;
    this.hotSearchTitle = hotSearchTitle;
  }

  // The variable is named vm: a binding property named viewModel would be what the fragment's
  // `binding.apply { setVariable(N, viewModel) }` reads, binding null instead of its view model.
  public abstract void setVm(@Nullable SearchHintFragmentViewModel viewModel);

  /**
   * Returns the last value passed to setVm, which may be null.
   */
  @Nullable
  public SearchHintFragmentViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentSearchHintBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is not attached anywhere and gets no layout
    // params from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSearchHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentSearchHintBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search_hint, null, false, component);
  }

  @NonNull
  public static FragmentSearchHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root and attachToRoot false, root only supplies layout params; with true,
    // the inflated view is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSearchHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentSearchHintBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search_hint, root, attachToRoot, component);
  }

  public static FragmentSearchHintBinding bind(@NonNull View view) {
    // The view must be the root of a fragment_search_hint layout, since the result is cast to this
    // type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchHintBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentSearchHintBinding)ViewDataBinding.bind(component, view, R.layout.fragment_search_hint);
  }
}
