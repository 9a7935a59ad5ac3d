/*
 * Binds the item_guide_enter layout to a GuideItem. setGuideItem, called directly or through
 * setVariable with id 7, stores the item, sets dirty bit 0x1 and requests a rebind.
 * executeBindings takes ball1Img's drawable from the item's GuideData and wraps the item's
 * onEnterClick in a cached listener for the enter view. Bit 0x1 (item changed) and bit 0x2
 * (invalidate all) both lead to the same full refresh.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;

public class ItemGuideEnterBindingImpl extends ItemGuideEnterBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 to 7 are found by id; ball1Img (slot 1) and enter (slot 2) carry expressions and
        // are mapped without an entry here.
        sViewsWithIds.put(R.id.bg, 3);
        sViewsWithIds.put(R.id.ball2Img, 4);
        sViewsWithIds.put(R.id.ball3Img, 5);
        sViewsWithIds.put(R.id.guideline, 6);
        sViewsWithIds.put(R.id.guideline2, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private OnClickListenerImpl mGuideItemOnEnterClickAndroidViewViewOnClickListener;

    public ItemGuideEnterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: 0 is the root ConstraintLayout, 1 and 2 are the bound images, and 3 to 7
        // are the id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemGuideEnterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: ball2Img is the second argument but comes from bindings[4], as the id table
        // assigns.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.view.View) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            );
        this.ball1Img.setTag(null);
        this.enter.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 means every binding is dirty and stays apart from 0x1, which is the item
                // bit; executeBindings tests 0x3, so either bit causes a full pass.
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
        // Id 7 is the GuideItem property; any other id returns false and leaves the item
        // unchanged, while a non-GuideItem value under id 7 fails the cast.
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
        // The item is stored before the flag is set, so the pass that the flag schedules reads the
        // new item.
        this.mGuideItem = GuideItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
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
        // The item is read once into a local, so the whole pass works from a single item
        // reference.
        com.sybenor.sybenor.guide.viewmodel.GuideActivityViewModel.GuideItem guideItem = mGuideItem;
        OnClickListenerImpl guideItemOnEnterClickAndroidViewViewOnClickListener = null;
        android.graphics.drawable.Drawable guideDataBall1Img = null;
        com.sybenor.sybenor.guide.model.data.GuideData guideData = null;

        // Example: after setGuideItem alone dirtyFlags is 0x1, and 0x1 & 0x3 is nonzero; after
        // invalidateAll it is 0x2, which also passes.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item the listener, guideData and drawable all stay null.
                if (guideItem != null) {
                    // read guideItem::onEnterClick
                    guideItemOnEnterClickAndroidViewViewOnClickListener = (((mGuideItemOnEnterClickAndroidViewViewOnClickListener == null) ? (mGuideItemOnEnterClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mGuideItemOnEnterClickAndroidViewViewOnClickListener).setValue(guideItem));
                // read guideItem.guideData
                guideData = guideItem.getGuideData();
            }


                // guideData can be null even when the item is not, and then the drawable stays
                // null.
                if (guideData != null) {
                    // read guideItem.guideData.ball1Img
                    guideDataBall1Img = guideData.getBall1Img();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A null drawable clears the image.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ball1Img, guideDataBall1Img);
            // Receives a null listener whenever no item is bound.
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.enter, guideItemOnEnterClickAndroidViewViewOnClickListener, false);
        }
    }
    // Listeners
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.guide.viewmodel.GuideActivityViewModel.GuideItem value;
        public OnClickListenerImpl setValue(com.sybenor.sybenor.guide.viewmodel.GuideActivityViewModel.GuideItem value) {
            this.value = value;
            // Returning null for a null item means the view gets no listener at all, rather than
            // one whose onClick would dereference null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to the item stored by the latest setValue, since the same listener object
            // is reused across passes.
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
