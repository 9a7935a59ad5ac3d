/*
 * Binds a course-tab item that holds a titled list of resources: a title TextView and a
 * RecyclerView inside a ConstraintLayout root. Setting the item variable, a value change in the
 * item's data LiveData, or invalidateAll each sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits and re-reads only what they cover. The data
 * LiveData is observed under local field id 0, so its changes arrive through onFieldChange. The
 * list adapter is read only on a variable change or a full invalidate, while the title text and
 * visibility follow every change.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MainCourseTabPhoneFragmentManyResourceItemBindingImpl extends MainCourseTabPhoneFragmentManyResourceItemBinding {

    /**
     * No included layouts and no id-only views, so mapBindings finds every view by its tag.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Root view from bindings[0], held here because only the list and title views are passed to
     * the superclass.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // bit 0: item data, bit 1: item variable, bit 2: invalidate all
    private long mDirtyFlags = -1L;

    public MainCourseTabPhoneFragmentManyResourceItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers three views by tag into an array: index 0 is the root layout, 1 the
        // title TextView, 2 the RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MainCourseTabPhoneFragmentManyResourceItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells the base class there is one observable local field, the data LiveData
        // registered in executeBindings.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Each view's lookup tag is cleared once the view has been mapped.
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Starts with the invalidate-all bit so the first executeBindings applies every binding,
        // including the one-time RecyclerView setup; this also replaces the -1 the field starts
        // with.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough, because bit 2 alone already enters every
                // branch that bits 0 and 1 would.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // After construction only the three state bits are stored here; the higher bits exist
            // only on executeBindings' local copy.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 24 is this binding's id for the manyResourceItem variable, and any other id returns
        // false. A value of the wrong type throws ClassCastException at the cast.
        if (24 == variableId) {
            setManyResourceItem((com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabManyResourceItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setManyResourceItem(@Nullable com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabManyResourceItem ManyResourceItem) {
        // Only the dirty bit is written under the lock. notifyPropertyChanged(24) informs property
        // observers before a rebind is scheduled.
        this.mManyResourceItem = ManyResourceItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the item's data LiveData registered in executeBindings; no other
            // local field exists.
            case 0 :
                return onItemDataChanged((androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.ManyResourceData>) object, fieldId);
        }
        return false;
    }
    private boolean onItemDataChanged(androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.ManyResourceData> ManyResourceItemData, int fieldId) {
        // Field id 0 means the LiveData value itself changed. Marking bit 0 and returning true
        // lets the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means a change that lands while bindings run
        // sets fresh bits and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabManyResourceItem manyResourceItem = mManyResourceItem;
        com.sybenor.sybenor.widget.CommonRecyclerViewAdapter adapterManyResourceItem = null;
        java.lang.String stringValue = null;
        androidx.lifecycle.LiveData<com.sybenor.sybenor.course.model.MainCourseTabData.ManyResourceData> manyResourceItemData = null;
        com.sybenor.sybenor.course.model.MainCourseTabData.ManyResourceData manyResourceItemDataGetValue = null;
        int manyResourceItemDataGetValueTitleEmptyStringInt1TextVisible = 0;
        boolean titleNotEmpty = false;
        boolean manyResourceItemDataTitleNull = false;

        // Any of the three state bits re-reads the item, data, value and title chain; a null at
        // any step leaves the rest null.
        if ((dirtyFlags & 0x7L) != 0) {

                if (manyResourceItem != null) {
                    // read manyResourceItem.data
                    manyResourceItemData = manyResourceItem.getData();
                }
            // Re-registers the observer on the current data LiveData under local field 0. With a
            // null item this passes null, which drops the observer on any earlier LiveData.
            updateLiveDataRegistration(0, manyResourceItemData);

            if (manyResourceItemData != null) {
                // read manyResourceItem.data.getValue()
                manyResourceItemDataGetValue = manyResourceItemData.getValue();
            }

                if (manyResourceItemDataGetValue != null) {
                    // read manyResourceItem.data.getValue().title
                    stringValue = manyResourceItemDataGetValue.getTitle();
                }

                // read manyResourceItem.data.getValue().title != null
                manyResourceItemDataTitleNull = (stringValue != null);
            // Records on the local copy which side of the null test was taken. 0x40 marks a
            // non-null title and gates the emptiness check below.
            if((dirtyFlags & 0x7L) != 0) {
                if(manyResourceItemDataTitleNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // The adapter is read only for bit 1 or 2, so a data-only change (bit 0) keeps the
            // adapter the list already has.
            if ((dirtyFlags & 0x6L) != 0) {
                if (manyResourceItem != null) {
                    // read manyResourceItem.adapter
                    adapterManyResourceItem = manyResourceItem.getAdapter();
                }
            }
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // read !manyResourceItem.data.getValue().title.isEmpty()
            titleNotEmpty = !((stringValue != null) ? (stringValue.isEmpty()) : false);
        }
        // Worked cases: a null title gives false and GONE; "" sets 0x40, but isEmpty makes it
        // false and GONE; "Math" gives true and VISIBLE.
        if ((dirtyFlags & 0x7L) != 0) {
            // the title is shown only when it is neither null nor empty
            titleNotEmpty = (manyResourceItemDataTitleNull) ? (titleNotEmpty) : false;
            if((dirtyFlags & 0x7L) != 0) {
                if(titleNotEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            manyResourceItemDataGetValueTitleEmptyStringInt1TextVisible = ((titleNotEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Uses the same bits as the adapter read above, so a data-only pass leaves the list's
        // adapter untouched.
        if ((dirtyFlags & 0x6L) != 0) {
            this.recyclerView.setAdapter(adapterManyResourceItem);
        }
        // Runs only on a full invalidate, such as at construction, and not on ordinary variable or
        // data changes: fixed size, no item animator, and change animations off through a binding
        // adapter.
        if ((dirtyFlags & 0x4L) != 0) {
            this.recyclerView.setHasFixedSize(true);
            this.recyclerView.setItemAnimator(null);
            com.sybenor.sybenor.base.mvvm.bindingadapters.RecyclerViewBindingAdapter.setRvSupportsChangeAnimations(this.recyclerView, false);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Text is set even when it is null, and visibility uses the value worked out above, so
            // the view hides whenever the title is null or empty.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, stringValue);
            this.titleView.setVisibility(manyResourceItemDataGetValueTitleEmptyStringInt1TextVisible);
        }

    }

}
