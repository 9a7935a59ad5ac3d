/*
 * Declares the binding for the course value-box item layout, which exposes thirteen views: a
 * title, a "view all" button, two value boxes each with a name, subject and note, a current and an
 * old price, a view button, a divider line and an inner ConstraintLayout. It has no bindable
 * variables, so any content or listeners must be applied through these public fields. Instances
 * come from the inflate overloads, which all end in inflateInternal with this item's layout, or
 * from bind on an existing view.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.widget.FakeBoldTextView;

public abstract class XueStuItemCourseValueBoxBinding extends ViewDataBinding {
  /**
   * This view, tvCoursePriceNow and both name views are the FakeBoldTextViews that the concrete
   * binding switches to fake bold on its first pass.
   */
  @NonNull
  public final FakeBoldTextView courseListTitle;

  /**
   * Not the outermost view; the concrete binding keeps the outer ConstraintLayout in a separate
   * private field.
   */
  @NonNull
  public final ConstraintLayout courseValueBoxItemRoot;

  @NonNull
  public final FakeBoldTextView tvCoursePriceNow;

  @NonNull
  public final TextView tvCoursePriceOld;

  @NonNull
  public final FakeBoldTextView valueBoxName1;

  @NonNull
  public final FakeBoldTextView valueBoxName2;

  @NonNull
  public final TextView valueBoxNote1;

  @NonNull
  public final TextView valueBoxNote2;

  @NonNull
  public final TextView valueBoxSubject1;

  @NonNull
  public final TextView valueBoxSubject2;

  @NonNull
  public final TextView valueBoxViewButton;

  @NonNull
  public final View valueboxLine;

  @NonNull
  public final TextView viewAllButton;

  /**
   * The parameter order decides which view goes into which field, so a concrete constructor must
   * pass the views in exactly this sequence.
   */
  protected XueStuItemCourseValueBoxBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FakeBoldTextView courseListTitle, ConstraintLayout courseValueBoxItemRoot,
      FakeBoldTextView tvCoursePriceNow, TextView tvCoursePriceOld, FakeBoldTextView valueBoxName1,
      FakeBoldTextView valueBoxName2, TextView valueBoxNote1, TextView valueBoxNote2,
      TextView valueBoxSubject1, TextView valueBoxSubject2, TextView valueBoxViewButton,
      View valueboxLine, TextView viewAllButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.courseListTitle = courseListTitle;
    this.courseValueBoxItemRoot = courseValueBoxItemRoot;
    this.tvCoursePriceNow = tvCoursePriceNow;
    this.tvCoursePriceOld = tvCoursePriceOld;
    this.valueBoxName1 = valueBoxName1;
    this.valueBoxName2 = valueBoxName2;
    this.valueBoxNote1 = valueBoxNote1;
    this.valueBoxNote2 = valueBoxNote2;
    this.valueBoxSubject1 = valueBoxSubject1;
    this.valueBoxSubject2 = valueBoxSubject2;
    this.valueBoxViewButton = valueBoxViewButton;
    this.valueboxLine = valueboxLine;
    this.viewAllButton = viewAllButton;
  }

  @NonNull
  public static XueStuItemCourseValueBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static XueStuItemCourseValueBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the caller places the returned root itself.
    return inflate(inflater, (ViewGroup)null, false, component);
  }

  @NonNull
  public static XueStuItemCourseValueBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static XueStuItemCourseValueBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here, with this item's layout resource.
    return ViewDataBinding.<XueStuItemCourseValueBoxBinding>inflateInternal(inflater, R.layout.xue_stu_item_course_value_box, root, attachToRoot, component);
  }

  public static XueStuItemCourseValueBoxBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static XueStuItemCourseValueBoxBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only for a view inflated from this same layout.
    return (XueStuItemCourseValueBoxBinding)bind(component, view, R.layout.xue_stu_item_course_value_box);
  }
}
