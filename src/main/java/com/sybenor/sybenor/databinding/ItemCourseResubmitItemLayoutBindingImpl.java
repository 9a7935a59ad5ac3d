/*
 * Concrete binding for item_course_resubmit_item_layout: it finds the layout's views, hands them
 * to the abstract parent, and does the layout's only binding work, which is turning fake bold on
 * for four text views. Construction maps the view tree into a 14-slot array, clears the tags used
 * for mapping, and marks the binding dirty with invalidateAll. requestRebind then leads to
 * executeBindings, which takes and clears mDirtyFlags under the object's lock and makes the bold
 * calls only when bit 0x1 was set. No observable fields are tracked, so after the first pass the
 * calls run again only after another invalidateAll.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public class ItemCourseResubmitItemLayoutBindingImpl extends ItemCourseResubmitItemLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id get fixed slots 5 to 13; slot 0 (the root) and slots 1 to 4 are the
        // views whose tags the constructor clears below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.resubmit_content_note1, 5);
        sViewsWithIds.put(R.id.originalDataSubjectFirstTeacherRv, 6);
        sViewsWithIds.put(R.id.subject1_course_price_old, 7);
        sViewsWithIds.put(R.id.resubmit_content_line, 8);
        sViewsWithIds.put(R.id.resubflowView, 9);
        sViewsWithIds.put(R.id.resubmit_content_note2, 10);
        sViewsWithIds.put(R.id.originalDataSubjectSecondTeacherRv, 11);
        sViewsWithIds.put(R.id.subject2_course_price_old, 12);
        sViewsWithIds.put(R.id.resubmit_content_double_btn, 13);
    }

    public ItemCourseResubmitItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the array size: the root plus 13 mapped views, the highest slot being 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ItemCourseResubmitItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields, then casts each slot to the type the parent constructor expects
        // at that position; for example, slot 6 becomes originalDataSubjectFirstTeacherRv and slot
        // 0 becomes the root layout.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[1]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[3]
            );
        // Clears the tags on slots 0 to 4, which were the views' own tags before mapping.
        this.resubmitContentRootLayout.setTag(null);
        this.subject1CoursePriceNow.setTag(null);
        this.subject2CoursePriceNow.setTag(null);
        this.tvClassicCourseDetail1.setTag(null);
        this.tvClassicCourseDetail2.setTag(null);
        // Tags the root with this binding so a later bind on the same view can find it.
        setRootTag(root);
        // Marks the binding dirty so the first rebind makes the fake-bold calls.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x1 is the only bit this binding tests.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from invalidateAll until the next executeBindings clears the flags.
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
        // The local field count is 0, so no observed field can report a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing under the lock means an invalidateAll that comes after this
            // point sets the bit again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
                this.subject1CoursePriceNow.setTvIsFakeBold(true);
                this.subject2CoursePriceNow.setTvIsFakeBold(true);
                this.tvClassicCourseDetail1.setTvIsFakeBold(true);
                this.tvClassicCourseDetail2.setTvIsFakeBold(true);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x1 before any
     * binding runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
