/*
 * Gives typed access to the views of the item_course_topic_fragment layout: an image, two
 * ConstraintLayouts (one of them the root), a FakeBoldTextView name and price, a note, a Space and
 * a text view named for buying. Callers inflate the layout with an inflate overload or wrap an
 * existing view with bind; overloads without a component use DataBindingUtil's default component.
 * ViewDataBinding creates the concrete subclass, whose constructor passes every found view up to
 * this constructor, where each is stored in a final field.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.widget.FakeBoldTextView;

public abstract class ItemCourseTopicFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView courseTopicAdImage;

  /**
   * Inner ConstraintLayout that holds the note and the buy text view; courseTopicFragmentLayout
   * below is the root.
   */
  @NonNull
  public final ConstraintLayout courseTopicBottomLayout;

  @NonNull
  public final ConstraintLayout courseTopicFragmentLayout;

  /**
   * topicName and topicPrice are FakeBoldTextView so the subclass can turn fake bold on for them;
   * topicNote and topicToBuy are plain TextViews.
   */
  @NonNull
  public final FakeBoldTextView topicName;

  @NonNull
  public final TextView topicNote;

  @NonNull
  public final FakeBoldTextView topicPrice;

  @NonNull
  public final Space topicSpace;

  @NonNull
  public final TextView topicToBuy;

  /**
   * Assignment is by position, so the parameter order must match the order in which the subclass
   * casts its mapped views.
   */
  protected ItemCourseTopicFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView courseTopicAdImage,
      ConstraintLayout courseTopicBottomLayout, ConstraintLayout courseTopicFragmentLayout,
      FakeBoldTextView topicName, TextView topicNote, FakeBoldTextView topicPrice, Space topicSpace,
      TextView topicToBuy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.courseTopicAdImage = courseTopicAdImage;
    this.courseTopicBottomLayout = courseTopicBottomLayout;
    this.courseTopicFragmentLayout = courseTopicFragmentLayout;
    this.topicName = topicName;
    this.topicNote = topicNote;
    this.topicPrice = topicPrice;
    this.topicSpace = topicSpace;
    this.topicToBuy = topicToBuy;
  }

  /**
   * root may be null; when it is non-null it supplies layout parameters, and attachToRoot decides
   * whether the inflated view is added to it.
   */
  @NonNull
  public static ItemCourseTopicFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates item_course_topic_fragment by id through ViewDataBinding and returns the binding made
   * for it.
   */
  @NonNull
  @Deprecated
  public static ItemCourseTopicFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCourseTopicFragmentBinding>inflateInternal(inflater, R.layout.item_course_topic_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and the default component.
   */
  @NonNull
  public static ItemCourseTopicFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Parent-less inflation with an explicit component.
   */
  @NonNull
  @Deprecated
  public static ItemCourseTopicFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCourseTopicFragmentBinding>inflateInternal(inflater, R.layout.item_course_topic_fragment, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  public static ItemCourseTopicFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast relies on the view coming from item_course_topic_fragment, since the lookup uses that
   * layout id.
   */
  @Deprecated
  public static ItemCourseTopicFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemCourseTopicFragmentBinding)bind(component, view, R.layout.item_course_topic_fragment);
  }
}
