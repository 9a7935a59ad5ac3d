/*
 * Binds one header-or-footer row: the item's data decides whether the row shows its icon or its
 * text hint, and exactly one of the two is visible. setItem ORs bit 0x1 and requests a rebind,
 * invalidateAll sets 0x2, and executeBindings takes and clears those bits under the lock before
 * updating the two views. No LiveData or observable is registered, so changes inside the item only
 * reach the views through another setItem call.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class MainStudyTabHeaderOrFooterItemBindingImpl extends MainStudyTabHeaderOrFooterItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id-only views: every slot that mapBindings fills comes from a tagged view.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public MainStudyTabHeaderOrFooterItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 the root layout, 1 the icon, 2 the text hint.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MainStudyTabHeaderOrFooterItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means this row observes no fields, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.iconView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textHintView.setTag(null);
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
        // 38 is the only variable id accepted; other ids return false without touching the item.
        if (38 == variableId) {
            setItem((com.sybenor.sybenor.study.viewmodel.MainStudyTaskListFragmentViewModel.MainStudyTabHeaderOrFooterItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.sybenor.sybenor.study.viewmodel.MainStudyTaskListFragmentViewModel.MainStudyTabHeaderOrFooterItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 sits in the 0x3 mask, so a new item, even a null one, runs the visibility
            // logic again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(38);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelItemDataIsInTop = false;
        int viewModelItemDataIsInTopIconViewGONEIconViewVISIBLE = 0;
        com.sybenor.sybenor.study.viewmodel.MainStudyTaskListFragmentViewModel.MainStudyTabHeaderOrFooterItem viewModelItem = mItem;
        com.sybenor.sybenor.study.model.MainStudyHeaderOrFooterData viewModelItemData = null;
        int viewModelItemDataIsInTopTextHintViewGONETextHintViewVISIBLE = 0;

        if ((dirtyFlags & 0x3L) != 0) {
                    if (viewModelItem != null) {
                        // read item.data
                        viewModelItemData = viewModelItem.getMData();
                    }


                    // A null item or null data leaves inTop false, which shows the icon and hides
                    // the hint.
                    if (viewModelItemData != null) {
                        // read item.data.inTop
                        viewModelItemDataIsInTop = viewModelItemData.isInTop();
                    }
            // The bits ORed here live only on the local copy and are not tested again in this
            // method.
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelItemDataIsInTop) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }
                // Example: inTop true gives the icon GONE and the hint VISIBLE; false gives the
                // reverse. GONE removes the hidden view from layout, unlike INVISIBLE.
                if (viewModelItemDataIsInTop) {
                    viewModelItemDataIsInTopIconViewGONEIconViewVISIBLE = android.view.View.GONE;
                } else {
                    viewModelItemDataIsInTopIconViewGONEIconViewVISIBLE = android.view.View.VISIBLE;
                }
                if (viewModelItemDataIsInTop) {
                    viewModelItemDataIsInTopTextHintViewGONETextHintViewVISIBLE = android.view.View.VISIBLE;
                } else {
                    viewModelItemDataIsInTopTextHintViewGONETextHintViewVISIBLE = android.view.View.GONE;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.iconView.setVisibility(viewModelItemDataIsInTopIconViewGONEIconViewVISIBLE);
            this.textHintView.setVisibility(viewModelItemDataIsInTopTextHintViewGONETextHintViewVISIBLE);
        }
    }
    // dirty flag: bit 0 item, bit 1 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
