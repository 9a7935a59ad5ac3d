/*
 * Completes the item_guide_start_land binding. It gathers the layout's views into a seven-slot
 * array, hands them to the superclass, and tracks dirty flags under the object's lock. setItem and
 * invalidateAll set flags and request a rebind. executeBindings then clears the flags, reads the
 * item's GuideData, and writes one ball drawable, two images and a background colour onto the
 * views. The constructor calls invalidateAll, so a first pass runs before any item is set.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public class ItemGuideStartLandBindingImpl extends ItemGuideStartLandBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Places the two guidelines, which are found by id, at slots 5 and 6 of the bindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.guideline, 5);
        sViewsWithIds.put(R.id.guideline2, 6);
    }

    /**
     * Root ConstraintLayout from slot 0. It is kept so that its tag can be cleared.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemGuideStartLandBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the array size, one slot for each view from 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemGuideStartLandBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots run as follows: bg 1, ball1Img 2, topImg 3, bottomImg 4, and the guidelines 5
        // and 6. A local field count of 0 means no observable field is watched.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.view.View) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            );
        // Each placed view's tag is cleared, and setRootTag marks the root so that bind can later
        // find this binding from it.
        this.ball1Img.setTag(null);
        this.bg.setTag(null);
        this.bottomImg.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.topImg.setTag(null);
        setRootTag(root);
        // Schedules the first pass while mItem is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with bit 1. Any pending bit 0 is absorbed because the pass
                // masks with 0x3 and handles both bits the same way.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero flag, including the initial all-ones value, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7 is the item variable's id. Other ids return false with no change, and a value of the
        // wrong type throws a ClassCastException at the cast.
        if (7 == variableId) {
            setItem((com.sybenor.sybenor.guide.viewmodel.GuideActivityViewModel.GuideItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.sybenor.sybenor.guide.viewmodel.GuideActivityViewModel.GuideItem Item) {
        // The field is set before bit 0, so the requested pass sees the new item. Re-setting the
        // same item still rebinds every view.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so every change report is ignored and false is returned.
        switch (localFieldId) {
            default:
                break;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock lets a concurrent setItem set new bits
            // and schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sybenor.sybenor.guide.viewmodel.GuideActivityViewModel.GuideItem item = mItem;
        android.graphics.drawable.Drawable item_GuideData_Ball1Img = null;
        android.graphics.drawable.Drawable item_GuideData_Img1 = null;
        android.graphics.drawable.Drawable item_GuideData_Img2 = null;
        com.sybenor.sybenor.guide.model.data.GuideData guideDataItem = null;
        int item_GuideData_BackgroundColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item or null GuideData, the three drawables stay null and the colour
                // stays 0. The images are cleared and bg becomes a transparent colour drawable.
                guideDataItem = item != null ? item.getGuideData() : null;

                if ((dirtyFlags & 0x3L) != 0) {
                    if(guideDataItem != null) {
                        // read item.guideData.ball1Img
                        item_GuideData_Ball1Img = guideDataItem.getBall1Img();
                        // read item.guideData.img1
                        item_GuideData_Img1 = guideDataItem.getImg1();
                        // read item.guideData.backgroundColor
                        item_GuideData_BackgroundColor = guideDataItem.getBackgroundColor();
                        // read item.guideData.img2
                        item_GuideData_Img2 = guideDataItem.getImg2();
                    }
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // topImg gets img1 and bottomImg gets img2. There is no second ball view in this
            // layout.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ball1Img, item_GuideData_Ball1Img);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.bg, androidx.databinding.adapters.Converters.convertColorToDrawable(item_GuideData_BackgroundColor));
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.bottomImg, item_GuideData_Img2);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.topImg, item_GuideData_Img1);
        }
    }
    /**
     * Initial all-ones value, replaced by 0x2 when the constructor calls invalidateAll. The bit
     * meanings follow below.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
    }
