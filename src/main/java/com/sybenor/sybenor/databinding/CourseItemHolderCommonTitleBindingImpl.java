/*
 * Binds the single-view title layout, in which the root view is the title itself, and sets it fake
 * bold whenever executeBindings consumes the dirty bit set by invalidateAll.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.widget.FakeBoldTextView;

public class CourseItemHolderCommonTitleBindingImpl extends CourseItemHolderCommonTitleBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  
  /**
   * No id table is needed: the only view is the root in slot 0, which mapBindings finds by its
   * tag.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  
  private long mDirtyFlags = -1L;
  
  public CourseItemHolderCommonTitleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // One slot, for the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  
  private CourseItemHolderCommonTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts the root to FakeBoldTextView, so the layout's root must be that type or construction
    // throws ClassCastException.
    super(bindingComponent, root, 0, (FakeBoldTextView)bindings[0]);
    // Clears the root's binding tag before setRootTag links the root to this binding.
    this.commonHolderTitle.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    // Example: after invalidateAll the flags are 1 and the title gets fake bold. Without another
    // invalidation the flags stay 0 and nothing changes.
    if ((dirtyFlags & 0x1L) != 0L)
      this.commonHolderTitle.setTvIsFakeBold(true); 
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
   * No observable fields are registered, so this never triggers a rebind.
   */
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }
}
