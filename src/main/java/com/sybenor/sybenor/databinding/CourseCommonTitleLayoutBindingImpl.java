/*
 * Builds the title binding from a 4-slot array and turns on fake bold for the title each time the
 * dirty bit is consumed. Slot 0 is the root ConstraintLayout, which is kept privately because the
 * base class has no field for it. Slot 1, the title, is found by tag, and slots 2 and 3 are found
 * by id through sViewsWithIds.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.widget.FakeBoldTextView;

public class CourseCommonTitleLayoutBindingImpl extends CourseCommonTitleLayoutBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  
  private long mDirtyFlags = -1L;
  
  /**
   * Root view from slot 0, used only to clear its tag.
   */
  @NonNull
  private final ConstraintLayout rootLayout;
  
  static {
    sViewsWithIds.put(R.id.common_holder_imageview, 2);
    sViewsWithIds.put(R.id.view_all_button, 3);
  }
  
  public CourseCommonTitleLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 4 slots are 0 for the root, 1 for the title, 2 for the image and 3 for the view-all
    // text.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  
  private CourseCommonTitleLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView)bindings[2], (FakeBoldTextView)bindings[1], (TextView)bindings[3]);
    // Clears the tags on the two tag-found views, the title and the root, then tags the root with
    // this binding.
    this.commontTitleTextview.setTag(null);
    this.rootLayout = (ConstraintLayout)bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets bit 0 so that the first executeBindings makes the title fake bold.
    invalidateAll();
  }
  
  protected void executeBindings() {
    long dirtyFlags;
    // Reads and clears under the lock shared with invalidateAll, so no invalidation is lost
    // between the read and the reset.
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    // Example: invalidateAll leaves the flags at 1, so the title is set fake bold once. Later
    // passes see 0 until the next invalidation.
    if ((dirtyFlags & 0x1L) != 0L)
      this.commontTitleTextview.setTvIsFakeBold(true); 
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
   * No observable fields exist, so this always returns false.
   */
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  
  /**
   * Ignores the value and returns true for any id.
   */
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }
}
