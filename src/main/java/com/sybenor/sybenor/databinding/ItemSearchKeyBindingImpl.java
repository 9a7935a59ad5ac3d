/*
 * Binds one suggested-search row from its item through the usual dirty-flag cycle. setItem or
 * setVariable stores the item and sets bit 0x1, and invalidateAll sets 0x2; executeBindings tests
 * both bits through mask 0x3, derives the text and a click listener, and pushes them to the two
 * views. The nested listener is created once and retargeted to the current item on each bind.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.search.viewmodel.SearchActivityViewModel;

/**
 * A suggested search word: the row shows item.mSearchKeyData.keyDescription, and a tap on the row
 * goes to item.onItemClick. The item is the row's holder (variable 69, set by the adapter).
 */
public class ItemSearchKeyBindingImpl extends ItemSearchKeyBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // rootLayout takes slot 0 and keyText slot 1, matching the two casts in the private
        // constructor.
        sViewsWithIds.put(R.id.rootLayout, 0);
        sViewsWithIds.put(R.id.keyText, 1);
    }

    /**
     * -1 sets every bit, so hasPendingBindings is true before the first bind.
     */
    private long mDirtyFlags = -1L;
    private ItemClickListener mItemClickListener;

    public ItemSearchKeyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ItemSearchKeyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (TextView) bindings[1]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 falls inside mask 0x3, so the next executeBindings refreshes both views even
            // when no item was ever set.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (69 == variableId) {
            setItem((SearchActivityViewModel.SearchKeyItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable SearchActivityViewModel.SearchKeyItem item) {
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchActivityViewModel.SearchKeyItem item = mItem;
        String key = null;
        View.OnClickListener click = null;
        // With no item, key and click stay null, so the text is cleared and the tap handler
        // removed; an item whose mSearchKeyData is null still gets a click listener, with empty
        // text.
        if ((dirtyFlags & 0x3L) != 0 && item != null) {
            if (item.mSearchKeyData != null) {
                key = item.mSearchKeyData.getKeyDescription();
            }
            click = (mItemClickListener == null ? (mItemClickListener = new ItemClickListener()) : mItemClickListener).setValue(item);
        }
        // Both views are written whenever either bit is set, even if only the item changed.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.keyText, key);
            ViewBindingAdapters.setOnClick(this.rootLayout, click, false);
        }
    }

    public static class ItemClickListener implements View.OnClickListener {
        private SearchActivityViewModel.SearchKeyItem value;

        public ItemClickListener setValue(SearchActivityViewModel.SearchKeyItem value) {
            this.value = value;
            // Returns null for a null value, so the result can be passed straight on as "no
            // listener".
            return value == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            // value is the last item given to setValue; the listener is only handed out while that
            // item is non-null.
            this.value.onItemClick(v);
        }
    }
}
