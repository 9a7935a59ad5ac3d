/*
 * Binds the popupwindow_fill_info_hint layout, which has no binding variables. The constructor
 * maps three view slots, passes the hint and triangle views to the superclass and marks the
 * binding dirty. Each later pass only clears the dirty flags, since there are no values to push to
 * the views.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public class PopupwindowFillInfoHintBindingImpl extends PopupwindowFillInfoHintBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The triangle goes to slot 1 and the hint to slot 2; slot 0 is the container root.
        sViewsWithIds.put(R.id.triangle, 1);
        sViewsWithIds.put(R.id.hint, 2);
    }
    // views
    @NonNull
    private final ConstraintLayout itemContainer;

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public PopupwindowFillInfoHintBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the size of the slot array, indices 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PopupwindowFillInfoHintBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 2 then 1 match the superclass order of hint, then triangle.
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[2]
            , (AppCompatImageView) bindings[1]
            );
        this.itemContainer = (ConstraintLayout) bindings[0];
        this.itemContainer.setTag(null);
        setRootTag(root);
        // Marks the binding as pending until the first executeBindings clears the flags.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no variables defined, the value is dropped and true is returned for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so nothing is handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass, which makes hasPendingBindings false
            // afterwards.
            mDirtyFlags = 0;
        }
    }
}
