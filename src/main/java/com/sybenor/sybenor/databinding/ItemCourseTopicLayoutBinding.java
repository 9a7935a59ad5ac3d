/*
 * Gives typed access to two views of the item_course_topic_layout layout: a FakeBoldTextView title
 * and a RecyclerView. Instances come from the inflate overloads or from bind on an existing view,
 * with DataBindingUtil's default component used where none is passed. ViewDataBinding creates the
 * concrete binding, whose constructor supplies both views.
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
import com.sybenor.sybenor.widget.FakeBoldTextView;

public abstract class ItemCourseTopicLayoutBinding extends ViewDataBinding {
  /**
   * A FakeBoldTextView, so a binding can call setTvIsFakeBold on it.
   */
  @NonNull
  public final FakeBoldTextView courseListTitle;

  @NonNull
  public final RecyclerView topicRecyclerview;

  /**
   * The superclass records the component, root and local field count before the two views are
   * stored.
   */
  protected ItemCourseTopicLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FakeBoldTextView courseListTitle, RecyclerView topicRecyclerview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.courseListTitle = courseListTitle;
    this.topicRecyclerview = topicRecyclerview;
  }

  /**
   * root may be null; when it is non-null it supplies layout parameters, and attachToRoot decides
   * whether the view is added to it.
   */
  @NonNull
  public static ItemCourseTopicLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates item_course_topic_layout by id through ViewDataBinding.
   */
  @NonNull
  @Deprecated
  public static ItemCourseTopicLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCourseTopicLayoutBinding>inflateInternal(inflater, R.layout.item_course_topic_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and the default component.
   */
  @NonNull
  public static ItemCourseTopicLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Parent-less inflation with an explicit component.
   */
  @NonNull
  @Deprecated
  public static ItemCourseTopicLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCourseTopicLayoutBinding>inflateInternal(inflater, R.layout.item_course_topic_layout, null, false, component);
  }

  /**
   * Wraps an already inflated view, using the default component.
   */
  public static ItemCourseTopicLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast relies on the view having come from item_course_topic_layout.
   */
  @Deprecated
  public static ItemCourseTopicLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemCourseTopicLayoutBinding)bind(component, view, R.layout.item_course_topic_layout);
  }
}
