/*
 * Binds a RobotDeviceDetailItem to its row. A click on the card goes to the item's onItemClick,
 * and the description and title get fixed bold settings. mDirtyFlags, guarded by
 * synchronized(this), records a new item (0x1) or a full rebind (0x2). setItem and invalidateAll
 * set these bits and request a rebind, and executeBindings snapshots, clears and applies them. No
 * observable fields are tracked, so onFieldChange never marks anything dirty.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public class RobotDeviceDetailItemBindingImpl extends RobotDeviceDetailItemBinding {

    /**
     * Indices 4 to 6 come from view ids; indices 0 to 3 hold the root and the views that carry
     * bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rebot_device_item_img, 4);
        sViewsWithIds.put(R.id.rebot_device_item_dot, 5);
        sViewsWithIds.put(R.id.rebot_device_item_timer, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Created on the first bind with a non-null item and reused for later items when the row is
     * bound again.
     */
    private RobotDeviceDetailItemBindingImpl.RobotDeviceDetailItemClickListener mItemOnItemClickAndroi;

    public RobotDeviceDetailItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the bindings array, one slot for each index used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private RobotDeviceDetailItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: nothing in this layout observes LiveData or Observable values.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (android.view.View) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears mapping tags only on the bound views; the image, dot and timer are looked up by
        // id and are not touched.
        this.mboundView0.setTag(null);
        this.deviceItemCard.setTag(null);
        this.deviceItemDesc.setTag(null);
        this.deviceItemTitle.setTag(null);
        setRootTag(root);
        // Sets 0x2 so the first executeBindings also applies the bold settings.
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
     * Accepts only id 56 and returns false for any other.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 56 is the variable id of the item
        if (56 == variableId) {
            setItem((com.sybenor.sybenor.robot.viewmodel.RobotDetailFragmentViewModel.RobotDeviceDetailItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.sybenor.sybenor.robot.viewmodel.RobotDetailFragmentViewModel.RobotDeviceDetailItem Item) {
        this.item = Item;
        synchronized(this) {
            // 0x1 falls within mask 0x3, so the next executeBindings reattaches the click listener
            // for the new item.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and reset happen under the lock, so bits set during the pass trigger another
        // pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sybenor.sybenor.robot.viewmodel.RobotDetailFragmentViewModel.RobotDeviceDetailItem item = this.item;
        RobotDeviceDetailItemBindingImpl.RobotDeviceDetailItemClickListener itemOnItemClickAndroi = null;

        // 0x3 is item 0x1 and full 0x2 combined. Example: a setItem after the first bind leaves
        // 0x1, so the listener is updated but the 0x2 block with the bold settings is skipped.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item the listener stays null, and the card gets none.
                if (item != null) {
                    // read item::onItemClick
                    itemOnItemClickAndroi = ((mItemOnItemClickAndroi == null) ? (mItemOnItemClickAndroi = new RobotDeviceDetailItemClickListener()) : mItemOnItemClickAndroi).setValue(item);
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.deviceItemCard, itemOnItemClickAndroi, false);
        }
        // Runs only on a full rebind, because the bold settings never depend on the item.
        if ((dirtyFlags & 0x2L) != 0) {

            com.sybenor.sybenor.base.mvvm.bindingadapters.TextViewBindingAdapters.setFakeBold(this.deviceItemDesc, false);
            this.deviceItemTitle.setTvIsFakeBold(true);
        }
    }
    // Listener Stub Implementations
    public static class RobotDeviceDetailItemClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.robot.viewmodel.RobotDetailFragmentViewModel.RobotDeviceDetailItem value;
        /**
         * Returns null for a null item so nothing is installed; otherwise returns this listener.
         */
        public RobotDeviceDetailItemClickListener setValue(com.sybenor.sybenor.robot.viewmodel.RobotDetailFragmentViewModel.RobotDeviceDetailItem value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the bound item's onItemClick.
            this.value.onItemClick(arg0); 
        }
    }
    // dirty flags: 0x1 item, 0x2 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
