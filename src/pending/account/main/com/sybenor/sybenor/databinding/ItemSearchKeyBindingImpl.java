package com.sybenor.sybenor.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.sybenor.sybenor.search.viewmodel.SearchActivityViewModel;

/**
 * Binding of item_search_key (variable 69, the row's holder): the key's text, and a tap on the row
 * goes to the holder's onItemClick.
 */
public class ItemSearchKeyBindingImpl extends ItemSearchKeyBinding {
    private long mDirtyFlags = 1;

    public ItemSearchKeyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private ItemSearchKeyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (TextView) bindings[1]);
        rootLayout.setTag(null);
        keyText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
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
        if (variableId != 69) {
            return false;
        }
        setItem((SearchActivityViewModel.SearchKeyItem) variable);
        return true;
    }

    @Override
    public void setItem(@Nullable SearchActivityViewModel.SearchKeyItem item) {
        mItem = item;
        synchronized (this) {
            mDirtyFlags = 1;
        }
        notifyPropertyChanged(69);
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        final SearchActivityViewModel.SearchKeyItem item = mItem;
        keyText.setText(item == null ? null : item.getMSearchKeyData().getKeyDescription());
        rootLayout.setOnClickListener(item == null ? null : item::onItemClick);
    }
}
