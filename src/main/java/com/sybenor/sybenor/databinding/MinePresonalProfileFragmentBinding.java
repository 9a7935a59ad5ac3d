/*
 * Declares the views and variables for the personal profile screen's layout, plus the static entry
 * points that inflate or bind that layout. Twenty view references are fixed in the constructor,
 * and three bindable variables (profile, fragment, view model) are exposed through getters. Their
 * setters are abstract, so a concrete subclass decides how a new value reaches the views. Every
 * inflate and bind overload ends in a ViewDataBinding call with
 * R.layout.mine_presonal_profile_fragment, and the overloads without a component argument pass
 * DataBindingUtil's default component.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.mine.personprofile.PersonProfileViewModel;
import com.sybenor.sybenor.mine.personprofile.PersonalProfileFragment;
import com.sybenor.sybenor.model.StorageProfile;
import com.sybenor.sybenor.widget.CommonEmptyView;

public abstract class MinePresonalProfileFragmentBinding extends ViewDataBinding {
  @NonNull
  public final CommonEmptyView emptyView;

  @NonNull
  public final ImageView ivArrowDown;

  @NonNull
  public final ImageView ivArrowDown1;

  @NonNull
  public final ImageView ivArrowDown2;

  @NonNull
  public final ImageView ivArrowDown3;

  @NonNull
  public final ImageView ivArrowDown4;

  @NonNull
  public final ImageView ivArrowDownSchool;

  @NonNull
  public final ImageView ivMultiThree;

  @NonNull
  public final RelativeLayout llGoodsAddress;

  @NonNull
  public final TextView minePersonalBirthday;

  @NonNull
  public final RelativeLayout minePersonalBirthdaySelect;

  @NonNull
  public final LinearLayout minePersonalContentLayout;

  @NonNull
  public final TextView minePersonalGrade;

  @NonNull
  public final TextView minePersonalName;

  @NonNull
  public final TextView minePersonalSchool;

  @NonNull
  public final TextView minePersonalSex;

  @NonNull
  public final RelativeLayout rlGender;

  @NonNull
  public final RelativeLayout rlGrade;

  @NonNull
  public final RelativeLayout rlHeadImage;

  @NonNull
  public final RelativeLayout rlModifyName;

  @NonNull
  public final RelativeLayout rlModifySchool;

  @Bindable
  protected StorageProfile mProfile;

  @Bindable
  protected PersonalProfileFragment mFragment;

  @Bindable
  protected PersonProfileViewModel mViewModel;

  /**
   * Stores each view argument in the field of the same name, in parameter order; _localFieldCount
   * is handed to ViewDataBinding as the number of observed local fields.
   */
  protected MinePresonalProfileFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CommonEmptyView emptyView, ImageView ivArrowDown, ImageView ivArrowDown1,
      ImageView ivArrowDown2, ImageView ivArrowDown3, ImageView ivArrowDown4,
      ImageView ivArrowDownSchool, ImageView ivMultiThree, RelativeLayout llGoodsAddress,
      TextView minePersonalBirthday, RelativeLayout minePersonalBirthdaySelect,
      LinearLayout minePersonalContentLayout, TextView minePersonalGrade, TextView minePersonalName,
      TextView minePersonalSchool, TextView minePersonalSex, RelativeLayout rlGender,
      RelativeLayout rlGrade, RelativeLayout rlHeadImage, RelativeLayout rlModifyName,
      RelativeLayout rlModifySchool) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.ivArrowDown = ivArrowDown;
    this.ivArrowDown1 = ivArrowDown1;
    this.ivArrowDown2 = ivArrowDown2;
    this.ivArrowDown3 = ivArrowDown3;
    this.ivArrowDown4 = ivArrowDown4;
    this.ivArrowDownSchool = ivArrowDownSchool;
    this.ivMultiThree = ivMultiThree;
    this.llGoodsAddress = llGoodsAddress;
    this.minePersonalBirthday = minePersonalBirthday;
    this.minePersonalBirthdaySelect = minePersonalBirthdaySelect;
    this.minePersonalContentLayout = minePersonalContentLayout;
    this.minePersonalGrade = minePersonalGrade;
    this.minePersonalName = minePersonalName;
    this.minePersonalSchool = minePersonalSchool;
    this.minePersonalSex = minePersonalSex;
    this.rlGender = rlGender;
    this.rlGrade = rlGrade;
    this.rlHeadImage = rlHeadImage;
    this.rlModifyName = rlModifyName;
    this.rlModifySchool = rlModifySchool;
  }

  public abstract void setProfile(@Nullable StorageProfile profile);

  @Nullable
  public StorageProfile getProfile() {
    return mProfile;
  }

  public abstract void setFragment(@Nullable PersonalProfileFragment fragment);

  @Nullable
  public PersonalProfileFragment getFragment() {
    return mFragment;
  }

  public abstract void setViewModel(@Nullable PersonProfileViewModel viewModel);

  @Nullable
  public PersonProfileViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static MinePresonalProfileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component and inflates with no parent, so the result is a detached
    // view tree.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MinePresonalProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means the inflated root is not added to any ViewGroup
    // and gets no layout params from one.
    return (MinePresonalProfileFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mine_presonal_profile_fragment, null, false, component);
  }

  @NonNull
  public static MinePresonalProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Like the single-argument form, but the caller picks the parent and whether to attach to it;
    // the default component is filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MinePresonalProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a parent and attachToRoot false, the parent's layout params apply to the root but the
    // view is not added; with true it is added to that parent.
    return (MinePresonalProfileFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mine_presonal_profile_fragment, root, attachToRoot, component);
  }

  public static MinePresonalProfileFragmentBinding bind(@NonNull View view) {
    // Binds an existing view using the default component; the cast below assumes the view was
    // inflated from mine_presonal_profile_fragment.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MinePresonalProfileFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up or creates the binding for the view against this layout id and casts the result to
    // this class.
    return (MinePresonalProfileFragmentBinding)bind(component, view, R.layout.mine_presonal_profile_fragment);
  }
}
