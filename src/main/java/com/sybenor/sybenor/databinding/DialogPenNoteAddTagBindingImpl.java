/*
 * Maps the add-tag dialog's inflated views into the binding's fields and keeps the data-binding
 * dirty-flag bookkeeping, with no expression to evaluate. The public constructor lets mapBindings
 * collect the root and the eleven id'd views into a twelve-slot array, and the private one casts
 * those slots into the superclass's fields. invalidateAll marks the binding dirty and requests a
 * rebind, and executeBindings only clears the flag.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.chip.ChipGroup;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.pen.note.tag.PenNoteTagDialogViewModel;

/**
 * The add-tag dialog: the root is layoutContent, the other views by id; the fragment fills and wires them itself, so nothing is
 * bound from the view model.
 */
public class DialogPenNoteAddTagBindingImpl extends DialogPenNoteAddTagBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each id is given the slot the private constructor reads for it, so slot 1 (btn_cancel)
        // is cast to TextView, and so on up to slot 11; slot 0 is the root, cast to layoutContent.
        sViewsWithIds.put(R.id.btn_cancel, 1);
        sViewsWithIds.put(R.id.btn_confirm, 2);
        sViewsWithIds.put(R.id.chip_group_recent_tags, 3);
        sViewsWithIds.put(R.id.edit_tag_name, 4);
        sViewsWithIds.put(R.id.ivClose, 5);
        sViewsWithIds.put(R.id.layout_buttons, 6);
        sViewsWithIds.put(R.id.scroll_content, 7);
        sViewsWithIds.put(R.id.tv_input_label, 8);
        sViewsWithIds.put(R.id.tv_recent_title, 9);
        sViewsWithIds.put(R.id.tv_tip, 10);
        sViewsWithIds.put(R.id.tv_title, 11);
    }

    /**
     * All bits are set at construction, so hasPendingBindings reports true before the first
     * executeBindings; invalidateAll then narrows the value to 0x2.
     */
    private long mDirtyFlags = -1L;

    public DialogPenNoteAddTagBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array needs 12 slots: the root in slot 0 plus the eleven ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private DialogPenNoteAddTagBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (ChipGroup) bindings[3],
                (AppCompatEditText) bindings[4], (ImageView) bindings[5], (LinearLayout) bindings[6],
                (ConstraintLayout) bindings[0], (NestedScrollView) bindings[7], (TextView) bindings[8],
                (TextView) bindings[9], (TextView) bindings[10], (TextView) bindings[11]);
        // Clears the tag mapBindings used to find the root, then setRootTag links the root view to
        // this binding.
        this.layoutContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the only flag this binding sets; any nonzero value keeps hasPendingBindings
            // true until executeBindings runs.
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
        // No layout variable is handled here, so every id is refused with false and the value is
        // dropped.
        return false;
    }

    @Override
    public void setViewModel(@Nullable PenNoteTagDialogViewModel viewModel) {
        // Only stored: no dirty flag is set and no rebind is requested, because executeBindings
        // never reads it.
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is all there is to apply, and it is what makes hasPendingBindings
            // return false afterwards.
            mDirtyFlags = 0;
        }
    }
}
