/*
 * Declares the typed view fields and the bindable StudyCourseItem for one course card in
 * study_course_fragment_course_item. Its static entry points inflate that layout or bind an
 * existing view of it, using the default component when none is passed, and the subclass supplies
 * setItem.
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
import com.sybenor.sybenor.study.viewmodel.StudyCourseFragmentViewModel;
import com.sybenor.sybenor.widget.FakeBoldTextView;
import com.sybenor.sybenor.widget.NoTouchRecyclerView;

public abstract class StudyCourseFragmentCourseItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView clazzStatView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final AppCompatTextView labelView;

  @NonNull
  public final View shadowView;

  @NonNull
  public final AppCompatTextView tagView;

  @NonNull
  public final NoTouchRecyclerView teachersLayout;

  @NonNull
  public final ConstraintLayout teachersWeChatLayout;

  @NonNull
  public final AppCompatTextView timeView;

  @NonNull
  public final FakeBoldTextView titleView;

  @NonNull
  public final AppCompatImageView wechatView;

  /**
   * The subclass writes this field in setItem, and getItem returns it as is.
   */
  @Bindable
  protected StudyCourseFragmentViewModel.StudyCourseItem item;

  /**
   * The parameter names differ from the field names (lable goes to labelView, teachersWeChatStat
   * to teachersWeChatLayout), so assignments must follow position and not names.
   */
  protected StudyCourseFragmentCourseItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView clazzStat, AppCompatImageView iconView,
      AppCompatTextView lable, View shadow, AppCompatTextView tagView,
      NoTouchRecyclerView teachersLayout, ConstraintLayout teachersWeChatStat,
      AppCompatTextView time, FakeBoldTextView title, AppCompatImageView wechatView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clazzStatView = clazzStat;
    this.iconView = iconView;
    this.labelView = lable;
    this.shadowView = shadow;
    this.tagView = tagView;
    this.teachersLayout = teachersLayout;
    this.teachersWeChatLayout = teachersWeChatStat;
    this.timeView = time;
    this.titleView = title;
    this.wechatView = wechatView;
  }

  public abstract void setItem(@Nullable StudyCourseFragmentViewModel.StudyCourseItem item);

  @Nullable
  public StudyCourseFragmentViewModel.StudyCourseItem getItem() {
    return item;
  }

  @NonNull
  public static StudyCourseFragmentCourseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StudyCourseFragmentCourseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This overload forwards root and attachToRoot unchanged and adds the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StudyCourseFragmentCourseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, the card is returned unattached, the form used when creating
    // list rows.
    return ViewDataBinding.<StudyCourseFragmentCourseItemBinding>inflateInternal(inflater, R.layout.study_course_fragment_course_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static StudyCourseFragmentCourseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<StudyCourseFragmentCourseItemBinding>inflateInternal(inflater, R.layout.study_course_fragment_course_item, null, false, component);
  }

  public static StudyCourseFragmentCourseItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StudyCourseFragmentCourseItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast requires the view to be the root of study_course_fragment_course_item.
    return (StudyCourseFragmentCourseItemBinding)bind(component, view, R.layout.study_course_fragment_course_item);
  }
}
