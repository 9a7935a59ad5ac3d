/*
 * Declares the binding for one image entry inside the AI question list, exposing its image view
 * and the bound inner item. The static inflate and bind factories all target the same layout
 * resource. setItem is left to the concrete subclass, which turns a new item into a pending
 * rebind.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel;

public abstract class MainCourseTabPhoneFragmentAiQuestionItemItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView imageView;

  /**
   * Set only through the subclass's setItem; null until then, and getItem returns it unchanged.
   */
  @Bindable
  protected MainCourseTabFragmentViewModel.MainCourseTabAIQuestionItem.MainCourseTabAIQuestionItemItem mItem;

  /**
   * The image view comes from the subclass, which finds it in the mapped views of the inflated
   * layout.
   */
  protected MainCourseTabPhoneFragmentAiQuestionItemItemBinding(Object _bindingComponent,
      View _root, int _localFieldCount, AppCompatImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }

  public abstract void setItem(@Nullable MainCourseTabFragmentViewModel.MainCourseTabAIQuestionItem.MainCourseTabAIQuestionItemItem item);

  @Nullable
  public MainCourseTabFragmentViewModel.MainCourseTabAIQuestionItem.MainCourseTabAIQuestionItemItem getItem() {
    return mItem;
  }

  /**
   * With attachToRoot false, root is only passed through to the inflater and the returned view
   * stays unattached.
   */
  @NonNull
  public static MainCourseTabPhoneFragmentAiQuestionItemItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainCourseTabPhoneFragmentAiQuestionItemItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Every inflate variant ends here with the image item layout resource, so the binding type
    // always matches that layout.
    return ViewDataBinding.<MainCourseTabPhoneFragmentAiQuestionItemItemBinding>inflateInternal(inflater, R.layout.main_course_tab_phone_fragment_ai_question_item_item, root, attachToRoot, component);
  }

  @NonNull
  public static MainCourseTabPhoneFragmentAiQuestionItemItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller must attach the root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainCourseTabPhoneFragmentAiQuestionItemItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<MainCourseTabPhoneFragmentAiQuestionItemItemBinding>inflateInternal(inflater, R.layout.main_course_tab_phone_fragment_ai_question_item_item, null, false, component);
  }

  public static MainCourseTabPhoneFragmentAiQuestionItemItemBinding bind(@NonNull View view) {
    // Wraps an existing view instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainCourseTabPhoneFragmentAiQuestionItemItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view came from the image item layout; any other layout would not
    // produce this binding type.
    return (MainCourseTabPhoneFragmentAiQuestionItemItemBinding)bind(component, view, R.layout.main_course_tab_phone_fragment_ai_question_item_item);
  }
}
