/*
 * Fills the header pop-up's RecyclerView with the adapter supplied by a StudyPracticeDelegate.
 * setDelegate and invalidateAll mark mDirtyFlags and request a rebind. executeBindings then copies
 * and clears the flags under the lock. If bit 0x1 (new delegate) or 0x2 (full invalidation) is
 * set, it sets the adapter on the list. No LiveData is observed, so a different adapter reaches
 * the list only through another setDelegate or invalidateAll.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public class MainStudyPracticeHeaderPopwindowBindingImpl extends MainStudyPracticeHeaderPopwindowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the inner root layout is found by id, at index 2; the outer FrameLayout and the
        // list fill indices 0 and 1.
        sViewsWithIds.put(R.id.headerPopRootView, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public MainStudyPracticeHeaderPopwindowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MainStudyPracticeHeaderPopwindowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            );
        this.headerPopList.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies inside the 0x3 mask, so the first pass sets the adapter even with no
                // delegate, and the list gets null.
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
        // Only variable id 109 is handled; any other id returns false.
        if (109 == variableId) {
            setDelegate((com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDelegate(@Nullable com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate Delegate) {
        this.delegate = Delegate;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(109);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so every field change is ignored and returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.recyclerview.widget.RecyclerView.Adapter delegateHeaderAdapter = null;
        com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate delegate = this.delegate;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null delegate the adapter stays null, and setAdapter leaves the list
                // without one.
                if (delegate != null) {
                    // read delegate.headerAdapter
                    delegateHeaderAdapter = delegate.getMHeaderAdapter();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.headerPopList.setAdapter(delegateHeaderAdapter);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
