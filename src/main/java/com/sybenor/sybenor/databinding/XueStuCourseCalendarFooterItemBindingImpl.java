/*
 * Backs a footer row that binds no data. The constructor maps the root and the icon view, and
 * executeBindings only clears the pending flag. The footer item can be stored through
 * setFooterItem, but no binding step here reads it.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel;

/**
 * The calendar list's end mark: an icon, nothing bound.
 */
public class XueStuCourseCalendarFooterItemBindingImpl extends XueStuCourseCalendarFooterItemBinding {

    /**
     * Maps R.id.icon to slot 1, so mapBindings puts the icon view at bindings[1], which the
     * constructor hands to the base class.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.icon, 1);
    }

    private long mDirtyFlags = -1L;

    public XueStuCourseCalendarFooterItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private XueStuCourseCalendarFooterItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        // Returns false for every id, so the footer item cannot be set through the generic
        // variable path.
        return false;
    }

    @Override
    public void setFooterItem(@Nullable StudyCourseCalendarFragmentViewModel.StudyCourseCalendarFooterItem footerItem) {
        // Only stores the field. It neither sets a dirty bit nor requests a rebind, and
        // executeBindings reads nothing from it either.
        this.mFooterItem = footerItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is all a rebind does, which makes hasPendingBindings return false
        // afterwards.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
