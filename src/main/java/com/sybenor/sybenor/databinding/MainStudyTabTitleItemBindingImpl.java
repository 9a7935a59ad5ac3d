/*
 * Implements the title row binding, which fills one text view with the title from the row item's
 * data. setItem or invalidateAll mark the mask and request a rebind. executeBindings later takes
 * and clears the mask under the lock and writes the title once 0x1 or 0x2 is set. A null item or
 * null data leaves the text null.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public class MainStudyTabTitleItemBindingImpl extends MainStudyTabTitleItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Id-only views get the slots after the bound ones, dotView 2 and lineView 3, in the
        // four-slot array that mapBindings fills.
        sViewsWithIds.put(R.id.dotView, 2);
        sViewsWithIds.put(R.id.lineView, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView1;

    public MainStudyTabTitleItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MainStudyTabTitleItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root and slot 1 the title text view; a localFieldCount of 0 means no
        // observable fields are watched, so onFieldChange never triggers a refresh.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The constructor's call replaces the all-ones start value with 0x2, so the first
                // pass binds everything.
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
        // Accepts only the id that setItem reports through notifyPropertyChanged; other ids return
        // false.
        if (40 == variableId) {
            setItem((com.sybenor.sybenor.study.viewmodel.MainStudyTaskListFragmentViewModel.MainStudyTabTitleItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.sybenor.sybenor.study.viewmodel.MainStudyTaskListFragmentViewModel.MainStudyTabTitleItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // 0x1 marks the item as changed; requestRebind then defers the write to
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemDataGetTitle = null;
        com.sybenor.sybenor.study.model.MainStudyTitleData itemData = null;
        com.sybenor.sybenor.study.viewmodel.MainStudyTaskListFragmentViewModel.MainStudyTabTitleItem item = mItem;

        // Either bit 0x1 or 0x2 triggers the read; each null step leaves itemDataGetTitle null, so
        // setText clears the title.
        if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    // read item.data
                    itemData = item.getMData();
                }


                if (itemData != null) {
                    // read item.data.getTitle()
                    itemDataGetTitle = itemData.getTitle();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemDataGetTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
