/*
 * Builds the same course item binding as CourseClassicCourseItemBindingImpl from a 19-slot array
 * whose slot numbers differ. In this variant the two pad layout fields are set and
 * tvCoursePriceFree is null. mapBindings places views listed in sViewsWithIds by id and the
 * remaining views by binding tag, then the private constructor casts each slot into a superclass
 * field. Each rebind that consumes the single dirty bit turns on fake bold for three views, one of
 * them commonCourseUpgradeType.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.widget.FakeBoldTextView;

public class CourseClassicCourseItemBindingSw600dpImpl extends CourseClassicCourseItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  
  /**
   * Maps ids to slots 4 through 18. Slots 0 to 3 are absent from this table, so they come from
   * binding tags, and slot 3 holds commonCourseUpgradeType.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  
  /**
   * Only bit 0 is ever tested, and the constructor's invalidateAll replaces the -1 start value
   * with 1.
   */
  private long mDirtyFlags = -1L;
  
  static {
    sViewsWithIds.put(R.id.iv_classic_course_public_recommend_tag, 4);
    sViewsWithIds.put(R.id.pad_subject_teacher_layout, 5);
    sViewsWithIds.put(R.id.course_label_layout, 6);
    sViewsWithIds.put(R.id.course_label_rcy, 7);
    sViewsWithIds.put(R.id.course_pad_common_course_item, 8);
    sViewsWithIds.put(R.id.tv_course_price_old, 9);
    sViewsWithIds.put(R.id.tv_course_visitor_count, 10);
    sViewsWithIds.put(R.id.tv_classic_course_public_start_time, 11);
    sViewsWithIds.put(R.id.tv_classic_course_public_living_state, 12);
    sViewsWithIds.put(R.id.tv_course_note, 13);
    sViewsWithIds.put(R.id.ll_teacher_info, 14);
    sViewsWithIds.put(R.id.course_classic_teacher_rcy, 15);
    sViewsWithIds.put(R.id.course_classic_teacher_note, 16);
    sViewsWithIds.put(R.id.course_item_price_layout, 17);
    sViewsWithIds.put(R.id.iv_classic_course_public_tag, 18);
  }
  
  public CourseClassicCourseItemBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 19 slots cover indices 0 through 18.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }
  
  private CourseClassicCourseItemBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The pad layout fields come from slots 8 and 5, and tvCoursePriceFree is null, the reverse of
    // CourseClassicCourseItemBindingImpl. commonCourseUpgradeType comes from tagged slot 3 rather
    // than from an id.
    super(bindingComponent, root, 0, (View)bindings[3], (TextView)bindings[16], (RecyclerView)bindings[15], (LinearLayout)bindings[17], (LinearLayout)bindings[6], (RecyclerView)bindings[7], (ConstraintLayout)bindings[8], (ImageView)bindings[4], (ImageView)bindings[18], (LinearLayout)bindings[14], (LinearLayout)bindings[5], (ConstraintLayout)bindings[0], (FakeBoldTextView)bindings[1], (TextView)bindings[12], (TextView)bindings[11], (TextView)bindings[13], null, (FakeBoldTextView)bindings[2], (TextView)bindings[9], (TextView)bindings[10]);
    // All four tag-found views (slots 0 to 3) have their tags cleared before the root is tagged
    // with this binding.
    this.commonCourseUpgradeType.setTag(null);
    this.rlCard.setTag(null);
    this.tvClassicCourseDetail.setTag(null);
    this.tvCoursePriceNow.setTag(null);
    setRootTag(root);
    // Sets bit 0 so that the first pass styles all three views.
    invalidateAll();
  }
  
  protected void executeBindings() {
    long dirtyFlags;
    // Takes and clears the flags under the lock shared with invalidateAll, so an invalidation
    // arriving mid-update is kept for the next pass.
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    // Example: flags are 1 after invalidateAll, and all three views get fake bold. Because
    // commonCourseUpgradeType is declared as View, it is cast here, so slot 3 must hold a
    // FakeBoldTextView or the cast throws ClassCastException.
    if ((dirtyFlags & 0x1L) != 0L) {
      ((FakeBoldTextView)this.commonCourseUpgradeType).setTvIsFakeBold(true);
      this.tvClassicCourseDetail.setTvIsFakeBold(true);
      this.tvCoursePriceNow.setTvIsFakeBold(true);
    } 
  }
  
  public boolean hasPendingBindings() {
    synchronized (this) {
      return (this.mDirtyFlags != 0L);
    } 
  }
  
  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 1L;
    } 
    requestRebind();
  }
  
  /**
   * No observable fields are registered, so this never requests a rebind.
   */
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  
  /**
   * Discards the value and returns true for every id.
   */
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }
}
