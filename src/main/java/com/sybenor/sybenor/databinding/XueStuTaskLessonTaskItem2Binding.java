/*
 * Declares the typed handle for the xue_stu_task_lesson_task_item2 layout. It holds eight final
 * view references, filled in by the subclass constructor, and the lesson task item variable. The
 * static inflate methods build a new view tree from that layout, while bind wraps a view that is
 * already inflated. Each overload without a component forwards to the matching overload, passing
 * the default binding component. Callers then hand an item to setTaskItem, and the implementing
 * subclass turns it into view updates.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel;
import com.sybenor.sybenor.widget.FakeBoldTextView;

public abstract class XueStuTaskLessonTaskItem2Binding extends ViewDataBinding {
  @NonNull
  public final View bottomLine;

  @NonNull
  public final AppCompatImageView taskArrow;

  @NonNull
  public final AppCompatTextView taskDesc;

  @NonNull
  public final AppCompatImageView taskIcon;

  @NonNull
  public final AppCompatTextView taskStatus;

  @NonNull
  public final AppCompatImageView taskStatusSvga;

  @NonNull
  public final FakeBoldTextView taskTitle;

  @NonNull
  public final View topLine;

  /**
   * Holds the last item passed to setTaskItem; getTaskItem returns it unchanged, and it stays null
   * until something is set.
   */
  @Bindable
  protected StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyCourseTaskTaskItem mTaskItem;

  /**
   * Receives views already located in the inflated tree, in the order the subclass reads them from
   * its index array; _localFieldCount is how many observable fields the binding tracks.
   */
  protected XueStuTaskLessonTaskItem2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, View bottomLine, AppCompatImageView taskArrow,
      AppCompatTextView taskDesc, AppCompatImageView taskIcon, AppCompatTextView taskStatus,
      AppCompatImageView taskStatusSvga, FakeBoldTextView taskTitle, View topLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLine = bottomLine;
    this.taskArrow = taskArrow;
    this.taskDesc = taskDesc;
    this.taskIcon = taskIcon;
    this.taskStatus = taskStatus;
    this.taskStatusSvga = taskStatusSvga;
    this.taskTitle = taskTitle;
    this.topLine = topLine;
  }

  /**
   * The subclass stores the item and schedules a rebind; null is accepted, and then the row root
   * is bound as GONE.
   */
  public abstract void setTaskItem(
      @Nullable StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyCourseTaskTaskItem taskItem);

  @Nullable
  public StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyCourseTaskTaskItem getTaskItem(
      ) {
    return mTaskItem;
  }

  @NonNull
  public static XueStuTaskLessonTaskItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static XueStuTaskLessonTaskItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static XueStuTaskLessonTaskItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false gives a tree with no parent, so the caller must attach the returned
    // root itself.
    return ViewDataBinding.<XueStuTaskLessonTaskItem2Binding>inflateInternal(inflater, R.layout.xue_stu_task_lesson_task_item2, null, false, component);
  }

  @Deprecated
  @NonNull
  public static XueStuTaskLessonTaskItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Same layout id as the other overload, so both variants yield the same view structure; only
    // the parent handling differs.
    return ViewDataBinding.<XueStuTaskLessonTaskItem2Binding>inflateInternal(inflater, R.layout.xue_stu_task_lesson_task_item2, root, attachToRoot, component);
  }

  public static XueStuTaskLessonTaskItem2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static XueStuTaskLessonTaskItem2Binding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for this layout id on the given view and casts it to this type.
    return (XueStuTaskLessonTaskItem2Binding)bind(component, view, R.layout.xue_stu_task_lesson_task_item2);
  }
}
