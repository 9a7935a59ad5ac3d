/*
 * Declares the binding type for the info item layout. It exposes the status bar, the info, avatar,
 * hint and online layouts, the avatar image, the name view and the online indicator view, and it
 * holds the bound info item. The inflate and bind factories resolve to
 * R.layout.main_course_tab_phone_fragment_info_item through ViewDataBinding, using
 * DataBindingUtil's default component when none is given. setInfoItem is abstract;
 * MainCourseTabPhoneFragmentInfoItemBindingImpl implements it and fills these views from the item.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel;
import com.sybenor.sybenor.widget.CommonStatusbar;
import com.sybenor.sybenor.widget.FakeBoldTextView;

public abstract class MainCourseTabPhoneFragmentInfoItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout avatarLayout;

  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final ConstraintLayout hintLayout;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final FakeBoldTextView nameView;

  @NonNull
  public final ConstraintLayout onlineLayout;

  /**
   * Plain view whose background the implementation switches between the online and offline
   * drawables.
   */
  @NonNull
  public final View onlineView;

  @NonNull
  public final CommonStatusbar statusBar;

  @Bindable
  protected MainCourseTabFragmentViewModel.MainCourseTabInfoItem mInfoItem;

  /**
   * Parameters arrive in a fixed order that the subclass constructor follows. ivAvatar,
   * mainCourseHintLayout and mainCourseInfoLayout are stored as avatarImage, hintLayout and
   * infoLayout.
   */
  protected MainCourseTabPhoneFragmentInfoItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout avatarLayout, AppCompatImageView ivAvatar,
      ConstraintLayout mainCourseHintLayout, ConstraintLayout mainCourseInfoLayout,
      FakeBoldTextView nameView, ConstraintLayout onlineLayout, View onlineView,
      CommonStatusbar statusBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarLayout = avatarLayout;
    this.avatarImage = ivAvatar;
    this.hintLayout = mainCourseHintLayout;
    this.infoLayout = mainCourseInfoLayout;
    this.nameView = nameView;
    this.onlineLayout = onlineLayout;
    this.onlineView = onlineView;
    this.statusBar = statusBar;
  }

  /**
   * Implementations keep the item and schedule a rebind of every view that depends on it.
   */
  public abstract void setInfoItem(
      @Nullable MainCourseTabFragmentViewModel.MainCourseTabInfoItem infoItem);

  @Nullable
  public MainCourseTabFragmentViewModel.MainCourseTabInfoItem getInfoItem() {
    return mInfoItem;
  }

  @NonNull
  public static MainCourseTabPhoneFragmentInfoItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, using the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MainCourseTabPhoneFragmentInfoItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainCourseTabPhoneFragmentInfoItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Inflates the layout, attaching it to root only when attachToRoot is true, and returns the
    // binding created for it.
    return ViewDataBinding.<MainCourseTabPhoneFragmentInfoItemBinding>inflateInternal(inflater, R.layout.main_course_tab_phone_fragment_info_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static MainCourseTabPhoneFragmentInfoItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attaching, so the caller adds the returned root view itself.
    return ViewDataBinding.<MainCourseTabPhoneFragmentInfoItemBinding>inflateInternal(inflater, R.layout.main_course_tab_phone_fragment_info_item, null, false, component);
  }

  public static MainCourseTabPhoneFragmentInfoItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainCourseTabPhoneFragmentInfoItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view already inflated from this layout and casts the result to this type.
    return (MainCourseTabPhoneFragmentInfoItemBinding)bind(component, view, R.layout.main_course_tab_phone_fragment_info_item);
  }
}
