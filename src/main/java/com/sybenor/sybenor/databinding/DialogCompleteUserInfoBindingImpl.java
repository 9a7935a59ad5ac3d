/*
 * Concrete binding for dialog_complete_user_info. It finds the root and thirteen id'd views in one
 * pass and feeds them to the parent's fields. mapBindings fills a fourteen-slot array, and slot 0
 * holds the root FrameLayout. The parent has no field for the root, so it is kept privately as
 * mboundView0. After construction the binding marks itself dirty and requests a rebind, which only
 * clears the flag because no expressions are bound.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public class DialogCompleteUserInfoBindingImpl extends DialogCompleteUserInfoBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static  {
    sIncludes = null;
    // Slots 1 to 13 follow the order of this table, not the field order. For example,
    // completeInfoCloseBtn is slot 13 and is passed as the first constructor argument.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.completeInfoHeaderBg, 1);
    sViewsWithIds.put(R.id.completeInfoContentContainer, 2);
    sViewsWithIds.put(R.id.completeInfoScrollView, 3);
    sViewsWithIds.put(R.id.completeInfoSchoolLayout, 4);
    sViewsWithIds.put(R.id.completeInfoSchoolLabel, 5);
    sViewsWithIds.put(R.id.completeInfoSchoolContent, 6);
    sViewsWithIds.put(R.id.completeInfoSchoolArrow, 7);
    sViewsWithIds.put(R.id.completeInfoGradeLayout, 8);
    sViewsWithIds.put(R.id.completeInfoGradeLabel, 9);
    sViewsWithIds.put(R.id.completeInfoGradeContent, 10);
    sViewsWithIds.put(R.id.completeInfoGradeArrow, 11);
    sViewsWithIds.put(R.id.completeInfoConfirmBtn, 12);
    sViewsWithIds.put(R.id.completeInfoCloseBtn, 13);
  }
  @NonNull
  private final FrameLayout mboundView0;

  public DialogCompleteUserInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // 14 is the slot count: one for the root plus one for each of the 13 entries in
      // sViewsWithIds. Adding an id to the table without raising this number would index past the
      // array.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private DialogCompleteUserInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[13]
        , (android.widget.TextView) bindings[12]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[9]
        , (android.widget.LinearLayout) bindings[8]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.ScrollView) bindings[3]
        );
    // The root FrameLayout has no entry in sViewsWithIds, so this field is the only reference to
    // it here.
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the first rebind as pending; hasPendingBindings reports it until executeBindings
    // clears the flag.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // The flag is set inside the lock first, so the rebind that is then requested sees the pending
    // state.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for any id and keeps nothing, since this class has no variable field to set.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false because no fields are observed (the local field count is 0), so no field
    // change can make the binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
