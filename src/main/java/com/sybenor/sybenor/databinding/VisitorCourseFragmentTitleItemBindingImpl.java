/*
 * Turns a title holder into one line of text. setItem or setVariable store the holder and raise a
 * dirty bit. The framework later calls executeBindings, which reads the title from the holder's
 * data and writes it to the single text view. The dirty flags are shared between the setters and
 * executeBindings, and they are only touched under the object's lock.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sybenor.sybenor.visitor.viewmodel.VisitorCourseViewModel;

/**
 * A section title of the visitor course list: the text view shows item.mData.title. The item is
 * the row's holder (variable 129, set by the adapter after bindData).
 */
public class VisitorCourseFragmentTitleItemBindingImpl extends VisitorCourseFragmentTitleItemBinding {

    /**
     * The text view at slot 1 of the mapped bindings. Slot 0 is the root, so mapBindings is asked
     * for 2 slots.
     */
    @NonNull
    private final TextView mboundView1;
    private long mDirtyFlags = -1L;

    public VisitorCourseFragmentTitleItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private VisitorCourseFragmentTitleItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full rebind and bit 0x1 a new item. executeBindings tests their
            // union 0x3, so either one causes the text to be rewritten. The constructor's call
            // here replaces the -1 start value.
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
        if (129 == variableId) {
            setItem((VisitorCourseViewModel.VisitorTitleItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable VisitorCourseViewModel.VisitorTitleItem item) {
        this.mItem = item;
        synchronized (this) {
            // OR keeps a pending 0x2 from invalidateAll. After construction the flags are 0x2,
            // after setItem they are 0x3, and both pass the 0x3 test.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(129);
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
            // The flags are copied and cleared in one locked step. A setter running during the
            // rebind then sets a fresh bit that schedules another pass, instead of having its bit
            // lost.
            mDirtyFlags = 0;
        }
        VisitorCourseViewModel.VisitorTitleItem item = mItem;
        String title = null;
        // A null holder or null data leaves title null, so the text view is cleared rather than
        // keeping an earlier title.
        if ((dirtyFlags & 0x3L) != 0 && item != null && item.mData != null) {
            title = item.mData.getTitle();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, title);
        }
    }
}
