/*
 * Gives typed access to the views of the item_course_resubmit_item_layout layout: two
 * RecyclerViews, an old and a current price for each of two subjects, two notes, a line view and
 * several text views, all inside a ConstraintLayout root. Callers get an instance by inflating the
 * layout through an inflate overload or by wrapping an already inflated view with bind. The
 * overloads without a component pass DataBindingUtil's default component to the ones that take it.
 * Both paths end in ViewDataBinding, which builds the concrete subclass. That subclass hands every
 * found view to this class's constructor, and the fields are final, so each keeps pointing at the
 * same view for the binding's lifetime.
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
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.widget.FakeBoldTextView;

public abstract class ItemCourseResubmitItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView originalDataSubjectFirstTeacherRv;

  @NonNull
  public final RecyclerView originalDataSubjectSecondTeacherRv;

  @NonNull
  public final TextView resubflowView;

  @NonNull
  public final TextView resubmitContentDoubleBtn;

  @NonNull
  public final View resubmitContentLine;

  @NonNull
  public final TextView resubmitContentNote1;

  @NonNull
  public final TextView resubmitContentNote2;

  /**
   * Root of the layout; the subclass passes the view it mapped to slot 0 of its bindings array
   * here.
   */
  @NonNull
  public final ConstraintLayout resubmitContentRootLayout;

  /**
   * The current-price and detail views are FakeBoldTextView so the subclass can call
   * setTvIsFakeBold on them when bindings run; the old-price views are plain TextViews and get no
   * such call.
   */
  @NonNull
  public final FakeBoldTextView subject1CoursePriceNow;

  @NonNull
  public final TextView subject1CoursePriceOld;

  @NonNull
  public final FakeBoldTextView subject2CoursePriceNow;

  @NonNull
  public final TextView subject2CoursePriceOld;

  @NonNull
  public final FakeBoldTextView tvClassicCourseDetail1;

  @NonNull
  public final FakeBoldTextView tvClassicCourseDetail2;

  /**
   * The superclass first records the component, root and local field count, then each view goes
   * into its field. The parameter order must match the order in which the subclass casts its
   * mapped array entries, or views land in the wrong fields or fail the cast.
   */
  protected ItemCourseResubmitItemLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView originalDataSubjectFirstTeacherRv,
      RecyclerView originalDataSubjectSecondTeacherRv, TextView resubflowView,
      TextView resubmitContentDoubleBtn, View resubmitContentLine, TextView resubmitContentNote1,
      TextView resubmitContentNote2, ConstraintLayout resubmitContentRootLayout,
      FakeBoldTextView subject1CoursePriceNow, TextView subject1CoursePriceOld,
      FakeBoldTextView subject2CoursePriceNow, TextView subject2CoursePriceOld,
      FakeBoldTextView tvClassicCourseDetail1, FakeBoldTextView tvClassicCourseDetail2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.originalDataSubjectFirstTeacherRv = originalDataSubjectFirstTeacherRv;
    this.originalDataSubjectSecondTeacherRv = originalDataSubjectSecondTeacherRv;
    this.resubflowView = resubflowView;
    this.resubmitContentDoubleBtn = resubmitContentDoubleBtn;
    this.resubmitContentLine = resubmitContentLine;
    this.resubmitContentNote1 = resubmitContentNote1;
    this.resubmitContentNote2 = resubmitContentNote2;
    this.resubmitContentRootLayout = resubmitContentRootLayout;
    this.subject1CoursePriceNow = subject1CoursePriceNow;
    this.subject1CoursePriceOld = subject1CoursePriceOld;
    this.subject2CoursePriceNow = subject2CoursePriceNow;
    this.subject2CoursePriceOld = subject2CoursePriceOld;
    this.tvClassicCourseDetail1 = tvClassicCourseDetail1;
    this.tvClassicCourseDetail2 = tvClassicCourseDetail2;
  }

  /**
   * root may be null; when it is non-null it supplies layout parameters for the inflated view, and
   * attachToRoot decides whether the view is also added to it as a child.
   */
  @NonNull
  public static ItemCourseResubmitItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * ViewDataBinding inflates the layout by id and returns the binding created for it; the type
   * argument fixes the return type.
   */
  @NonNull
  @Deprecated
  public static ItemCourseResubmitItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCourseResubmitItemLayoutBinding>inflateInternal(inflater, R.layout.item_course_resubmit_item_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root has no parent layout parameters until it is
   * added to a container.
   */
  @NonNull
  public static ItemCourseResubmitItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the parent-less overload, but with an explicit component instead of the default one.
   */
  @NonNull
  @Deprecated
  public static ItemCourseResubmitItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCourseResubmitItemLayoutBinding>inflateInternal(inflater, R.layout.item_course_resubmit_item_layout, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  public static ItemCourseResubmitItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast relies on the view having come from item_course_resubmit_item_layout, because the
   * binding is looked up by that layout id.
   */
  @Deprecated
  public static ItemCourseResubmitItemLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemCourseResubmitItemLayoutBinding)bind(component, view, R.layout.item_course_resubmit_item_layout);
  }
}
