/*
 * Connects the paper-homework writing layout to its view model through Android data binding. The
 * constructor maps the layout's views by id, marks the bindings dirty and asks for a rebind.
 * setViewModel, or setVariable with id 48, stores the model, sets another dirty bit and asks
 * again. executeBindings later reads and clears those bits under the object's lock. It then hands
 * two cached click listeners, each pointing at the current model, to the back and submit views.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.pen.viewmodel.PenPaperWriteActivityViewModel;

/**
 * The paper-homework writing page: the back icon goes to viewModel.saveAndClose, the submit
 * button to viewModel.showConfirmDialog; the note fragment goes in flPenWriting. The view model is
 * variable 48.
 */
public class ActivityPenPaperWritingBindingImpl extends ActivityPenPaperWritingBinding {

    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 is the root, and
     * slots 1 to 5 are the five views passed to the parent constructor in that order.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.clPenWritingSubmit, 1);
        sViewsWithIds.put(R.id.flPenWriting, 2);
        sViewsWithIds.put(R.id.ivPenWritingSubmit, 3);
        sViewsWithIds.put(R.id.titleBack, 4);
        sViewsWithIds.put(R.id.tvPenWritingSubmit, 5);
    }

    /**
     * Bit 0x1 means the view model changed and bit 0x2 means a full rebind; the constructor's
     * invalidateAll replaces this starting value with 0x2.
     */
    private long mDirtyFlags = -1L;
    /**
     * Each listener is created once and reused; every rebind only points it at the current view
     * model.
     */
    private BackClickListener mBackClickListener;
    private SubmitClickListener mSubmitClickListener;

    public ActivityPenPaperWritingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ActivityPenPaperWritingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[1], (RelativeLayout) bindings[2],
                (AppCompatImageView) bindings[3], (AppCompatImageView) bindings[4], (TextView) bindings[5]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Queues the first executeBindings, which sets the click handlers, as null ones until a
        // view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing: executeBindings tests both bits through the mask 0x3, so a
            // full rebind also covers the model bit.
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
        // Only 48 is taken as the view model; any other id returns false, telling the caller the
        // variable was not used.
        if (48 == variableId) {
            setViewModel((PenPaperWriteActivityViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable PenPaperWriteActivityViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the bindable viewModel property, then schedules executeBindings to
        // rewire the clicks.
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The parent is built with zero local fields, so nothing is observed and no field change
        // ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing the flags together under the lock means a setViewModel running at
        // the same time leaves its bit for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PenPaperWriteActivityViewModel viewModel = this.viewModel;
        View.OnClickListener back = null;
        View.OnClickListener submit = null;
        // Example: after setViewModel(vm) the flags are 0x1, and 0x1 & 0x3 is nonzero, so both
        // listeners point at vm; with a null model both stay null.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            back = (mBackClickListener == null ? (mBackClickListener = new BackClickListener()) : mBackClickListener).setValue(viewModel);
            submit = (mSubmitClickListener == null ? (mSubmitClickListener = new SubmitClickListener()) : mSubmitClickListener).setValue(viewModel);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // This also runs for a null model, so clearing the model removes both click handlers.
            ViewBindingAdapters.setOnClick(this.backImage, back, false);
            ViewBindingAdapters.setOnClick(this.submitLayout, submit, false);
        }
    }

    public static class BackClickListener implements View.OnClickListener {
        private PenPaperWriteActivityViewModel value;

        public BackClickListener setValue(PenPaperWriteActivityViewModel value) {
            this.value = value;
            // Returning null for a null model makes executeBindings attach no listener at all,
            // instead of one with no model to call.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            // Calls the model given by the latest setValue and passes the clicked view on.
            this.value.saveAndClose(v);
        }
    }

    public static class SubmitClickListener implements View.OnClickListener {
        private PenPaperWriteActivityViewModel value;

        public SubmitClickListener setValue(PenPaperWriteActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            this.value.showConfirmDialog(v);
        }
    }
}
