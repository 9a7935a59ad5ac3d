/*
 * Declares the binding for an item layout that arranges seven nested AI function card bindings
 * around a barrier and a vertical guideline, plus one variable of the fragment view model's AI
 * function item type. The constructor only stores the views and nested bindings it is given,
 * static factories inflate the item layout or wrap an existing view, and a concrete subclass
 * supplies setAiFunctionItem. Each card slot is a full card binding, so its content is set through
 * that binding's own setAiFunctionItem rather than through this class.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel;

public abstract class MainCourseTabPhoneFragmentAiFunctionItemBinding extends ViewDataBinding {
  @NonNull
  public final Barrier aiFunctionSlot4Barrier;

  @NonNull
  public final Guideline aiFunctionVerticalGuideline;

  /**
   * Each nested binding owns its own card views and its own item variable, kept apart from this
   * binding's variable.
   */
  @NonNull
  public final MainCourseTabPhoneFragmentAiFunctionCardBinding cardSlot0;

  @NonNull
  public final MainCourseTabPhoneFragmentAiFunctionCardBinding cardSlot1;

  @NonNull
  public final MainCourseTabPhoneFragmentAiFunctionCardBinding cardSlot2;

  @NonNull
  public final MainCourseTabPhoneFragmentAiFunctionCardBinding cardSlot3;

  @NonNull
  public final MainCourseTabPhoneFragmentAiFunctionCardBinding cardSlot4;

  /**
   * Held in its own field, separate from cardSlot4, so the two slot-4 cards can be bound
   * independently.
   */
  @NonNull
  public final MainCourseTabPhoneFragmentAiFunctionCardBinding cardSlot4Large;

  @NonNull
  public final MainCourseTabPhoneFragmentAiFunctionCardBinding cardSlot5;

  /**
   * Its type differs from the card's item type, so the nested cards take a different variable than
   * this one.
   */
  @Bindable
  protected MainCourseTabFragmentViewModel.MainCourseTabAIFunctionItem mAiFunctionItem;

  protected MainCourseTabPhoneFragmentAiFunctionItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier aiFunctionSlot4Barrier, Guideline aiFunctionVerticalGuideline,
      MainCourseTabPhoneFragmentAiFunctionCardBinding cardSlot0,
      MainCourseTabPhoneFragmentAiFunctionCardBinding cardSlot1,
      MainCourseTabPhoneFragmentAiFunctionCardBinding cardSlot2,
      MainCourseTabPhoneFragmentAiFunctionCardBinding cardSlot3,
      MainCourseTabPhoneFragmentAiFunctionCardBinding cardSlot4,
      MainCourseTabPhoneFragmentAiFunctionCardBinding cardSlot4Large,
      MainCourseTabPhoneFragmentAiFunctionCardBinding cardSlot5) {
    // The base class receives only the local field count; the other arguments are stored as given,
    // so whoever constructs this decides which views fill each field.
    super(_bindingComponent, _root, _localFieldCount);
    this.aiFunctionSlot4Barrier = aiFunctionSlot4Barrier;
    this.aiFunctionVerticalGuideline = aiFunctionVerticalGuideline;
    this.cardSlot0 = cardSlot0;
    this.cardSlot1 = cardSlot1;
    this.cardSlot2 = cardSlot2;
    this.cardSlot3 = cardSlot3;
    this.cardSlot4 = cardSlot4;
    this.cardSlot4Large = cardSlot4Large;
    this.cardSlot5 = cardSlot5;
  }

  public abstract void setAiFunctionItem(
      @Nullable MainCourseTabFragmentViewModel.MainCourseTabAIFunctionItem aiFunctionItem);

  /**
   * Returns whatever was last stored in mAiFunctionItem, or null before any assignment.
   */
  @Nullable
  public MainCourseTabFragmentViewModel.MainCourseTabAIFunctionItem getAiFunctionItem() {
    return mAiFunctionItem;
  }

  @NonNull
  public static MainCourseTabPhoneFragmentAiFunctionItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with the default component that DataBindingUtil holds for the app.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainCourseTabPhoneFragmentAiFunctionItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root to
    // a view hierarchy.
    return (MainCourseTabPhoneFragmentAiFunctionItemBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.main_course_tab_phone_fragment_ai_function_item, null, false, component);
  }

  @NonNull
  public static MainCourseTabPhoneFragmentAiFunctionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainCourseTabPhoneFragmentAiFunctionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Same layout id as above, but the view is created under the given parent and added to it when
    // attachToRoot is true.
    return (MainCourseTabPhoneFragmentAiFunctionItemBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.main_course_tab_phone_fragment_ai_function_item, root, attachToRoot, component);
  }

  public static MainCourseTabPhoneFragmentAiFunctionItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainCourseTabPhoneFragmentAiFunctionItemBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Binds to a view already inflated from the item layout rather than creating one; the result
    // is cast to this type.
    return (MainCourseTabPhoneFragmentAiFunctionItemBinding) ViewDataBinding.bind(bindingComponent, view,
        R.layout.main_course_tab_phone_fragment_ai_function_item);
  }
}
