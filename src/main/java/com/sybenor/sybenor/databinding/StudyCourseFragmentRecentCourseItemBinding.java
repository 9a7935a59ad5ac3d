/*
 * Holds the views of the recent-course list item layout
 * (R.layout.study_course_fragment_recent_course_item) and the item that the layout reads. Each
 * static factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout
 * id. When no component is passed, the factory uses DataBindingUtil.getDefaultComponent(). setItem
 * is abstract: the subclass StudyCourseFragmentRecentCourseItemBindingImpl stores the value in
 * mItem and schedules a rebind, and getItem reads that field back.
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
import com.sybenor.sybenor.study.viewmodel.StudyCourseRecentListFragmentViewModel;
import com.sybenor.sybenor.widget.FakeBoldTextView;
import com.sybenor.sybenor.widget.NoTouchRecyclerView;

public abstract class StudyCourseFragmentRecentCourseItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView clazzStat;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final AppCompatTextView label;

  @NonNull
  public final View shadow;

  @NonNull
  public final AppCompatTextView tagView;

  @NonNull
  public final NoTouchRecyclerView teachersLayout;

  @NonNull
  public final ConstraintLayout teachersWeChatStat;

  @NonNull
  public final AppCompatTextView time;

  @NonNull
  public final FakeBoldTextView title;

  @NonNull
  public final AppCompatImageView wechatView;

  /**
   * Protected so that the subclass's setItem can write it. It stays null until setItem is called,
   * and getItem then returns null.
   */
  @Bindable
  protected StudyCourseRecentListFragmentViewModel.StudyRecentCourseItem mItem;

  /**
   * The subclass passes the views cast from its bindings array in this exact order, so reordering
   * parameters breaks the mapping. The parameter spelled lable ends up in the field label.
   */
  protected StudyCourseFragmentRecentCourseItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView clazzStat, AppCompatImageView iconView,
      AppCompatTextView lable, View shadow, AppCompatTextView tagView,
      NoTouchRecyclerView teachersLayout, ConstraintLayout teachersWeChatStat,
      AppCompatTextView time, FakeBoldTextView title, AppCompatImageView wechatView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clazzStat = clazzStat;
    this.iconView = iconView;
    this.label = lable;
    this.shadow = shadow;
    this.tagView = tagView;
    this.teachersLayout = teachersLayout;
    this.teachersWeChatStat = teachersWeChatStat;
    this.time = time;
    this.title = title;
    this.wechatView = wechatView;
  }

  public abstract void setItem(
      @Nullable StudyCourseRecentListFragmentViewModel.StudyRecentCourseItem item);

  @Nullable
  public StudyCourseRecentListFragmentViewModel.StudyRecentCourseItem getItem() {
    return mItem;
  }

  @NonNull
  public static StudyCourseFragmentRecentCourseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root. With false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StudyCourseFragmentRecentCourseItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root view gets no layout params from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StudyCourseFragmentRecentCourseItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<StudyCourseFragmentRecentCourseItemBinding>inflateInternal(inflater, 
      R.layout.study_course_fragment_recent_course_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static StudyCourseFragmentRecentCourseItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<StudyCourseFragmentRecentCourseItemBinding>inflateInternal(inflater, 
      R.layout.study_course_fragment_recent_course_item, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout, using the default binding component.
   */
  public static StudyCourseFragmentRecentCourseItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StudyCourseFragmentRecentCourseItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passes this layout id so that the binding machinery can match the view to the right binding
    // type; the result is cast to this class.
    return (StudyCourseFragmentRecentCourseItemBinding)bind(component, view, R.layout.study_course_fragment_recent_course_item);
  }
}
