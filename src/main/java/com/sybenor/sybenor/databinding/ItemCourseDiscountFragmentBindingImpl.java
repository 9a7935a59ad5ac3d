/*
 * Completes the discount-card binding with no observed data: its only runtime work is turning on
 * fake bold for the course name and the current price. The constructor maps eight views into
 * slots, passes them to the parent, resets the layout tags it used and calls invalidateAll, so the
 * first executeBindings pass applies the bold setting.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public class ItemCourseDiscountFragmentBindingImpl extends ItemCourseDiscountFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These five views are found by id; the root, the name and the current price are placed in
        // slots 0 to 2 through their layout tags.
        sViewsWithIds.put(R.id.course_discount_bg, 3);
        sViewsWithIds.put(R.id.course_discount_subject, 4);
        sViewsWithIds.put(R.id.course_discount_note, 5);
        sViewsWithIds.put(R.id.tv_course_price_old, 6);
        sViewsWithIds.put(R.id.course_discount_to_buy, 7);
    }
        // dirty flag 0x1: constant bindings
        private long mDirtyFlags = -1L;
    
    public ItemCourseDiscountFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemCourseDiscountFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, so onFieldChange has no slot to
        // report and returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            );
        // Only the three views placed by tag have those tags reset to null.
        this.courseDiscountFragmentRoot.setTag(null);
        this.courseDiscountName.setTag(null);
        this.tvCoursePriceNow.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the single bit this binding uses; once executeBindings clears it,
                // hasPendingBindings reports false until the next invalidateAll.
                mDirtyFlags = 0x1L;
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
            return variableSet;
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
        // The bold flag is a constant, so it is set only when bit 0x1 comes from invalidateAll and
        // not again until the next full invalidation.
        if ((dirtyFlags & 0x1L) != 0) {
            this.courseDiscountName.setTvIsFakeBold(true);
            this.tvCoursePriceNow.setTvIsFakeBold(true);
        }
    }
}
