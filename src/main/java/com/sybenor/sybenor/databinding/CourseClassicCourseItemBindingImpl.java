/*
 * Builds the classic course item binding from an 18-slot view array and turns on fake bold for the
 * course detail and current price text each time a rebind finds the dirty bit set. mapBindings
 * walks the root once and places views whose ids appear in sViewsWithIds at their mapped slots.
 * The private constructor then casts each slot into a superclass field. A single dirty bit
 * connects the methods: invalidateAll sets it and requests a rebind, hasPendingBindings reports
 * it, and executeBindings consumes it.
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

public class CourseClassicCourseItemBindingImpl extends CourseClassicCourseItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  
  /**
   * Maps view ids to slots 3 through 17. Slots 0 to 2 are not listed, so mapBindings fills them
   * from the views' binding tags. Each slot number must agree with the cast at the same index in
   * the private constructor.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  
  /**
   * Only bit 0 is ever tested. The constructor's invalidateAll replaces the -1 start value with 1.
   */
  private long mDirtyFlags = -1L;
  
  static {
    sViewsWithIds.put(R.id.iv_classic_course_public_recommend_tag, 3);
    sViewsWithIds.put(R.id.iv_classic_course_public_tag, 4);
    sViewsWithIds.put(R.id.tv_course_note, 5);
    sViewsWithIds.put(R.id.course_label_layout, 6);
    sViewsWithIds.put(R.id.course_label_rcy, 7);
    sViewsWithIds.put(R.id.tv_course_visitor_count, 8);
    sViewsWithIds.put(R.id.ll_teacher_info, 9);
    sViewsWithIds.put(R.id.course_classic_teacher_rcy, 10);
    sViewsWithIds.put(R.id.course_classic_teacher_note, 11);
    sViewsWithIds.put(R.id.tv_classic_course_public_start_time, 12);
    sViewsWithIds.put(R.id.tv_classic_course_public_living_state, 13);
    sViewsWithIds.put(R.id.course_item_price_layout, 14);
    sViewsWithIds.put(R.id.tv_course_price_old, 15);
    sViewsWithIds.put(R.id.tv_course_price_free, 16);
    sViewsWithIds.put(R.id.commonCourseUpgradeType, 17);
  }
  
  public CourseClassicCourseItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array size 18 is one more than slot 17, the highest slot used.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }
  
  private CourseClassicCourseItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes null for coursePadCommonCourseItem and padSubjectTeacherLayout. Slot 0 is the root
    // and becomes rlCard, while slots 1 and 2 become the two FakeBoldTextView fields.
    super(bindingComponent, root, 0, (View)bindings[17], (TextView)bindings[11], (RecyclerView)bindings[10], (LinearLayout)bindings[14], (LinearLayout)bindings[6], (RecyclerView)bindings[7], null, (ImageView)bindings[3], (ImageView)bindings[4], (LinearLayout)bindings[9], null, (ConstraintLayout)bindings[0], (FakeBoldTextView)bindings[1], (TextView)bindings[13], (TextView)bindings[12], (TextView)bindings[5], (TextView)bindings[16], (FakeBoldTextView)bindings[2], (TextView)bindings[15], (TextView)bindings[8]);
    // Clears the tags on the three views found by tag (slots 0 to 2); setRootTag then links the
    // root view back to this binding.
    this.rlCard.setTag(null);
    this.tvClassicCourseDetail.setTag(null);
    this.tvCoursePriceNow.setTag(null);
    setRootTag(root);
    // Sets bit 0 so that the first executeBindings applies the bold styling.
    invalidateAll();
  }
  
  protected void executeBindings() {
    long dirtyFlags;
    // Reads and clears the flags under the same lock that invalidateAll uses. An invalidation that
    // arrives while the views are being updated therefore sets a fresh bit for the next pass
    // instead of being lost.
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    // Example: after invalidateAll the flags are 1, 1 & 1 is nonzero, and both views get fake
    // bold. A second run without a new invalidation sees 0 and changes nothing.
    if ((dirtyFlags & 0x1L) != 0L) {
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
   * localFieldCount is 0, so no observable fields are registered and this never asks for a rebind.
   */
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  
  /**
   * Stores nothing: the value is discarded and true is returned for every id.
   */
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }
}
