/*
 * Declares the binding for the phone course tab page. It exposes child bindings for six included
 * sections (AI function, AI question, custom resource, info, limit event, many resource), the
 * refresh layout, and the page's view model variable. The concrete subclass builds the child
 * bindings and passes them into the constructor, and setViewModel is left abstract so the subclass
 * decides how a new view model triggers a rebind. The static factories all inflate or bind the
 * same page layout resource.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel;

public abstract class MainCourseTabPhoneFragmentBinding extends ViewDataBinding {
  /**
   * Each section field holds the included layout's own binding, so a section's views and item
   * variable are reached through it rather than through this class.
   */
  @NonNull
  public final MainCourseTabPhoneFragmentAiFunctionItemBinding aiFunctionItem;

  @NonNull
  public final MainCourseTabPhoneFragmentAiQuestionItemBinding aiQuestionItem;

  @NonNull
  public final MainCourseTabPhoneFragmentCustomResourceItemBinding customResourceItem;

  @NonNull
  public final MainCourseTabPhoneFragmentInfoItemBinding infoItem;

  @NonNull
  public final MainCourseTabPhoneFragmentLimitEventItemBinding limitEventItem;

  @NonNull
  public final MainCourseTabPhoneFragmentManyResourceItemBinding manyResourceItem;

  /**
   * Pull-to-refresh container for the page; it is exposed so callers can attach refresh handling.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Set only through the subclass's setViewModel; getViewModel returns null until then.
   */
  @Bindable
  protected MainCourseTabFragmentViewModel mViewModel;

  /**
   * Constructor parameter names differ from the field names, but each one is assigned to the field
   * for the same section.
   */
  protected MainCourseTabPhoneFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount,
      MainCourseTabPhoneFragmentAiFunctionItemBinding mainCourseTabPhoneFragmentAiFunctionItem,
      MainCourseTabPhoneFragmentAiQuestionItemBinding mainCourseTabPhoneFragmentAiQuestionItem,
      MainCourseTabPhoneFragmentCustomResourceItemBinding mainCourseTabPhoneFragmentCustomResourceItem,
      MainCourseTabPhoneFragmentInfoItemBinding mainCourseTabPhoneFragmentInfoItem,
      MainCourseTabPhoneFragmentLimitEventItemBinding mainCourseTabPhoneFragmentLimitEventItem,
      MainCourseTabPhoneFragmentManyResourceItemBinding mainCourseTabPhoneFragmentManyResourceItem,
      SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aiFunctionItem = mainCourseTabPhoneFragmentAiFunctionItem;
    this.aiQuestionItem = mainCourseTabPhoneFragmentAiQuestionItem;
    this.customResourceItem = mainCourseTabPhoneFragmentCustomResourceItem;
    this.infoItem = mainCourseTabPhoneFragmentInfoItem;
    this.limitEventItem = mainCourseTabPhoneFragmentLimitEventItem;
    this.manyResourceItem = mainCourseTabPhoneFragmentManyResourceItem;
    this.refreshLayout = refreshLayout;
  }

  /**
   * Implemented by the subclass, which stores the model and schedules the rebind.
   */
  public abstract void setViewModel(@Nullable MainCourseTabFragmentViewModel viewModel);

  @Nullable
  public MainCourseTabFragmentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static MainCourseTabPhoneFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; root is attached to only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainCourseTabPhoneFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate variant ends with the page layout resource, so the child bindings match that
    // layout's includes.
    return ViewDataBinding.<MainCourseTabPhoneFragmentBinding>inflateInternal(inflater, R.layout.main_course_tab_phone_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static MainCourseTabPhoneFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller attaches the returned root itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainCourseTabPhoneFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MainCourseTabPhoneFragmentBinding>inflateInternal(inflater, R.layout.main_course_tab_phone_fragment, null, false, component);
  }

  public static MainCourseTabPhoneFragmentBinding bind(@NonNull View view) {
    // Wraps an already inflated page view instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainCourseTabPhoneFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from the page layout; a view from another layout
    // would not give this binding type.
    return (MainCourseTabPhoneFragmentBinding)bind(component, view, R.layout.main_course_tab_phone_fragment);
  }
}
