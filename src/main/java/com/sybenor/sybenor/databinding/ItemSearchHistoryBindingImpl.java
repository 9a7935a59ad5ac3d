/*
 * Binds one search-history row to a SearchHistoryItem: the key of the item's history data becomes
 * the text of the row's text view, and clicks on that text go to item.onClick. setItem and
 * invalidateAll raise bits in mDirtyFlags and request a rebind. executeBindings then takes and
 * clears the bits under the lock and writes the text and click listener when bit 0x1 or 0x2 was
 * set. One HistoryClickListener is kept and repointed at each new item.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemSearchHistoryBindingImpl extends ItemSearchHistoryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    private HistoryClickListener mItemOnClickAndroidViewViewOnClickListener;

    public ItemSearchHistoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two tagged views are mapped: index 0 is the root layout and index 1 the text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemSearchHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class takes no named views here, so both views are held only in private fields.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 rather than ORing it marks everything as changed, and it passes
                // the 0x3 checks in executeBindings.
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
        // 67 is the id that setItem reports. Any other id returns false and changes nothing.
        if (67 == variableId) {
            // The cast throws ClassCastException for an object that is not a SearchHistoryItem.
            setItem((com.sybenor.sybenor.search.viewmodel.SearchHintFragmentViewModel.SearchHistoryItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.sybenor.sybenor.search.viewmodel.SearchHintFragmentViewModel.SearchHistoryItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // The bit is set under the lock that executeBindings uses to read and clear it, so an
            // item set during a pass is picked up by the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(67);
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
            // The bits are copied and cleared together, so later changes raise fresh bits rather
            // than being lost.
            mDirtyFlags = 0;
        }
        java.lang.String itemDataKey = null;
        com.sybenor.sybenor.search.viewmodel.SearchHintFragmentViewModel.SearchHistoryItem item = mItem;
        com.sybenor.sybenor.search.model.data.SearchHistoryData itemData = null;
        HistoryClickListener itemOnClickAndroidViewViewOnClickListener = null;

        // With a null item, both the text and the listener stay null. The text view is then given
        // null text and a null listener.
        if ((dirtyFlags & 0x3L) != 0) {



                // The listener object is created on first use and then only repointed, so
                // rebinding a row does not allocate a new one.
                if (item != null) {
                    // read item.data
                    itemData = item.getMSearchHistoryData();
                    // read (item) != null
                    // read item.onClick(_)
                    itemOnClickAndroidViewViewOnClickListener = (((mItemOnClickAndroidViewViewOnClickListener == null) ? (mItemOnClickAndroidViewViewOnClickListener = new HistoryClickListener()) : mItemOnClickAndroidViewViewOnClickListener).setValue(item));
                }


                // An item with null history data still gets its click listener but shows null
                // text.
                if (itemData != null) {
                    // read item.data.key
                    itemDataKey = itemData.key;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemDataKey);
            // The click listener goes on the text view, not on the root layout, so only taps on
            // the text call item.onClick.
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.mboundView1, itemOnClickAndroidViewViewOnClickListener, false);
        }
    }
    // Listener Stub Implementations
    public static class HistoryClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.search.viewmodel.SearchHintFragmentViewModel.SearchHistoryItem value;
        /**
         * A null item yields a null return, so no listener reaches the view even though this
         * object stays cached.
         */
        public HistoryClickListener setValue(com.sybenor.sybenor.search.viewmodel.SearchHintFragmentViewModel.SearchHistoryItem value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null whenever this listener is attached, because setValue returns null
            // instead of this for a null item.
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
