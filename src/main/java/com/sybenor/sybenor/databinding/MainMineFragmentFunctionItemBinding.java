/*
 * Declares the abstract binding for the mine-tab function-item layout. It holds fourteen resolved
 * view references across the three sections and a bindable function item. The constructor stores
 * each view in a public final field, and a subclass implements setFunctionItem. The static inflate
 * and bind overloads all create or attach the binding for the same layout resource, and the
 * shorter forms pass the default binding component.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel;

/**
 * Base binding for layout main_mine_fragment_function_item. It exposes three sections,
 * ixdavioManage, smartPen and smartRabbit, each with its own layout, title, description and add
 * view. ixdavioManage also has a description container, and smartRabbit has a red-dot view typed as
 * a plain View.
 */
public abstract class MainMineFragmentFunctionItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ixdavioManageAddView;

  @NonNull
  public final LinearLayout ixdavioManageDescContainer;

  @NonNull
  public final AppCompatTextView ixdavioManageDescView;

  @NonNull
  public final ConstraintLayout ixdavioManageLayout;

  @NonNull
  public final AppCompatTextView ixdavioManageTitleView;

  @NonNull
  public final AppCompatImageView smartPenAddView;

  @NonNull
  public final AppCompatTextView smartPenDescView;

  @NonNull
  public final ConstraintLayout smartPenLayout;

  @NonNull
  public final AppCompatTextView smartPenTitleView;

  @NonNull
  public final AppCompatImageView smartRabbitAddView;

  @NonNull
  public final AppCompatTextView smartRabbitDescView;

  @NonNull
  public final ConstraintLayout smartRabbitLayout;

  /**
   * Only View methods are reachable through this field without a cast.
   */
  @NonNull
  public final View smartRabbitRedDotView;

  @NonNull
  public final AppCompatTextView smartRabbitTitleView;

  @Bindable
  protected MainMineTabFragmentViewModel.MineFunctionItem mFunctionItem;

  /**
   * Views must be passed in exactly this order. Several share a type, so views passed in another
   * order would still compile but be stored under the wrong field names.
   */
  protected MainMineFragmentFunctionItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ixdavioManageAddView,
      LinearLayout ixdavioManageDescContainer, AppCompatTextView ixdavioManageDescView,
      ConstraintLayout ixdavioManageLayout, AppCompatTextView ixdavioManageTitleView,
      AppCompatImageView smartPenAddView, AppCompatTextView smartPenDescView,
      ConstraintLayout smartPenLayout, AppCompatTextView smartPenTitleView,
      AppCompatImageView smartRabbitAddView, AppCompatTextView smartRabbitDescView,
      ConstraintLayout smartRabbitLayout, View smartRabbitRedDotView,
      AppCompatTextView smartRabbitTitleView) {
    // _localFieldCount tells the base class how many observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.ixdavioManageAddView = ixdavioManageAddView;
    this.ixdavioManageDescContainer = ixdavioManageDescContainer;
    this.ixdavioManageDescView = ixdavioManageDescView;
    this.ixdavioManageLayout = ixdavioManageLayout;
    this.ixdavioManageTitleView = ixdavioManageTitleView;
    this.smartPenAddView = smartPenAddView;
    this.smartPenDescView = smartPenDescView;
    this.smartPenLayout = smartPenLayout;
    this.smartPenTitleView = smartPenTitleView;
    this.smartRabbitAddView = smartRabbitAddView;
    this.smartRabbitDescView = smartRabbitDescView;
    this.smartRabbitLayout = smartRabbitLayout;
    this.smartRabbitRedDotView = smartRabbitRedDotView;
    this.smartRabbitTitleView = smartRabbitTitleView;
  }

  /**
   * Abstract: the binding subclass decides how the item reaches the views.
   */
  public abstract void setFunctionItem(
      @Nullable MainMineTabFragmentViewModel.MineFunctionItem FunctionItem);

  @Nullable
  public MainMineTabFragmentViewModel.MineFunctionItem getFunctionItem() {
    return mFunctionItem;
  }

  @NonNull
  public static MainMineFragmentFunctionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Falls back to the app-wide default component from DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainMineFragmentFunctionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so layout params that a parent would supply are not applied to the
    // root.
    return ViewDataBinding.<MainMineFragmentFunctionItemBinding>inflateInternal(inflater, R.layout.main_mine_fragment_function_item, null, false, component);
  }

  @NonNull
  public static MainMineFragmentFunctionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainMineFragmentFunctionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root supplies layout params, and attachToRoot decides whether the inflated view
    // is added to it.
    return ViewDataBinding.<MainMineFragmentFunctionItemBinding>inflateInternal(inflater, R.layout.main_mine_fragment_function_item, root, attachToRoot, component);
  }

  public static MainMineFragmentFunctionItemBinding bind(@NonNull View view) {
    // Binds an existing view instead of inflating a new one, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainMineFragmentFunctionItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind looks up the binding for this layout id, and the result is cast to this type.
    return (MainMineFragmentFunctionItemBinding)bind(component, view, R.layout.main_mine_fragment_function_item);
  }
}
