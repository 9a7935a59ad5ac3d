/*
 * Concrete binding for item_course_resubmit_title: it maps the layout's 12 views into an array,
 * passes 11 of them to the abstract parent, and keeps the LinearLayout root for itself. The
 * constructor clears the mapping tags on the root and title and then calls invalidateAll. That
 * sets mDirtyFlags to 0x1 and requests a rebind, so executeBindings later turns fake bold on for
 * the title. No observable fields are tracked, so the bold call repeats only after another
 * invalidateAll.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public class ItemCourseResubmitTitleBindingImpl extends ItemCourseResubmitTitleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Id-found views take slots 2 to 11; slot 0 is the root and slot 1 the title, whose tags
        // the constructor clears below.
        sViewsWithIds.put(R.id.resubmit_title_imageview, 2);
        sViewsWithIds.put(R.id.resubmit_title_time_label, 3);
        sViewsWithIds.put(R.id.resubmit_title_hour, 4);
        sViewsWithIds.put(R.id.resubmit_title_day_label, 5);
        sViewsWithIds.put(R.id.resubmit_title_min, 6);
        sViewsWithIds.put(R.id.resubmit_title_hour_label, 7);
        sViewsWithIds.put(R.id.resubmit_title_second, 8);
        sViewsWithIds.put(R.id.resubmit_title_min_label, 9);
        sViewsWithIds.put(R.id.resubmit_title_notify_bar, 10);
        sViewsWithIds.put(R.id.resubmit_title_notify_bar_content_container, 11);
    }
    /**
     * Root LinearLayout, kept here because the abstract parent has no field for it.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemCourseResubmitTitleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: the root, the title and ten id-found views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ItemCourseResubmitTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts each slot to the type the parent constructor expects at that position; for
        // example, slot 5 becomes resubmitTitleDayLabel and slot 1 the title.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Slot 0 is the root passed to mapBindings, cast to the layout's top-level type.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's and title's tags, which were their own tags before mapping.
        this.mboundView0.setTag(null);
        this.resubmitTitleTextview.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single bit this binding tests, so the next executeBindings runs the
                // bold call.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from invalidateAll until executeBindings clears the flags.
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
            // Snapshot and reset under the lock; an invalidateAll after this point is left for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0x1 is set only by construction or invalidateAll, so the title is made fake bold
        // once per invalidation.
        if ((dirtyFlags & 0x1L) != 0) {
                this.resubmitTitleTextview.setTvIsFakeBold(true);
        }
    }
    /**
     * Every bit is set initially; invalidateAll in the constructor replaces this with 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
