/*
 * Completes the item_guide_start binding. It gathers the layout's views into an eight-slot array,
 * passes them to the superclass, and keeps a word of dirty flags guarded by the object's lock.
 * setItem and invalidateAll set flags and request a rebind. executeBindings later takes and clears
 * the flags, reads the item's GuideData, and writes its four drawables and its background colour
 * onto the views. The constructor calls invalidateAll, so the first pass runs even before any item
 * is set.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public class ItemGuideStartBindingImpl extends ItemGuideStartBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each guideline's id to its fixed slot in the bindings array, 6 and 7, so that
     * mapBindings can place views that are reached only by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.guideline, 6);
        sViewsWithIds.put(R.id.guideline2, 7);
    }

    /**
     * Root ConstraintLayout taken from slot 0. It is kept so that its tag can be cleared.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemGuideStartBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the bindings array, one slot for each view numbered 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemGuideStartBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order is fixed by the layout: bg is 1, ball1Img 2, ball2Img 3, topImg 4,
        // bottomImg 5, and the guidelines 6 and 7. The local field count is 0 because no
        // observable field is watched.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.view.View) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            );
        // Each bound view's tag is cleared once the view has been placed, and setRootTag then
        // marks the root so that a later bind on it can find this binding.
        this.ball1Img.setTag(null);
        this.ball2Img.setTag(null);
        this.bg.setTag(null);
        this.bottomImg.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.topImg.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the views reflect mItem, which is still null here, before
        // any setItem call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns bit 1 instead of OR-ing it in, so an earlier bit 0 is dropped. The 0x3
                // mask in executeBindings treats both bits the same way, so the pass still
                // refreshes every view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero flag counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7 is the id of the item variable. Any other id changes nothing and returns false, so the
        // caller knows the value was not accepted. A value of the wrong type fails the cast with a
        // ClassCastException.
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
        // The item is stored before bit 0 is set, so the pass that follows reads the new value.
        // Passing the same item again still triggers a full rebind.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change report is ignored and false is
        // returned.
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
            // Copying and zeroing the flags under the lock means a setItem that arrives during
            // this pass sets fresh bits and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sybenor.sybenor.guide.viewmodel.GuideActivityViewModel.GuideItem item = mItem;
        android.graphics.drawable.Drawable item_GuideData_Ball1Img = null;
        android.graphics.drawable.Drawable item_GuideData_Img1 = null;
        android.graphics.drawable.Drawable item_GuideData_Ball2Img = null;
        android.graphics.drawable.Drawable item_GuideData_Img2 = null;
        com.sybenor.sybenor.guide.model.data.GuideData guideDataItem = null;
        int item_GuideData_BackgroundColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item or a null GuideData leaves every drawable null and the colour 0. The
                // images are then cleared, and bg gets a colour drawable of ARGB 0, which is fully
                // transparent.
                guideDataItem = item != null ? item.getGuideData() : null;

                if ((dirtyFlags & 0x3L) != 0) {
                    if(guideDataItem != null) {
                        // read item.guideData.ball1Img
                        item_GuideData_Ball1Img = guideDataItem.getBall1Img();
                        // read item.guideData.img1
                        item_GuideData_Img1 = guideDataItem.getImg1();
                        // read item.guideData.ball2Img
                        item_GuideData_Ball2Img = guideDataItem.getBall2Img();
                        // read item.guideData.backgroundColor
                        item_GuideData_BackgroundColor = guideDataItem.getBackgroundColor();
                        // read item.guideData.img2
                        item_GuideData_Img2 = guideDataItem.getImg2();
                    }
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // topImg shows img1 and bottomImg shows img2, while each ball image goes to the view
            // with the matching name.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ball1Img, item_GuideData_Ball1Img);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ball2Img, item_GuideData_Ball2Img);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.bg, androidx.databinding.adapters.Converters.convertColorToDrawable(item_GuideData_BackgroundColor));
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.bottomImg, item_GuideData_Img2);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.topImg, item_GuideData_Img1);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x2 before
     * any pass runs. The bits are listed below.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
    }
