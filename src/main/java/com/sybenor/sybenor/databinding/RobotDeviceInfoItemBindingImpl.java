/*
 * Binds the robot info row, whose only bindings are fixed text styling: the description is set not
 * fake bold and the title fake bold. A single full-rebind bit in mDirtyFlags is set by
 * invalidateAll. executeBindings snapshots, clears and applies it, so the styling runs on the
 * first pass and after any later invalidateAll.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public class RobotDeviceInfoItemBindingImpl extends RobotDeviceInfoItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the card is found by id, at index 3; indices 0 to 2 are the root, the title and the
        // description.
        sViewsWithIds.put(R.id.rebot_device_item, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public RobotDeviceInfoItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the size of the bindings array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RobotDeviceInfoItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: nothing observable is tracked.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.deviceItemDesc.setTag(null);
        this.deviceItemTitle.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so the first pass applies the styling.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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

    /**
     * Accepts only id 57; any other id returns false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 57 is the variable id of the item
        if (57 == variableId) {
            setItem((com.sybenor.sybenor.robot.viewmodel.RobotInfoFragmentViewModel.RobotDeviceInfoItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the item: it sets no dirty bit, requests no rebind, and executeBindings reads
     * nothing from it.
     */
    public void setItem(@Nullable com.sybenor.sybenor.robot.viewmodel.RobotInfoFragmentViewModel.RobotDeviceInfoItem Item) {
        this.item = Item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so nothing is ever marked dirty here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen under the lock, so a change made during the pass is kept for
        // the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {

            // Runs only when bit 0x2 is set, that is on the first pass or after invalidateAll.
            com.sybenor.sybenor.base.mvvm.bindingadapters.TextViewBindingAdapters.setFakeBold(this.deviceItemDesc, false);
            this.deviceItemTitle.setTvIsFakeBold(true);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
