/*
 * Declares the view fields and the bindable MineInfoItem slot for the info item layout, plus
 * static factories that inflate or bind main_mine_fragment_info_item and return the concrete
 * binding. The constructor receives the views that a subclass pulls out of its slot array and
 * keeps them in final fields, so callers reach each view directly. Setting the item is left to the
 * subclass, which stores it in mMineInfoItem and schedules a rebind; getMineInfoItem only reads
 * that field.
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

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel;
import com.sybenor.sybenor.widget.CommonStatusbar;
import com.sybenor.sybenor.widget.FakeBoldTextView;

public abstract class MainMineFragmentInfoItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout avatarLayout;

  @NonNull
  public final AppCompatTextView gradeView;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final View lineView;

  @NonNull
  public final AppCompatImageView more;

  @NonNull
  public final FakeBoldTextView nameView;

  @NonNull
  public final AppCompatTextView phoneNumView;

  @NonNull
  public final AppCompatImageView settingView;

  @NonNull
  public final CommonStatusbar statusBar;

  @NonNull
  public final ConstraintLayout subInfoLayout;

  @NonNull
  public final AppCompatImageView switchChildLayout;

  @Bindable
  protected MainMineTabFragmentViewModel.MineInfoItem mMineInfoItem;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; the subclass shown
   * passes zero.
   */
  protected MainMineFragmentInfoItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout avatarLayout, AppCompatTextView gradeView, AppCompatImageView ivAvatar,
      View lineView, AppCompatImageView more, FakeBoldTextView nameView,
      AppCompatTextView phoneNumView, AppCompatImageView settingView, CommonStatusbar statusBar,
      ConstraintLayout subInfoLayout, AppCompatImageView switchChildLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarLayout = avatarLayout;
    this.gradeView = gradeView;
    this.ivAvatar = ivAvatar;
    this.lineView = lineView;
    this.more = more;
    this.nameView = nameView;
    this.phoneNumView = phoneNumView;
    this.settingView = settingView;
    this.statusBar = statusBar;
    this.subInfoLayout = subInfoLayout;
    this.switchChildLayout = switchChildLayout;
  }

  public abstract void setMineInfoItem(@Nullable MainMineTabFragmentViewModel.MineInfoItem mineInfoItem);

  /**
   * Returns whatever the last setMineInfoItem stored, or null before any item is set.
   */
  @Nullable
  public MainMineTabFragmentViewModel.MineInfoItem getMineInfoItem() {
    return mMineInfoItem;
  }

  @NonNull
  public static MainMineFragmentInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the app-wide default DataBindingComponent, which is null when none has been set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MainMineFragmentInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainMineFragmentInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout, attaches it to root only when attachToRoot is true, and
    // returns the binding created for its root view.
    return ViewDataBinding.<MainMineFragmentInfoItemBinding>inflateInternal(inflater, R.layout.main_mine_fragment_info_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MainMineFragmentInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the view is not attached anywhere and no parent layout params
    // apply.
    return ViewDataBinding.<MainMineFragmentInfoItemBinding>inflateInternal(inflater, R.layout.main_mine_fragment_info_item, null, false, component);
  }

  /**
   * Binds an already inflated view, which should be the root of main_mine_fragment_info_item.
   */
  public static MainMineFragmentInfoItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainMineFragmentInfoItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (MainMineFragmentInfoItemBinding)ViewDataBinding.bind(component, view, R.layout.main_mine_fragment_info_item);
  }
}
