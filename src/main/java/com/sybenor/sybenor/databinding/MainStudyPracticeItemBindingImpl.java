/*
 * Binds one practice-paper row. A StudyPracticeDelegate.MainStudyPracticeItem supplies a paper's
 * name, status text, status color, status background and a click handler, and executeBindings
 * pushes these onto two text views and a ShadowLayout. setItem and invalidateAll set bits in
 * mDirtyFlags and request a rebind. executeBindings takes and clears those bits under the object
 * lock, reads the item only when bit 0x1 or 0x2 is set, then writes every view. The constructor
 * also registers a reader with RowHolderLink that keys a holder by its data and binds that holder
 * at once.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MainStudyPracticeItemBindingImpl extends MainStudyPracticeItemBinding {

    /**
     * Null because this layout includes no other layouts. With sViewsWithIds also null,
     * mapBindings fills only the slots of views that carry bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Slot 1 of the bindings array; it is the row's click target, not the root.
     */
    @NonNull
    private final com.lihang.ShadowLayout mboundView1;
    // variables
    private com.sybenor.sybenor.databinding.MainStudyPracticeItemBindingImpl.PracticeItemClickListener mItemOnItemClickAndroidViewViewOnClickListener;

    public MainStudyPracticeItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 sizes the bindings array: slot 0 is the root ConstraintLayout, 1 the
        // ShadowLayout, and 2 and 3 the two text views handed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MainStudyPracticeItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // Each setTag(null) clears the binding marker mapBindings used to find that view;
        // setRootTag then tags the root with this binding.
        this.actionView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.lihang.ShadowLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.subjectTitle.setTag(null);
        setRootTag(root);
        // Flag 0x2 makes the first executeBindings write every view even before an item is set.
        // Registration with RowHolderLink comes after all view fields are assigned, so a bind call
        // from the reader finds them ready.
        invalidateAll();
        // The practice delegate binds the row's holder, not this binding: the row reads its holder.
        RowHolderLink.follow(root, com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate.MainStudyPracticeItem.class, new RowHolderLink.Reader<com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate.MainStudyPracticeItem>() {
            @Override
            public Object keyOf(com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate.MainStudyPracticeItem holder) {
                return holder.getMData();
            }

            @Override
            public void bind(@Nullable com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate.MainStudyPracticeItem holder) {
                // setItem sets flag 0x1, and executePendingBindings runs executeBindings
                // immediately rather than on the next frame. A null holder clears the texts, the
                // background and the click listener.
                setItem(holder);
                executePendingBindings();
            }
        });
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites rather than ORs, so any pending 0x1 is dropped; executeBindings
                // treats 0x1 and 0x2 alike through the 0x3 mask, so the full pass still runs.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True after construction (flags 0x2) and after any setItem, until executeBindings
            // clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 33 is the BR id of this layout's item variable
        if (33 == variableId) {
            setItem((com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate.MainStudyPracticeItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate.MainStudyPracticeItem Item) {
        this.item = Item;
        synchronized(this) {
            // Worked case: after the constructor the flags are 0x2. setItem makes them 0x3, and
            // the next executeBindings reads 0x3, clears the field to 0 and rebinds.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(33);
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
            // Copy and clear happen under one lock, so a setItem racing with this pass sets a
            // fresh bit and schedules another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String xItemDataStatusText = null;
        int xItemDataStatusColor = 0;
        com.sybenor.sybenor.study.model.MainStudyPracticeData.PaperItemData itemData = null;
        java.lang.String xItemDataName = null;
        com.sybenor.sybenor.databinding.MainStudyPracticeItemBindingImpl.PracticeItemClickListener itemOnItemClickAndroidViewViewOnClickListener = null;
        com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate.MainStudyPracticeItem item = this.item;
        android.graphics.drawable.Drawable itemDataStatusBg = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves itemData and the listener null. The name and status texts
                // then become null, the background null, and the text color 0, which as an ARGB
                // int is fully transparent.
                if (item != null) {
                    // read item.data
                    itemData = item.getMData();
                    // read item::onItemClick
                    if (mItemOnItemClickAndroidViewViewOnClickListener == null) {
                        // One listener is created per binding and then reused. setValue repoints
                        // it at the current item and returns it, so rebinding a recycled row swaps
                        // the target without allocating.
                        mItemOnItemClickAndroidViewViewOnClickListener = new com.sybenor.sybenor.databinding.MainStudyPracticeItemBindingImpl.PracticeItemClickListener();
                    }
                    itemOnItemClickAndroidViewViewOnClickListener = mItemOnItemClickAndroidViewViewOnClickListener;
                    itemOnItemClickAndroidViewViewOnClickListener = itemOnItemClickAndroidViewViewOnClickListener.setValue(item);

                }


                if (itemData != null) {
                    // read item.data.statusText
                    xItemDataStatusText = itemData.getStatusText();
                    // read item.data.statusColor
                    xItemDataStatusColor = itemData.get_statusColor();
                    // read item.data.statusBg
                    itemDataStatusBg = itemData.get_statusBg();
                    // read item.data.name
                    xItemDataName = itemData.getName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // read item.data.statusBg
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.actionView, itemDataStatusBg);
            // read item.data.statusText
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionView, xItemDataStatusText);
            // read item.data.statusColor
            this.actionView.setTextColor(xItemDataStatusColor);
            // read item::onItemClick
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.mboundView1, itemOnItemClickAndroidViewViewOnClickListener, false);
            // read item.data.name
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subjectTitle, xItemDataName);
        }
    }
    // Listener Stub Implementations
    public static class PracticeItemClickListener implements android.view.View.OnClickListener{
        /**
         * The item clicks are forwarded to, replaced on each bind with a non-null item.
         */
        private com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate.MainStudyPracticeItem value;
        public PracticeItemClickListener setValue(com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate.MainStudyPracticeItem value) {
            this.value = value;
            // Returning null for a null item hands setOnClick no listener at all, because onClick
            // calls value without a check.
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onItemClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
