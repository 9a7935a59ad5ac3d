/*
 * Declares the typed handle for the xue_stu_task_title_item layout, which exposes no child views
 * and carries one title item variable. The static inflate methods create the view tree from that
 * layout, and bind attaches to a tree that is already inflated. Overloads without a component
 * forward using the default binding component. What setTaskItem does with the stored item is left
 * to the implementing subclass.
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

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel;

public abstract class XueStuTaskTitleItemBinding extends ViewDataBinding {
  /**
   * The last title item passed to setTaskItem, returned as is by getTaskItem; null until set.
   */
  @Bindable
  protected StudyCourseTaskFragmentViewModel.StudyCourseTaskTitleItem mTaskItem;

  /**
   * Takes no view arguments, because the layout exposes nothing beyond its root.
   */
  protected XueStuTaskTitleItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setTaskItem(
      @Nullable StudyCourseTaskFragmentViewModel.StudyCourseTaskTitleItem taskItem);

  @Nullable
  public StudyCourseTaskFragmentViewModel.StudyCourseTaskTitleItem getTaskItem() {
    return mTaskItem;
  }

  @NonNull
  public static XueStuTaskTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static XueStuTaskTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static XueStuTaskTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent; the caller must attach the returned root itself.
    return ViewDataBinding.<XueStuTaskTitleItemBinding>inflateInternal(inflater, R.layout.xue_stu_task_title_item, null, false, component);
  }

  @Deprecated
  @NonNull
  public static XueStuTaskTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Uses the same layout id as the other overload, so both give the same tree; only whether and
    // where it is attached differs.
    return ViewDataBinding.<XueStuTaskTitleItemBinding>inflateInternal(inflater, R.layout.xue_stu_task_title_item, root, attachToRoot, component);
  }

  public static XueStuTaskTitleItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static XueStuTaskTitleItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Fetches the binding for this layout on an existing view and casts it to this type.
    return (XueStuTaskTitleItemBinding)bind(component, view, R.layout.xue_stu_task_title_item);
  }
}
