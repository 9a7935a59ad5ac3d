/*
 * Binds the main_study_tab_cur_lesson_empty_item layout to one item value from the task list view
 * model. Subclasses implement setItem. The base keeps the value in mItem, and getItem returns it.
 * Every static inflate or bind overload ends in inflateInternal or the inherited bind with that
 * same layout id, and fills in the default component when the caller gives none.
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
import com.sybenor.sybenor.study.viewmodel.MainStudyTaskListFragmentViewModel;

public abstract class MainStudyTabCurLessonEmptyItemBinding extends ViewDataBinding {
  /**
   * Read back by getItem. It is written through setItem, which in the Impl also marks the item
   * flag and asks for a rebind.
   */
  @Bindable
  protected MainStudyTaskListFragmentViewModel.MainStudyTabCurLessonEmptyItem mItem;

  protected MainStudyTabCurLessonEmptyItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(
      @Nullable MainStudyTaskListFragmentViewModel.MainStudyTabCurLessonEmptyItem item);

  @Nullable
  public MainStudyTaskListFragmentViewModel.MainStudyTabCurLessonEmptyItem getItem() {
    return mItem;
  }

  @NonNull
  public static MainStudyTabCurLessonEmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no parent, so it ends in the two-argument form, which passes a null root
    // and false for attachToRoot.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MainStudyTabCurLessonEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainStudyTabCurLessonEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainStudyTabCurLessonEmptyItemBinding>inflateInternal(inflater, R.layout.main_study_tab_cur_lesson_empty_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MainStudyTabCurLessonEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MainStudyTabCurLessonEmptyItemBinding>inflateInternal(inflater, R.layout.main_study_tab_cur_lesson_empty_item, null, false, component);
  }

  public static MainStudyTabCurLessonEmptyItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainStudyTabCurLessonEmptyItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from main_study_tab_cur_lesson_empty_item, because
    // the layout id passed here selects which binding class is built.
    return (MainStudyTabCurLessonEmptyItemBinding)bind(component, view, R.layout.main_study_tab_cur_lesson_empty_item);
  }
}
