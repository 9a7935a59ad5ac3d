/*
 * Wires the back view of the paper homework results page to its view model's close. Constructing
 * the binding maps the layout's views, clears the title's lookup tag and requests a first rebind.
 * setViewModel adds a dirty bit and requests another. executeBindings takes and clears the bits
 * under the lock, then sets one reused listener, or none when there is no model.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.pen.viewmodel.PenPaperWriteShowActivityViewModel;

/**
 * The paper homework results page: the back icon (tag binding_1) goes to viewModel.close; the
 * tabs and pages are found by id. The view model is variable 49 (PenPaperWriteShowActivity sets
 * it so).
 */
public class ActivityPenPaperWritingShowBindingImpl extends ActivityPenPaperWritingShowBinding {

    /**
     * Only the tab layout and the pager are looked up by id; slot 1, the title, has no entry here.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tabLayout, 2);
        sViewsWithIds.put(R.id.viewPager, 3);
    }

    private long mDirtyFlags = -1L;
    private CloseClickListener mCloseClickListener;

    public ActivityPenPaperWritingShowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root, the title, the tab layout and the pager.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ActivityPenPaperWritingShowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TabLayout) bindings[2], (AppCompatImageView) bindings[1],
                (ViewPager2) bindings[3]);
        ((View) bindings[0]).setTag(null);
        // Once mapBindings has found the title, its tag is no longer needed, so it is cleared like
        // the root's.
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full rebind; executeBindings tests it together with the model bit 0x1
            // through the mask 0x3.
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
        // 49 is this layout's view-model variable id; any other id returns false.
        if (49 == variableId) {
            setViewModel((PenPaperWriteShowActivityViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable PenPaperWriteShowActivityViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of viewModel and schedules executeBindings, which rewires the back
        // click.
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a field change never causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and zeroing the flags together keeps the bit of a concurrent setViewModel for
        // the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PenPaperWriteShowActivityViewModel viewModel = this.viewModel;
        // Example: the constructor leaves 0x2, so the first pass runs this block; with no model
        // yet, it sets a null listener on the title.
        if ((dirtyFlags & 0x3L) != 0) {
            View.OnClickListener close = null;
            if (viewModel != null) {
                close = (mCloseClickListener == null ? (mCloseClickListener = new CloseClickListener()) : mCloseClickListener).setValue(viewModel);
            }
            // This also runs for a null model, so replacing the model with null removes the click
            // handler.
            ViewBindingAdapters.setOnClick(this.title, close, false);
        }
    }

    public static class CloseClickListener implements View.OnClickListener {
        private PenPaperWriteShowActivityViewModel value;

        public CloseClickListener setValue(PenPaperWriteShowActivityViewModel value) {
            this.value = value;
            // A null model gives null, so no listener is attached that has no model to close.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            this.value.close(v);
        }
    }
}
