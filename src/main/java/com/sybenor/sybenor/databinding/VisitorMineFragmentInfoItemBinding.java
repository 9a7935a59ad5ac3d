/*
 * Wires three clickable views of a profile header to methods of one holder object. setVariable
 * stores the holder and marks the single dirty bit, and executeBindings installs one listener per
 * view. Passing null removes all three listeners.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.visitor.viewmodel.VisitorMineViewModel;

/**
 * Binding of visitor_mine_fragment_info_item (variable 124, the row's holder): the sign-in prompt,
 * the settings icon and the customer-service entry call the holder's handlers.
 */
public class VisitorMineFragmentInfoItemBinding extends ViewDataBinding {
    /**
     * Slots 1 to 3 of the mapped bindings, after the root at slot 0, hence the count of 4 in
     * mapBindings.
     */
    private final View loginView;
    private final View settingView;
    private final View serviceView;
    @Nullable
    private VisitorMineViewModel.VisitorMineInfoItem mHolder;
    private long mDirtyFlags = 1;

    public VisitorMineFragmentInfoItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private VisitorMineFragmentInfoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        loginView = (View) bindings[1];
        loginView.setTag(null);
        settingView = (View) bindings[2];
        settingView.setTag(null);
        serviceView = (View) bindings[3];
        serviceView.setTag(null);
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
        // Ids other than 124 return false. The holder itself may be null.
        if (variableId != 124) {
            return false;
        }
        mHolder = (VisitorMineViewModel.VisitorMineInfoItem) variable;
        synchronized (this) {
            mDirtyFlags = 1;
        }
        notifyPropertyChanged(124);
        requestRebind();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Because the flag is cleared before the field is read, a setVariable arriving during this
        // pass sets the bit again and triggers another rebind.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        final VisitorMineViewModel.VisitorMineInfoItem holder = mHolder;
        // Each method reference is bound to the holder captured at bind time. A new holder
        // therefore takes effect only through setVariable and the rebind it requests. A null
        // holder sets a null listener, leaving the view without a click handler.
        loginView.setOnClickListener(holder == null ? null : holder::onLoginClick);
        settingView.setOnClickListener(holder == null ? null : holder::onSettingClick);
        serviceView.setOnClickListener(holder == null ? null : holder::onCustomServiceClick);
    }
}
