/*
 * Holds the views of the dialog_complete_user_info layout. These are a header background, a
 * scrolling content container with a school row and a grade row, and a confirm text and a close
 * image. Each of the two rows is built from a layout, a label text, a content text and an arrow
 * image. Callers get an instance through the static inflate or bind methods, which all pass the
 * layout id to ViewDataBinding, using DataBindingUtil's default component when none is given. A
 * subclass passes thirteen views to the protected constructor, which stores each one in a final
 * field. No bindable variable is declared, so the binding offers view access only.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public abstract class DialogCompleteUserInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView completeInfoCloseBtn;

  @NonNull
  public final TextView completeInfoConfirmBtn;

  @NonNull
  public final ConstraintLayout completeInfoContentContainer;

  @NonNull
  public final ImageView completeInfoGradeArrow;

  @NonNull
  public final TextView completeInfoGradeContent;

  @NonNull
  public final TextView completeInfoGradeLabel;

  @NonNull
  public final LinearLayout completeInfoGradeLayout;

  @NonNull
  public final ConstraintLayout completeInfoHeaderBg;

  @NonNull
  public final ImageView completeInfoSchoolArrow;

  @NonNull
  public final TextView completeInfoSchoolContent;

  @NonNull
  public final TextView completeInfoSchoolLabel;

  @NonNull
  public final LinearLayout completeInfoSchoolLayout;

  @NonNull
  public final ScrollView completeInfoScrollView;

  /**
   * The parameter order is alphabetical by field name, not the order of the views in the layout.
   * Several neighbouring parameters share a type (three ImageViews, five TextViews), so a mix-up
   * would compile without error.
   */
  protected DialogCompleteUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView completeInfoCloseBtn, TextView completeInfoConfirmBtn,
      ConstraintLayout completeInfoContentContainer, ImageView completeInfoGradeArrow,
      TextView completeInfoGradeContent, TextView completeInfoGradeLabel,
      LinearLayout completeInfoGradeLayout, ConstraintLayout completeInfoHeaderBg,
      ImageView completeInfoSchoolArrow, TextView completeInfoSchoolContent,
      TextView completeInfoSchoolLabel, LinearLayout completeInfoSchoolLayout,
      ScrollView completeInfoScrollView) {
    // _localFieldCount is the number of observable fields the subclass watches;
    // DialogCompleteUserInfoBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.completeInfoCloseBtn = completeInfoCloseBtn;
    this.completeInfoConfirmBtn = completeInfoConfirmBtn;
    this.completeInfoContentContainer = completeInfoContentContainer;
    this.completeInfoGradeArrow = completeInfoGradeArrow;
    this.completeInfoGradeContent = completeInfoGradeContent;
    this.completeInfoGradeLabel = completeInfoGradeLabel;
    this.completeInfoGradeLayout = completeInfoGradeLayout;
    this.completeInfoHeaderBg = completeInfoHeaderBg;
    this.completeInfoSchoolArrow = completeInfoSchoolArrow;
    this.completeInfoSchoolContent = completeInfoSchoolContent;
    this.completeInfoSchoolLabel = completeInfoSchoolLabel;
    this.completeInfoSchoolLayout = completeInfoSchoolLayout;
    this.completeInfoScrollView = completeInfoScrollView;
  }

  @NonNull
  public static DialogCompleteUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the shortest entry point: no parent, not attached, and the default component. It is
    // equivalent to calling the four-argument overload with null and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogCompleteUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a parent and attachToRoot set to true, the inflated layout is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogCompleteUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflation that involves a parent ends here. The layout id fixes which resource is read
    // and which binding class the library returns.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_complete_user_info, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogCompleteUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument overload with a null parent and attachToRoot false.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_complete_user_info, null, false, component);
  }

  public static DialogCompleteUserInfoBinding bind(@NonNull View view) {
    // Use this when the tree was already inflated from dialog_complete_user_info elsewhere, to
    // wrap it without inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCompleteUserInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library mapping this layout id to a subclass of this type.
    return (DialogCompleteUserInfoBinding)bind(component, view, R.layout.dialog_complete_user_info);
  }
}
