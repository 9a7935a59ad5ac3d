/*
 * Concrete binding for dialog_common_layout. It locates its views once and then tracks a single
 * dirty flag. The static id table tells mapBindings which slot each view fills, and slot 0 is the
 * root layout. The slots are then handed to the parent constructor. A rebind only clears the flag,
 * because this class has no variables and no observed fields.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public class DialogCommonLayoutBindingImpl extends DialogCommonLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static  {
    sIncludes = null;
    // Slot numbers index the array that mapBindings returns. For example, alert_msg_text is stored
    // in slot 2, which the private constructor passes as the alertMsgText argument.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.alert_title_text, 1);
    sViewsWithIds.put(R.id.alert_msg_text, 2);
    sViewsWithIds.put(R.id.view_line, 3);
    sViewsWithIds.put(R.id.common_dialog_layout, 4);
    sViewsWithIds.put(R.id.quit_cancel, 5);
    sViewsWithIds.put(R.id.middle_line, 6);
    sViewsWithIds.put(R.id.quit_ok, 7);
  }

  public DialogCommonLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // The count of 8 is one slot for the root plus one for each of the seven ids in the table.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private DialogCommonLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[7]
        , (android.view.View) bindings[3]
        );
    // Clears the tag that mapBindings read on the root view; setRootTag then records this binding
    // on that root.
    this.layoutRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A value of 1 marks one pending rebind. The field starts with all bits set, so it is
        // non-zero from creation until executeBindings runs.
        mDirtyFlags = 0x1L;
    }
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
    // Accepts every id and stores nothing, since this class holds no variable field.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // There is nothing to bind here; resetting the flag to 0 makes hasPendingBindings report false
    // afterwards.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
