/*
 * Binds the banner row. The only bound view is the root ConstraintLayout, which gets a click
 * listener forwarding to the item's onBannerClick. setItem and invalidateAll set bits in
 * mDirtyFlags and request a rebind. executeBindings snapshots and clears those bits under the lock
 * and, when bit 0x1 or 0x2 was set, attaches the listener, or passes null for a null item. Unlike
 * the practice row bindings, its constructor registers nothing with RowHolderLink; the item
 * arrives through setItem or setVariable.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MainStudyTabBannerItemBindingImpl extends MainStudyTabBannerItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private com.sybenor.sybenor.databinding.MainStudyTabBannerItemBindingImpl.TabBannerClickListener mItemOnBannerClickAndroidViewViewOnClickListener;

    public MainStudyTabBannerItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, holding the root view, the only view this layout binds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private MainStudyTabBannerItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Flag 0x2 makes the first pass run even with no item; that pass gives the root a null
        // click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites rather than ORs, so a pending 0x1 is folded into the full pass.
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
        // 35 is the BR id of this layout's item variable
        if (35 == variableId) {
            setItem((com.sybenor.sybenor.study.viewmodel.MainStudyTaskListFragmentViewModel.MainStudyTabBannerItem) variable);
        }
        else {
            // Any other id returns false, telling the caller this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.sybenor.sybenor.study.viewmodel.MainStudyTaskListFragmentViewModel.MainStudyTabBannerItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Worked case: after construction the flags are 0x2. setItem makes them 0x3, and the
            // next executeBindings reads 0x3, clears the field to 0 and rebinds.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(35);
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
            // Snapshot and clear happen under one lock, so a concurrent setItem leaves a fresh bit
            // for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sybenor.sybenor.databinding.MainStudyTabBannerItemBindingImpl.TabBannerClickListener itemOnBannerClickAndroidViewViewOnClickListener = null;
        com.sybenor.sybenor.study.viewmodel.MainStudyTaskListFragmentViewModel.MainStudyTabBannerItem item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves the listener null, so setOnClick receives null for the root.
                if (item != null) {
                    // read item::onBannerClick
                    if (mItemOnBannerClickAndroidViewViewOnClickListener == null) {
                        mItemOnBannerClickAndroidViewViewOnClickListener = new com.sybenor.sybenor.databinding.MainStudyTabBannerItemBindingImpl.TabBannerClickListener();
                    }
                    itemOnBannerClickAndroidViewViewOnClickListener = mItemOnBannerClickAndroidViewViewOnClickListener;
                    // The same listener instance is reused and repointed at the current item;
                    // setValue returns it because the item is non-null here.
                    itemOnBannerClickAndroidViewViewOnClickListener = itemOnBannerClickAndroidViewViewOnClickListener.setValue(item);

                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // read item::onBannerClick
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.mboundView0, itemOnBannerClickAndroidViewViewOnClickListener, false);
        }
    }
    // Listener Stub Implementations
    public static class TabBannerClickListener implements android.view.View.OnClickListener{
        /**
         * Holds the item clicks go to; onClick calls its onBannerClick with the clicked view.
         */
        private com.sybenor.sybenor.study.viewmodel.MainStudyTaskListFragmentViewModel.MainStudyTabBannerItem value;
        public TabBannerClickListener setValue(com.sybenor.sybenor.study.viewmodel.MainStudyTaskListFragmentViewModel.MainStudyTabBannerItem value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onBannerClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
