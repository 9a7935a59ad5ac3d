/*
 * Holds the views of the landscape main layout and a main-page view model variable. Construction
 * maps the inflated tree into seven slots, six found by view id and slot 0 being the root, then
 * hands them to the base class in its parameter order. The dirty flags only track whether a pass
 * is pending: executeBindings clears them and writes nothing to any view.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.main.viewmodel.MainPageViewModel;

public class MainActivityLandBindingImpl extends MainActivityLandBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private  long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Each view id maps to its slot index in the array that mapBindings fills, so the slot
        // count of 7 below must stay above the largest index here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tab_host, 1);
        sViewsWithIds.put(android.R.id.tabs, 2);
        sViewsWithIds.put(android.R.id.tabcontent, 3);
        sViewsWithIds.put(R.id.content, 4);
        sViewsWithIds.put(R.id.tab_content, 5);
        sViewsWithIds.put(R.id.blank_flutter_socket, 6);
    }

    public MainActivityLandBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MainActivityLandBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the base constructor expects, so a view whose class
        // changes in the layout fails here with a ClassCastException.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[6]
            , (View) bindings[4]
            , (LinearLayout) bindings[0]
            , (FrameLayout) bindings[5]
            , (CardView) bindings[1]
            , (FrameLayout) bindings[3]
            , (TabWidget) bindings[2]
            );
        this.root.setTag(null);
        // Links this binding to the root so DataBindingUtil.getBinding can return it for that
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full rebind, and requestRebind schedules executeBindings.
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
        // Only variable id 27 is handled; any other id changes nothing and returns false.
        if (27 == variableId) {
            setViewModel((MainPageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MainPageViewModel ViewModel) {
        // Stores the model without setting a dirty bit or requesting a rebind.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
