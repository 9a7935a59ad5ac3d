/*
 * Concrete binding for dialog_enter_live_loading. mapBindings fills a nine-slot array using the
 * static id table, and the slots are passed to the parent constructor in its field order. Slot 0
 * is the root ConstraintLayout, kept here as mboundView0. Construction leaves one dirty flag set
 * and requests a rebind; executing it only clears the flag, since no variables or observed fields
 * exist.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public class DialogEnterLiveLoadingBindingImpl extends DialogEnterLiveLoadingBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static  {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Each value is a slot index. For example, icon sits in slot 1 and becomes the fifth
    // constructor argument.
    sViewsWithIds.put(R.id.icon, 1);
    sViewsWithIds.put(R.id.progressLayout, 2);
    sViewsWithIds.put(R.id.progressView, 3);
    sViewsWithIds.put(R.id.hint, 4);
    sViewsWithIds.put(R.id.subHint, 5);
    sViewsWithIds.put(R.id.enterLiveLayout, 6);
    sViewsWithIds.put(R.id.enterLive, 7);
    sViewsWithIds.put(R.id.enterLiveIcon, 8);
  }
  @NonNull
  private final ConstraintLayout mboundView0;

  public DialogEnterLiveLoadingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // 9 slots: the root plus the eight ids in sViewsWithIds.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private DialogEnterLiveLoadingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        , (com.opensource.svgaplayer.SVGAImageView) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (android.view.View) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
        );
    // The root has no id entry, so it is reachable only through slot 0.
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the flag to 1 and asks for a rebind, so the binding reports pending work right after
    // construction.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True from construction until executeBindings resets the flag to 0.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Every id is reported as accepted, but nothing is stored because the class declares no
      // variable.
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observed fields, so a change notification can never mark this binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // With nothing to bind, the only effect is clearing the dirty flag.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
