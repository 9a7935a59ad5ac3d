/*
 * Maps the value box item's inflated views into a ten-slot array and passes them to the
 * superclass. The only binding work is turning on fake bold for the current price and both names.
 * Slots 0 to 3 have their tags reset, while slots 4 to 9 are located by id through sViewsWithIds.
 * invalidateAll sets the single dirty bit and requests a rebind, and executeBindings consumes that
 * bit.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;

public class ItemCourseValueBoxLayoutBindingImpl extends ItemCourseValueBoxLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Indexes follow this table, not field order: subject1 is slot 4 and note1 slot 5, and the
        // constructor's casts must use the same numbers.
        sViewsWithIds.put(R.id.value_box_subject1, 4);
        sViewsWithIds.put(R.id.value_box_note1, 5);
        sViewsWithIds.put(R.id.value_box_subject2, 6);
        sViewsWithIds.put(R.id.value_box_note2, 7);
        sViewsWithIds.put(R.id.tv_course_price_old, 8);
        sViewsWithIds.put(R.id.value_box_view_button, 9);
    }

    public ItemCourseValueBoxLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: 0 is the root, 1 to 3 are the three fake-bold text views, and 4 to 9 are the
        // id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemCourseValueBoxLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: tvCoursePriceOld is the third argument but comes from bindings[8], matching the
        // tv_course_price_old entry in the id table.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[1]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            );
        // Only slots 0 to 3 have their tags reset; the id-mapped views keep theirs.
        this.courseValueBoxItemRoot.setTag(null);
        this.tvCoursePriceNow.setTag(null);
        this.valueBoxName1.setTag(null);
        this.valueBoxName2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // No variable is stored, and every id reports true.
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
            // The flags are copied and cleared under the lock, so an invalidateAll that lands
            // after this point sets the bit again and schedules another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // All three views are updated in the same pass, triggered by the one bit 0x1.
            this.tvCoursePriceNow.setTvIsFakeBold(true);
            this.valueBoxName1.setTvIsFakeBold(true);
            this.valueBoxName2.setTvIsFakeBold(true);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
