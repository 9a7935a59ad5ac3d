/*
 * Gives typed access to four views of the course list screen: two RecyclerViews, an entry view and
 * a FixedViewPager. Static factories either inflate study_course_list_fragment or attach to a view
 * already inflated from it. Every factory ends in ViewDataBinding.inflateInternal or bind with
 * that same layout id, and the result is cast to this type.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.widget.FixedViewPager;

public abstract class StudyCourseListFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView courseTab;

  @NonNull
  public final RecyclerView courseType;

  @NonNull
  public final View recentCourseEntry;

  @NonNull
  public final FixedViewPager viewPager;

  /**
   * The four fields are final and assigned only here, so a subclass must supply every view at
   * construction time.
   */
  protected StudyCourseListFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView courseTab, RecyclerView courseType, View recentCourseEntry,
      FixedViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.courseTab = courseTab;
    this.courseType = courseType;
    this.recentCourseEntry = recentCourseEntry;
    this.viewPager = viewPager;
  }

  @NonNull
  public static StudyCourseListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StudyCourseListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With a null parent and attachToRoot false, the returned root view is not attached anywhere
    // and its layout params are not resolved against any parent.
    return (StudyCourseListFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.study_course_list_fragment, null, false, bindingComponent);
  }

  @NonNull
  public static StudyCourseListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StudyCourseListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (StudyCourseListFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.study_course_list_fragment, root, attachToRoot, bindingComponent);
  }

  /**
   * bind does no inflation. It expects a view that already holds study_course_list_fragment.
   */
  public static StudyCourseListFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StudyCourseListFragmentBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (StudyCourseListFragmentBinding)bind(bindingComponent, view, R.layout.study_course_list_fragment);
  }
}
