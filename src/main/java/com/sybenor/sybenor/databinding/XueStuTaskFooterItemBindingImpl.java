/*
 * Binds the footer row of the study task list. setItem or setVariable stores a
 * StudyCourseTaskFooterItem and requests a rebind, and executeBindings reads the item's data.isTop
 * to switch two views. When isTop is true the hint text is shown and the icon hidden. When it is
 * false, or the item or its data is null, the icon is shown and the hint hidden.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.study.model.StudyCourseCalendarFooterData;

public class XueStuTaskFooterItemBindingImpl extends XueStuTaskFooterItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Null because both child views are found through binding tags.
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * invalidateAll in the constructor replaces the initial -1 with 0x2, so the first pass always
     * sets both visibilities.
     */
    private long mDirtyFlags = -1L;

    public XueStuTaskFooterItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root layout, the icon and the hint text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private XueStuTaskFooterItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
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
        // Only variable id 96 is handled; other ids return false.
        if (96 == variableId) {
            setItem((com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskFooterItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskFooterItem Item) {
        // Null is allowed and leads to the not-top state: icon shown, hint hidden.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(96);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared under the lock, so a setItem during this pass gets
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int itemDataGetIsTopIntegerIntegertrueDefault21 = 0;
        boolean itemDataGetIsTop = false;
        int itemDataGetIsTopIntegerIntegertrueDefault20 = 0;

        com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskFooterItem item = mItem;
        StudyCourseCalendarFooterData item_data = null;

        // Both visibilities are computed and applied only when the item changed or everything was
        // invalidated.
        if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    // read item.data
                    item_data = item.getData();
                }

                if (item_data != null) {
                    // read item.data.isTop
                    itemDataGetIsTop = item_data.isTop();
                }
        if((dirtyFlags & 0x3L) != 0) {
            if(itemDataGetIsTop) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
            }
        }
        // read item.data.isTop ? View.VISIBLE : View.GONE
        itemDataGetIsTopIntegerIntegertrueDefault20 = (itemDataGetIsTop) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        // read item.data.isTop ? View.GONE : View.VISIBLE
        itemDataGetIsTopIntegerIntegertrueDefault21 = (itemDataGetIsTop) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The icon and the hint exclude each other: exactly one of them is VISIBLE after each
            // dirty pass.
            this.iconView.setVisibility(itemDataGetIsTopIntegerIntegertrueDefault21);
            this.textHintView.setVisibility(itemDataGetIsTopIntegerIntegertrueDefault20);
        }
    }
}
