/*
 * Attaches the practice delegate's header adapter to the sheet's list. setStudyPracticeDelegate
 * stores the delegate, sets the single dirty bit and requests a rebind; executeBindings then swaps
 * in the list's adapter, or clears it when the delegate is null. The list gets a vertical
 * LinearLayoutManager once, in the constructor, so later adapter swaps keep it.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Binds the delegate's header adapter (the pack options) to the list. */
public class DialogPracticePackSelectorBindingImpl extends DialogPracticePackSelectorBinding {
    private long mDirtyFlags = 1L;

    public DialogPracticePackSelectorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root at 0 and packList at 1, with no id table passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private DialogPracticePackSelectorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        this.packList.setTag(null);
        // Set here, not in executeBindings, so it is not replaced on every rebind; without a
        // layout manager the RecyclerView lays out no rows.
        this.packList.setLayoutManager(new LinearLayoutManager(root.getContext()));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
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
        // 109 is the id that routes to setStudyPracticeDelegate; any other id is refused with
        // false.
        if (109 == variableId) {
            setStudyPracticeDelegate((com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setStudyPracticeDelegate(@Nullable com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate studyPracticeDelegate) {
        this.mStudyPracticeDelegate = studyPracticeDelegate;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        // Listeners hear of the change first; the list itself changes only when the requested
        // rebind runs executeBindings.
        notifyPropertyChanged(109);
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
        // Any dirty bit reapplies the adapter; a null delegate detaches the current adapter, which
        // empties the list.
        if (dirtyFlags != 0) {
            com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate delegate = this.mStudyPracticeDelegate;
            this.packList.setAdapter(delegate == null ? null : delegate.getMHeaderAdapter());
        }
    }
}
