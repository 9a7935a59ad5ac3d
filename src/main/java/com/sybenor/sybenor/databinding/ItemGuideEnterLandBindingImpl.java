/*
 * Binds the item_guide_enter_land layout to a GuideItem, wiring only the enter view's click to the
 * item's onEnterClick. ball1Img is located by id and gets no binding here. setGuideItem, called
 * directly or through setVariable with id 7, sets bit 0x1, and invalidateAll sets bit 0x2.
 * executeBindings runs its single refresh when either bit is set.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;

public class ItemGuideEnterLandBindingImpl extends ItemGuideEnterLandBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2 to 5 are found by id, including ball1Img at slot 3; only enter at slot 1 carries
        // an expression.
        sViewsWithIds.put(R.id.bg, 2);
        sViewsWithIds.put(R.id.ball1Img, 3);
        sViewsWithIds.put(R.id.guideline, 4);
        sViewsWithIds.put(R.id.guideline2, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private OnClickListenerImpl mGuideItemOnEnterClickAndroidViewViewOnClickListener;

    public ItemGuideEnterLandBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 is the root, 1 the enter view, and 2 to 5 the id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemGuideEnterLandBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: ball1Img is the first argument but comes from bindings[3], per the id table.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.view.View) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            );
        // Only enter and the root have tags reset; the id-mapped views keep theirs.
        this.enter.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks everything dirty, kept separate from the item bit 0x1; executeBindings
                // checks 0x3 for both.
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
        // Only id 7 sets the item; other ids return false, and a value of the wrong type under id
        // 7 fails the cast.
        if (7 == variableId) {
            setGuideItem((com.sybenor.sybenor.guide.viewmodel.GuideActivityViewModel.GuideItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGuideItem(@Nullable com.sybenor.sybenor.guide.viewmodel.GuideActivityViewModel.GuideItem GuideItem) {
        // Stored before the flag is raised, so the scheduled pass sees the new item.
        this.mGuideItem = GuideItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 7 are told before the rebind is requested.
        notifyPropertyChanged(7);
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
        // A single read keeps the pass consistent with one item reference.
        com.sybenor.sybenor.guide.viewmodel.GuideActivityViewModel.GuideItem guideItem = mGuideItem;
        OnClickListenerImpl guideItemOnEnterClickAndroidViewViewOnClickListener = null;

        // Example: dirtyFlags of 0x1 after setGuideItem, or 0x2 after invalidateAll, is nonzero
        // when masked with 0x3.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null item leaves the listener null.
                if (guideItem != null) {
                    // read guideItem::onEnterClick
                    guideItemOnEnterClickAndroidViewViewOnClickListener = (((mGuideItemOnEnterClickAndroidViewViewOnClickListener == null) ? (mGuideItemOnEnterClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mGuideItemOnEnterClickAndroidViewViewOnClickListener).setValue(guideItem));
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Receives a null listener whenever no item is bound.
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.enter, guideItemOnEnterClickAndroidViewViewOnClickListener, false);
        }
    }
    // Listeners
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.guide.viewmodel.GuideActivityViewModel.GuideItem value;
        public OnClickListenerImpl setValue(com.sybenor.sybenor.guide.viewmodel.GuideActivityViewModel.GuideItem value) {
            this.value = value;
            // Returning null for a null item keeps a listener with no item off the view.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Calls the item stored by the latest setValue, since one listener object is reused
            // across passes.
            this.value.onEnterClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): guideItem
        flag 1 (0x2L): null
    flag mapping end*/
}
