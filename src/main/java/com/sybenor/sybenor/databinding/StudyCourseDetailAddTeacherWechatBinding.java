/*
 * Binds the layout R.layout.study_course_detail_add_teacher_wechat by keeping final references to
 * nine of its views: two AppCompatImageViews, two LinearLayouts and five TextViews, named as the
 * fields below. It declares no bindable variables, so it carries no data into the views; any text,
 * image or click handling has to be applied through these fields. The static helpers inflate the
 * layout or bind an existing root, defaulting the component through
 * DataBindingUtil.getDefaultComponent() and casting the base class's result to this type.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public abstract class StudyCourseDetailAddTeacherWechatBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView addTeacherQrCodeImageView;

  @NonNull
  public final LinearLayout addTeacherQrCodeLayout;

  @NonNull
  public final AppCompatImageView alertClose;

  @NonNull
  public final TextView alertMsgText;

  @NonNull
  public final TextView alertMsgWechatText;

  @NonNull
  public final TextView alertTitleText;

  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final TextView quitOk;

  @NonNull
  public final TextView quitQrcode;

  /**
   * Receives the views already found in the inflated layout; each is stored once in a final field
   * and never reassigned.
   */
  protected StudyCourseDetailAddTeacherWechatBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView addTeacherQrCodeImageView,
      LinearLayout addTeacherQrCodeLayout, AppCompatImageView alertClose, TextView alertMsgText,
      TextView alertMsgWechatText, TextView alertTitleText, LinearLayout layoutRoot,
      TextView quitOk, TextView quitQrcode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addTeacherQrCodeImageView = addTeacherQrCodeImageView;
    this.addTeacherQrCodeLayout = addTeacherQrCodeLayout;
    this.alertClose = alertClose;
    this.alertMsgText = alertMsgText;
    this.alertMsgWechatText = alertMsgWechatText;
    this.alertTitleText = alertTitleText;
    this.layoutRoot = layoutRoot;
    this.quitOk = quitOk;
    this.quitQrcode = quitQrcode;
  }

  /**
   * Binds an already inflated root with the default component by delegating to
   * bindViewWithComponent.
   */
  public static StudyCourseDetailAddTeacherWechatBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StudyCourseDetailAddTeacherWechatBinding bindViewWithComponent(
      @NonNull View view, @Nullable Object bindingComponent) {
    // The layout id ties the lookup to study_course_detail_add_teacher_wechat, and the cast
    // narrows the base binding to this type.
    return (StudyCourseDetailAddTeacherWechatBinding)bind(bindingComponent, view, R.layout.study_course_detail_add_teacher_wechat);
  }

  /**
   * Inflates detached, because inflateWithComponent passes a null parent and attachToRoot false.
   */
  @NonNull
  public static StudyCourseDetailAddTeacherWechatBinding inflateDefault(
      @NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StudyCourseDetailAddTeacherWechatBinding inflateWithRoot(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the new hierarchy is added to root; the default component is
    // filled in before delegating.
    return inflateWithRootAndComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StudyCourseDetailAddTeacherWechatBinding inflateWithRootAndComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    return (StudyCourseDetailAddTeacherWechatBinding)inflateInternal(inflater, R.layout.study_course_detail_add_teacher_wechat, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static StudyCourseDetailAddTeacherWechatBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return (StudyCourseDetailAddTeacherWechatBinding)inflateInternal(inflater, R.layout.study_course_detail_add_teacher_wechat, null, false, bindingComponent);
  }
}
