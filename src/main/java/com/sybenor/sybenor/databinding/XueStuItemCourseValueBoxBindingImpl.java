/*
 * Concrete binding for the value-box item. It locates all fourteen views of the layout and, on its
 * first rebind pass, turns on fake bold for the title, the current price and both value-box names.
 * It has no variables, so nothing more happens through this binding unless invalidateAll runs
 * again. The dirty mask only records whether that pass is still pending.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.widget.FakeBoldTextView;

public class XueStuItemCourseValueBoxBindingImpl extends XueStuItemCourseValueBoxBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression are looked up by id into slots 5 to 13;
        // slots 0 to 4 are filled from binding tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_all_button, 5);
        sViewsWithIds.put(R.id.valueboxLine, 6);
        sViewsWithIds.put(R.id.course_value_box_item_root, 7);
        sViewsWithIds.put(R.id.value_box_subject1, 8);
        sViewsWithIds.put(R.id.value_box_note1, 9);
        sViewsWithIds.put(R.id.value_box_subject2, 10);
        sViewsWithIds.put(R.id.value_box_note2, 11);
        sViewsWithIds.put(R.id.tv_course_price_old, 12);
        sViewsWithIds.put(R.id.value_box_view_button, 13);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // variables

    private long mDirtyFlags = -1L;
    public XueStuItemCourseValueBoxBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: slot 0 is the outer root, slots 1 to 4 are the fake-bold text views, and slots
        // 5 to 13 are the id-mapped views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private XueStuItemCourseValueBoxBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the abstract constructor's order, so the slot numbers are out of
        // sequence; for example, the second argument, courseValueBoxItemRoot, comes from slot 7.
        super(bindingComponent, root, 0
            , (FakeBoldTextView) bindings[1]
            , (ConstraintLayout) bindings[7]
            , (FakeBoldTextView) bindings[4]
            , (TextView) bindings[12]
            , (FakeBoldTextView) bindings[2]
            , (FakeBoldTextView) bindings[3]
            , (TextView) bindings[9]
            , (TextView) bindings[11]
            , (TextView) bindings[8]
            , (TextView) bindings[10]
            , (TextView) bindings[13]
            , (View) bindings[6]
            , (TextView) bindings[5]
            );
        // Tags are cleared only for the root and slots 1 to 4, the views found through binding
        // tags.
        this.courseListTitle.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCoursePriceNow.setTag(null);
        this.valueBoxName1.setTag(null);
        this.valueBoxName2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is the only flag the class defines; the pass that follows applies the
                // fake-bold settings.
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

        // Runs on the pass after construction and again after any later invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {

            this.courseListTitle.setTvIsFakeBold(true);
            this.tvCoursePriceNow.setTvIsFakeBold(true);
            this.valueBoxName1.setTvIsFakeBold(true);
            this.valueBoxName2.setTvIsFakeBold(true);
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
