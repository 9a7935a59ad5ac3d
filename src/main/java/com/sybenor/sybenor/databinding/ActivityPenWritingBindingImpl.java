/*
 * Connects the pen homework page's three clickable views to its view model. One listener class,
 * Click, serves all three; each instance is told apart by the int it gets at creation. Each
 * instance is built once and pointed at the current model on every rebind. setViewModel and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings then takes and
 * clears the bits under the lock and attaches the listeners, or null ones when no model is set.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.pen.viewmodel.PenWriteActivityViewModel;

/**
 * The pen homework writing page: the back icon goes to viewModel.finishWithPageIds, the submit
 * button to viewModel.showConfirmDialog, the web button to viewModel.openWebPage; the note
 * fragment goes in flPenWriting. The view model is variable 48 (PenWriteActivity sets it so).
 */
public class ActivityPenWritingBindingImpl extends ActivityPenWritingBinding {

    /**
     * Slots 1 to 4 follow the order of the parent constructor's view parameters; slot 0 is the
     * root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.clPenWritingSubmit, 1);
        sViewsWithIds.put(R.id.clPenWritingWeb, 2);
        sViewsWithIds.put(R.id.flPenWriting, 3);
        sViewsWithIds.put(R.id.titleBack, 4);
    }

    /**
     * 0x1 means the model changed and 0x2 means a full rebind; the constructor's invalidateAll
     * replaces this starting value with 0x2.
     */
    private long mDirtyFlags = -1L;
    /**
     * Created on first use and then reused: mBack with 0, mSubmit with 1, mWeb with 2.
     */
    private Click mBack;
    private Click mSubmit;
    private Click mWeb;

    public ActivityPenWritingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root and the four ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ActivityPenWritingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[1], (ConstraintLayout) bindings[2],
                (RelativeLayout) bindings[3], (AppCompatImageView) bindings[4]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Queues the first executeBindings, which sets the three click handlers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // 48 is the view model's variable id; any other id is rejected with false.
        if (48 == variableId) {
            setViewModel((PenWriteActivityViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable PenWriteActivityViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of viewModel, then schedules executeBindings.
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so nothing triggers a rebind from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taken and cleared together under the lock, so a concurrent setViewModel keeps its
            // bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PenWriteActivityViewModel viewModel = this.viewModel;
        // Example: setViewModel(vm) leaves 0x1, and 0x1 & 0x3 is nonzero, so all three listeners
        // point at vm; a null model leaves all three null and the views lose their handlers.
        if ((dirtyFlags & 0x3L) != 0) {
            View.OnClickListener back = null, submit = null, web = null;
            if (viewModel != null) {
                back = (mBack == null ? (mBack = new Click(0)) : mBack).setValue(viewModel);
                submit = (mSubmit == null ? (mSubmit = new Click(1)) : mSubmit).setValue(viewModel);
                web = (mWeb == null ? (mWeb = new Click(2)) : mWeb).setValue(viewModel);
            }
            ViewBindingAdapters.setOnClick(this.titleBack, back, false);
            ViewBindingAdapters.setOnClick(this.clPenWritingSubmit, submit, false);
            ViewBindingAdapters.setOnClick(this.clPenWritingWeb, web, false);
        }
    }

    public static class Click implements View.OnClickListener {
        /**
         * Chooses the model method on each click; executeBindings creates instances with 0, 1 and
         * 2.
         */
        private final int which;
        private PenWriteActivityViewModel value;

        Click(int which) {
            this.which = which;
        }

        public Click setValue(PenWriteActivityViewModel value) {
            this.value = value;
            // A null model gives no listener, so executeBindings never attaches one without a
            // model.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            // Any value other than 0 or 1 falls through to openWebPage.
            if (which == 0) {
                value.finishWithPageIds(v);
            } else if (which == 1) {
                value.showConfirmDialog(v);
            } else {
                value.openWebPage(v);
            }
        }
    }
}
