/*
 * Concrete binding for the lesson item layout: it locates the views once in the constructor and
 * binds nothing that changes. It observes no fields and holds no variables. Its only binding work
 * is making lessonTitle bold on the first pass, driven by the single dirty bit that invalidateAll
 * sets.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;

public class StudyCourseCalendarLessonItemLayoutBindingImpl extends StudyCourseCalendarLessonItemLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views found by id take slots 2 to 9. Slot 0 is the root, and slot 1, lessonTitle, is
        // found by its binding tag instead, which is why only it and the root have their tags
        // cleared.
        sViewsWithIds.put(R.id.status_view, 2);
        sViewsWithIds.put(R.id.status_img, 3);
        sViewsWithIds.put(R.id.status_txt, 4);
        sViewsWithIds.put(R.id.subject, 5);
        sViewsWithIds.put(R.id.opt_btn, 6);
        sViewsWithIds.put(R.id.span, 7);
        sViewsWithIds.put(R.id.warning, 8);
        sViewsWithIds.put(R.id.grid_view, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mRootView;

    public StudyCourseCalendarLessonItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root plus nine views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private StudyCourseCalendarLessonItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, so this binding never registers a LiveData slot.
        super(bindingComponent, root, 0
            , (android.widget.GridView) bindings[9]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            );
        this.lessonTitle.setTag(null);
        this.mRootView = (android.widget.LinearLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        // Schedules the first pass so lessonTitle gets its bold style.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this binding uses.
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
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so a change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Set only by invalidateAll, so later passes without that bit change nothing.
        if ((dirtyFlags & 0x1L) != 0) {

            this.lessonTitle.setTvIsFakeBold(true);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
