/*
 * Fills a service card from one holder. setVariable stores the holder and schedules a rebind.
 * executeBindings writes the title and hint from the holder's data into two text views and
 * attaches the holder's sign-in handler to the button. Any change sets the single dirty bit 1,
 * which executeBindings clears.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.visitor.viewmodel.VisitorMineViewModel;

/**
 * Binding of visitor_mine_fragment_service_item (variable 125, the row's holder): the card's title
 * and hint from the holder's data, and its sign-in button.
 */
public class VisitorMineFragmentServiceItemBinding extends ViewDataBinding {
    /**
     * Views at slots 1, 2 and 3 of the mapped bindings; slot 0 is the root.
     */
    private final TextView titleView;
    private final TextView hintView;
    private final View loginView;
    @Nullable
    private VisitorMineViewModel.VisitorMineServiceItem mHolder;
    private long mDirtyFlags = 1;

    public VisitorMineFragmentServiceItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private VisitorMineFragmentServiceItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        titleView = (TextView) bindings[1];
        titleView.setTag(null);
        hintView = (TextView) bindings[2];
        hintView.setTag(null);
        loginView = (View) bindings[3];
        loginView.setTag(null);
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
        // Returns false for any id but 125, so the caller can tell the variable belongs to another
        // layout.
        if (variableId != 125) {
            return false;
        }
        mHolder = (VisitorMineViewModel.VisitorMineServiceItem) variable;
        synchronized (this) {
            mDirtyFlags = 1;
        }
        notifyPropertyChanged(125);
        requestRebind();
        return true;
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
        // One local read gives all three bindings the same holder, even if setVariable runs
        // meanwhile.
        final VisitorMineViewModel.VisitorMineServiceItem holder = mHolder;
        // With a null holder, both texts are set to null and the listener is removed, so the card
        // shows nothing from an earlier holder. With a holder, getData() is read separately for
        // the title and the hint.
        titleView.setText(holder == null ? null : holder.getData().getTitle());
        hintView.setText(holder == null ? null : holder.getData().getHint());
        loginView.setOnClickListener(holder == null ? null : holder::onLoginClick);
    }
}
