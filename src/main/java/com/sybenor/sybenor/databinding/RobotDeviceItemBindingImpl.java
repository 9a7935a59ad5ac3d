/*
 * Binds one robot device list row. It maps the views of the inflated tree into six slots and
 * passes them to the abstract parent, then schedules a first bind through invalidateAll. The bit
 * field mDirtyFlags records pending work: bit 0x1 is set when the item changes and bit 0x2 by
 * invalidateAll. executeBindings reads and clears those bits under the instance lock, then sets a
 * reused ClickHandler, pointed at the current item, as the add button's click handler. A click on
 * that button calls the item's onItemConnectClick.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public class RobotDeviceItemBindingImpl extends RobotDeviceItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only slots 2 to 5 are found by view id. Slot 0 (the root) and slot 1 (the add button)
        // are the views whose tags the constructor clears.
        sViewsWithIds.put(R.id.rebot_device_item, 2);
        sViewsWithIds.put(R.id.rebot_device_item_img, 3);
        sViewsWithIds.put(R.id.rightOption, 4);
        sViewsWithIds.put(R.id.name, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private ClickHandler mRobotDeviceItemClickHandler;

    public RobotDeviceItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 6 covers slots 0 to 5, matching the indexes read in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RobotDeviceItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable fields are tracked, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.robotAddBtn.setTag(null);
        setRootTag(root);
        // Sets the 0x2 bit and requests a rebind, so the click handler is set even before any item
        // arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites the field rather than ORing into it, which also replaces the
                // field's all-ones starting value with a single bit.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 58 is the variable id this binding accepts for the device item, the same id passed to
        // notifyPropertyChanged.
        if (58 == variableId) {
            setRobotDeviceItem((com.sybenor.sybenor.robot.viewmodel.RobotSearchFragmentViewModel.RobotDeviceItem) variable);
        }
        else {
            variableSet = false;
        }
            // Returns false for any other id, so the caller can tell the variable was not taken.
            return variableSet;
    }

    @Override
    public void setRobotDeviceItem(@Nullable com.sybenor.sybenor.robot.viewmodel.RobotSearchFragmentViewModel.RobotDeviceItem RobotDeviceItem) {
        this.mRobotDeviceItem = RobotDeviceItem;
        synchronized(this) {
            // The field is written before the bit is set, so the next executeBindings reads the
            // new item.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies the bits and clears them under the lock. A setter call made during this pass
            // then sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sybenor.sybenor.robot.viewmodel.RobotSearchFragmentViewModel.RobotDeviceItem robotDeviceItem = mRobotDeviceItem;
        ClickHandler robotDeviceItemClickHandler = null;

        // 0x3 covers both the item bit (0x1) and the invalidate bit (0x2). For example, the first
        // pass after construction sees 0x2 and still runs this branch.
        if ((dirtyFlags & 0x3L) != 0) {
            if (robotDeviceItem != null) {
                robotDeviceItemClickHandler = mRobotDeviceItemClickHandler;
                // Creates the handler once and reuses it on every later pass instead of allocating
                // a new listener for each item.
                robotDeviceItemClickHandler = (robotDeviceItemClickHandler == null) ? (mRobotDeviceItemClickHandler = new ClickHandler()) : robotDeviceItemClickHandler;
                // Inside this branch the item is non-null, so setItem returns the handler. With a
                // null item the handler stays null, and the button's click handler is set to null.
                robotDeviceItemClickHandler = robotDeviceItemClickHandler.setItem(robotDeviceItem);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.robotAddBtn, robotDeviceItemClickHandler, false);
        }
    }
    // Listener Stub Implementations
    public static class ClickHandler implements android.view.View.OnClickListener{
        /**
         * The item that clicks are sent to, replaced on each binding pass.
         */
        private com.sybenor.sybenor.robot.viewmodel.RobotSearchFragmentViewModel.RobotDeviceItem value;
        public ClickHandler setItem(com.sybenor.sybenor.robot.viewmodel.RobotSearchFragmentViewModel.RobotDeviceItem value) {
            this.value = value;
            // Returns null for a null item, so a caller can pass the result straight on as "no
            // click handler".
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Dereferences value without a check. The handler is only set after setItem was given
            // a non-null item.
            this.value.onItemConnectClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): robotDeviceItem
        flag 1 (0x2L): null
        flag mapping end*/
}
