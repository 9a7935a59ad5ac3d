/*
 * Gives typed access to the views of the classic course item layout through one public final field
 * per named view. A subclass constructor fills each field once. Static bind and inflate overloads
 * pass R.layout.course_classic_course_item and a binding component to ViewDataBinding, then cast
 * the result back to this type. Overloads without a component call the deprecated ones with
 * DataBindingUtil.getDefaultComponent(), so every path ends in ViewDataBinding.bind or
 * inflateInternal. Two subclasses fill the fields from different view arrays, and each leaves
 * different fields null, which is why three fields are nullable.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.widget.FakeBoldTextView;

public abstract class CourseClassicCourseItemBinding extends ViewDataBinding {
  /**
   * CourseClassicCourseItemBindingImpl passes null here and only
   * CourseClassicCourseItemBindingSw600dpImpl supplies a view, so readers must null-check it.
   */
  @Nullable
  public final ConstraintLayout coursePadCommonCourseItem;

  /**
   * Same rule as coursePadCommonCourseItem: it is null when built by
   * CourseClassicCourseItemBindingImpl and holds a view in the Sw600dp subclass.
   */
  @Nullable
  public final LinearLayout padSubjectTeacherLayout;

  /**
   * Declared as a plain View because the subclasses fill it from different slots. The Sw600dp
   * subclass casts it to FakeBoldTextView, so its runtime class can differ between the two.
   */
  @NonNull
  public final View commonCourseUpgradeType;

  @NonNull
  public final TextView courseClassicTeacherNote;

  @NonNull
  public final RecyclerView courseClassicTeacherRcy;

  @NonNull
  public final LinearLayout courseItemPriceLayout;

  @NonNull
  public final LinearLayout courseLabelLayout;

  @NonNull
  public final RecyclerView courseLabelRcy;

  @NonNull
  public final ImageView ivClassicCoursePublicRecommendTag;

  @NonNull
  public final ImageView ivClassicCoursePublicTag;

  @NonNull
  public final LinearLayout llTeacherInfo;

  @NonNull
  public final ConstraintLayout rlCard;

  @NonNull
  public final FakeBoldTextView tvClassicCourseDetail;

  @NonNull
  public final TextView tvClassicCoursePublicLivingState;

  @NonNull
  public final TextView tvClassicCoursePublicStartTime;

  @NonNull
  public final TextView tvCourseNote;

  /**
   * Null in CourseClassicCourseItemBindingSw600dpImpl, which passes null for it, and set only by
   * CourseClassicCourseItemBindingImpl.
   */
  @Nullable
  public final TextView tvCoursePriceFree;

  @NonNull
  public final FakeBoldTextView tvCoursePriceNow;

  @NonNull
  public final TextView tvCoursePriceOld;

  @NonNull
  public final TextView tvCourseVisitorCount;

  /**
   * Both subclasses pass views by position, so their argument order must match this signature
   * exactly. Swapping two arguments of the same type, such as the two RecyclerViews or two
   * TextViews, would still compile but store the wrong view in each field. localFieldCount goes
   * unchanged to ViewDataBinding.
   */
  protected CourseClassicCourseItemBinding(Object bindingComponent, View root, int localFieldCount, View commonCourseUpgradeType, TextView courseClassicTeacherNote, RecyclerView courseClassicTeacherRcy, LinearLayout courseItemPriceLayout, LinearLayout courseLabelLayout, RecyclerView courseLabelRcy, ConstraintLayout coursePadCommonCourseItem, ImageView ivClassicCoursePublicRecommendTag, ImageView ivClassicCoursePublicTag, LinearLayout llTeacherInfo, LinearLayout padSubjectTeacherLayout, ConstraintLayout rlCard, FakeBoldTextView tvClassicCourseDetail, TextView tvClassicCoursePublicLivingState, TextView tvClassicCoursePublicStartTime, TextView tvCourseNote, TextView tvCoursePriceFree, FakeBoldTextView tvCoursePriceNow, TextView tvCoursePriceOld, TextView tvCourseVisitorCount) {
    super(bindingComponent, root, localFieldCount);
    this.commonCourseUpgradeType = commonCourseUpgradeType;
    this.courseClassicTeacherNote = courseClassicTeacherNote;
    this.courseClassicTeacherRcy = courseClassicTeacherRcy;
    this.courseItemPriceLayout = courseItemPriceLayout;
    this.courseLabelLayout = courseLabelLayout;
    this.courseLabelRcy = courseLabelRcy;
    this.coursePadCommonCourseItem = coursePadCommonCourseItem;
    this.ivClassicCoursePublicRecommendTag = ivClassicCoursePublicRecommendTag;
    this.ivClassicCoursePublicTag = ivClassicCoursePublicTag;
    this.llTeacherInfo = llTeacherInfo;
    this.padSubjectTeacherLayout = padSubjectTeacherLayout;
    this.rlCard = rlCard;
    this.tvClassicCourseDetail = tvClassicCourseDetail;
    this.tvClassicCoursePublicLivingState = tvClassicCoursePublicLivingState;
    this.tvClassicCoursePublicStartTime = tvClassicCoursePublicStartTime;
    this.tvCourseNote = tvCourseNote;
    this.tvCoursePriceFree = tvCoursePriceFree;
    this.tvCoursePriceNow = tvCoursePriceNow;
    this.tvCoursePriceOld = tvCoursePriceOld;
    this.tvCourseVisitorCount = tvCourseVisitorCount;
  }

  /**
   * Binds an already inflated view with the app-wide default component. The view is expected to be
   * the root of course_classic_course_item.
   */
  public static CourseClassicCourseItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Lookup is keyed on the layout id, and the component, which may be null, is passed through
   * unchanged.
   */
  @Deprecated
  public static CourseClassicCourseItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (CourseClassicCourseItemBinding)ViewDataBinding.bind(component, view, R.layout.course_classic_course_item);
  }

  /**
   * Uses no parent, so no parent layout params are applied and nothing is attached. It behaves
   * like the three-argument overload with null and false.
   */
  @NonNull
  public static CourseClassicCourseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true the inflated views are added to root, and the returned binding is
   * still built over the item's own views.
   */
  @NonNull
  public static CourseClassicCourseItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CourseClassicCourseItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends either here or in the two-argument overload below, and both pass the
    // same layout id to inflateInternal.
    return (CourseClassicCourseItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.course_classic_course_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static CourseClassicCourseItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (CourseClassicCourseItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.course_classic_course_item, null, false, component);
  }
}
