/*
 * Concrete binding for item_course_topic_fragment: it maps the layout's eight views into an array,
 * passes them to the abstract parent, and makes the name and price fake bold. The constructor
 * clears the mapping tags on the root, name and price, then calls invalidateAll, which sets
 * mDirtyFlags to 0x1 and requests a rebind. executeBindings later reads and clears the flags under
 * the lock and makes the two bold calls when 0x1 was set. Nothing observable is tracked, so only
 * invalidateAll makes them run again.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public class ItemCourseTopicFragmentBindingImpl extends ItemCourseTopicFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Id-found views take slots 3 to 7; slot 0 is the root and slots 1 and 2 are the name and
        // price, whose tags are cleared below.
        sViewsWithIds.put(R.id.course_topic_ad_image, 3);
        sViewsWithIds.put(R.id.topic_space, 4);
        sViewsWithIds.put(R.id.course_topic_bottom_layout, 5);
        sViewsWithIds.put(R.id.topic_note, 6);
        sViewsWithIds.put(R.id.topic_to_buy, 7);
    }

    public ItemCourseTopicFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root, the name, the price and five id-found views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemCourseTopicFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the parent expects at that position; for example, slot 5
        // is the inner bottom layout and slot 0 the root.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[2]
            , (android.widget.Space) bindings[4]
            , (android.widget.TextView) bindings[7]
            );
        // Clears tags on slots 0, 1 and 2, which were those views' own tags before mapping.
        this.courseTopicFragmentLayout.setTag(null);
        this.topicName.setTag(null);
        this.topicPrice.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first rebind makes the bold calls.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the single bit this binding tests.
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
        // The local field count is 0, so no field can report a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing together under the lock keeps an invalidateAll after this point
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs only when bit 0x1 was set by construction or invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {
                this.topicName.setTvIsFakeBold(true);
                this.topicPrice.setTvIsFakeBold(true);
        }
    }
    /**
     * Every bit is set initially; the constructor's invalidateAll replaces this with 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
