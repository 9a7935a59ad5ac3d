/*
 * Binds one guide step item: setting an item raises a dirty bit and requests a rebind, and
 * executeBindings then writes the item's step description into the title text view. No LiveData or
 * observable fields are watched, so only setItem or invalidateAll lead to updates.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public class RobotGuideItemBindingImpl extends RobotGuideItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // stepIcon is found by id and placed in slot 2, after the tagged root (0) and title (1);
        // mapBindings sizes the array at 3 to hold them.
        sViewsWithIds.put(R.id.stepIcon, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * 0x1 means the item was replaced and 0x2 a full refresh; invalidateAll in the constructor
     * replaces the initial -1 with 0x2, and mask 0x3 covers both.
     */
    private long mDirtyFlags = -1L;

    public RobotGuideItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RobotGuideItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields because nothing is observed, which is why onFieldChange has no cases
        // and always returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.stepTitle.setTag(null);
        setRootTag(root);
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 61 is accepted and routed to setItem; any other id returns false.
        if (61 == variableId) {
            setItem((com.sybenor.sybenor.robot.viewmodel.RobotGuideFragmentViewModel.RobotGuideItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.sybenor.sybenor.robot.viewmodel.RobotGuideFragmentViewModel.RobotGuideItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sybenor.sybenor.robot.viewmodel.RobotGuideFragmentViewModel.RobotGuideItem item = mItem;
        java.lang.String itemDataDescription = null;
        com.sybenor.sybenor.robot.model.RobotGuideStep itemData = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item, or an item with null data, leaves the description null, so the
                // title is set to null rather than keeping the previous item's text.
                if (item != null) {
                    // read item.data
                    itemData = item.getMData();
                }


                if (itemData != null) {
                    // read item.data.description
                    itemDataDescription = itemData.getDesc();
                }
        }
        // Only the title is written; the step icon keeps what the layout gives it.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stepTitle, itemDataDescription);
        }
    }
}
