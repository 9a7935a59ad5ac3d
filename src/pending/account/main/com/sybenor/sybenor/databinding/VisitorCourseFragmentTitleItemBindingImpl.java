package com.sybenor.sybenor.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.sybenor.sybenor.visitor.viewmodel.VisitorCourseViewModel;

/**
 * Binding of visitor_course_fragment_title_item (variable 129, the row's holder): the section's
 * title.
 */
public class VisitorCourseFragmentTitleItemBindingImpl extends VisitorCourseFragmentTitleItemBinding {
    private final TextView titleView;
    private long mDirtyFlags = 1;

    public VisitorCourseFragmentTitleItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private VisitorCourseFragmentTitleItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        titleView = (TextView) bindings[1];
        titleView.setTag(null);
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
        if (variableId != 129) {
            return false;
        }
        setItem((VisitorCourseViewModel.VisitorTitleItem) variable);
        return true;
    }

    @Override
    public void setItem(@Nullable VisitorCourseViewModel.VisitorTitleItem item) {
        mItem = item;
        synchronized (this) {
            mDirtyFlags = 1;
        }
        notifyPropertyChanged(129);
        requestRebind();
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
        VisitorCourseViewModel.VisitorTitleItem item = mItem;
        titleView.setText(item == null ? null : item.getMData().getTitle());
    }
}
