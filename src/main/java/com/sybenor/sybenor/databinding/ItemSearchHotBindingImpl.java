/*
 * Binds one hot-search row to a SearchHotItem: the hot word fills hotWordText, clicks on that text
 * go to item.onClick, and an image is shown only when the item is marked with a hot label. setItem
 * and invalidateAll raise bits in mDirtyFlags and schedule a rebind. executeBindings takes and
 * clears those bits under the lock, then writes the views when bit 0x1 or 0x2 is present. One
 * HotClickListener is kept and repointed at the current item.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemSearchHotBindingImpl extends ItemSearchHotBinding  {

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
    private final androidx.appcompat.widget.AppCompatImageView mboundView2;
    private HotClickListener mItemOnClickAndroidViewViewOnClickListener;

    public ItemSearchHotBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three tagged views are mapped, indexed 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemSearchHotBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 1 becomes the public hotWordText. Index 0, the root layout, and index 2, the label
        // image, stay private.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.hotWordText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 replaces any pending bits with the bit that makes every 0x3 check
                // pass.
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
        // 68 is the id that setItem reports. Other ids return false and leave the binding
        // unchanged.
        if (68 == variableId) {
            // The cast throws ClassCastException for an object that is not a SearchHotItem.
            setItem((com.sybenor.sybenor.search.viewmodel.SearchHintFragmentViewModel.SearchHotItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.sybenor.sybenor.search.viewmodel.SearchHintFragmentViewModel.SearchHotItem Item) {
        this.mItem = Item;
        // The bit is raised under the lock that executeBindings uses, so an item set during a pass
        // causes another pass.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(68);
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
        com.sybenor.sybenor.search.viewmodel.SearchHintFragmentViewModel.SearchHotItem item = mItem;
        boolean itemDataHotLabel = false;
        java.lang.String itemDataHotWord = null;
        HotClickListener itemOnClickAndroidViewViewOnClickListener = null;
        int itemDataHotLabelVisibility = 0;
        com.sybenor.sybenor.search.model.data.SearchHotData.HotWordFirstPageDTO itemData = null;

        // With a null item, the hot word stays null, hotLabel stays false, and the label image is
        // GONE. The text view then gets null text and no listener.
        if ((dirtyFlags & 0x3L) != 0) {



                // The listener object is made once and then repointed at each non-null item.
                if (item != null) {
                    // read (item) != null
                    // read item.onClick(_)
                    itemOnClickAndroidViewViewOnClickListener = (((mItemOnClickAndroidViewViewOnClickListener == null) ? (mItemOnClickAndroidViewViewOnClickListener = new HotClickListener()) : mItemOnClickAndroidViewViewOnClickListener).setValue(item));
                    // read item.data
                    itemData = item.getMSearchHotData();
                }


                // An item with null hot data keeps its click listener but shows null text and no
                // label.
                if (itemData != null) {
                    // read item.data.hotWord
                    itemDataHotWord = itemData.getHotWord();
                    // read item.data.hotLabel
                    itemDataHotLabel = itemData.getHotLabel();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemDataHotLabel) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read item.data.hotLabel ? VISIBLE : GONE
                itemDataHotLabelVisibility = ((itemDataHotLabel) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Both the text and the click handler go on hotWordText, so only taps on the text call
            // item.onClick.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hotWordText, itemDataHotWord);
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.hotWordText, itemOnClickAndroidViewViewOnClickListener, false);
            // For example, hotLabel true makes the image VISIBLE, and false or missing data makes
            // it GONE.
            this.mboundView2.setVisibility(itemDataHotLabelVisibility);
        }
    }
    // Listener Stub Implementations
    public static class HotClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.search.viewmodel.SearchHintFragmentViewModel.SearchHotItem value;
        public HotClickListener setValue(com.sybenor.sybenor.search.viewmodel.SearchHintFragmentViewModel.SearchHotItem value) {
            // A null item makes this return null, so no listener is attached to the view, while
            // the object stays cached.
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value cannot be null here, because setValue only hands this object out for a
            // non-null item.
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
        flag 2 (0x4L): item.data.hotLabel is false
        flag 3 (0x8L): item.data.hotLabel is true
    flag mapping end*/
}
