/*
 * Declares the binding for the AI question item layout, holding its recycler view, title text view
 * and shadow container, plus the bound question item. The static inflate and bind factories all
 * resolve the same layout resource and return a concrete subclass picked by the data binding
 * library. setItem is abstract, so the subclass decides how a new item marks state dirty and
 * schedules a rebind, while getItem simply returns the last stored value.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lihang.ShadowLayout;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel;

public abstract class MainCourseTabPhoneFragmentAiQuestionItemBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ShadowLayout wordPopContentLayout;

  /**
   * Written only by the subclass's setItem; stays null until an item is set, so getItem returns
   * null before the first bind.
   */
  @Bindable
  protected MainCourseTabFragmentViewModel.MainCourseTabAIQuestionItem mItem;

  /**
   * The subclass passes in views it has already located in the inflated hierarchy;
   * _localFieldCount is how many observable fields the binding will track.
   */
  protected MainCourseTabPhoneFragmentAiQuestionItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, TextView titleView,
      ShadowLayout wordPopContentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.titleView = titleView;
    this.wordPopContentLayout = wordPopContentLayout;
  }

  public abstract void setItem(
      @Nullable MainCourseTabFragmentViewModel.MainCourseTabAIQuestionItem item);

  @Nullable
  public MainCourseTabFragmentViewModel.MainCourseTabAIQuestionItem getItem() {
    return mItem;
  }

  /**
   * Attaches to the given parent only when attachToRoot is true; otherwise root is passed through
   * to the inflater and the view is returned unattached.
   */
  @NonNull
  public static MainCourseTabPhoneFragmentAiQuestionItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainCourseTabPhoneFragmentAiQuestionItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Inflation always uses the AI question item layout resource, so the returned binding matches
    // that layout's views.
    return ViewDataBinding.<MainCourseTabPhoneFragmentAiQuestionItemBinding>inflateInternal(inflater, R.layout.main_course_tab_phone_fragment_ai_question_item, root, attachToRoot, component);
  }

  @NonNull
  public static MainCourseTabPhoneFragmentAiQuestionItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root view is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainCourseTabPhoneFragmentAiQuestionItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<MainCourseTabPhoneFragmentAiQuestionItemBinding>inflateInternal(inflater, R.layout.main_course_tab_phone_fragment_ai_question_item, null, false, component);
  }

  /**
   * Binds to a view that already exists instead of inflating a new one.
   */
  public static MainCourseTabPhoneFragmentAiQuestionItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainCourseTabPhoneFragmentAiQuestionItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from the AI question item layout; a view from another
    // layout would not yield this binding type.
    return (MainCourseTabPhoneFragmentAiQuestionItemBinding)bind(component, view, R.layout.main_course_tab_phone_fragment_ai_question_item);
  }
}
