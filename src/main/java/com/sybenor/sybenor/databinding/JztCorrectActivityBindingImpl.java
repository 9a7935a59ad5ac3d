/*
 * Keeps the activity's view model on the binding without binding any view from it: there are no
 * dirty flags, executeBindings does nothing and hasPendingBindings always reports false.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.sybenor.sybenor.correct.viewmodel.JztCorrectActivityViewModel;

/** The layout binds no expression; variable 11 (what JztCorrectActivity sets) is the view model. */
public class JztCorrectActivityBindingImpl extends JztCorrectActivityBinding {

    public JztCorrectActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The returned array is not kept, since the binding has no view fields; its one slot would
        // be the root.
        mapBindings(bindingComponent, root, 1, null, null);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Still requests a rebind so the framework's pass runs, though executeBindings has nothing
        // to apply.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId != 11) {
            return false;
        }
        setViewModel((JztCorrectActivityViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(@Nullable JztCorrectActivityViewModel viewModel) {
        // Only stored; nothing here reads it back, so no flag is set and no rebind is requested.
        this.mViewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
