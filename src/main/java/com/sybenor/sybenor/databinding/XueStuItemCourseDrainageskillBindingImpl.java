/*
 * Concrete binding for the drainage-skill item: it finds the views once and, on its one binding
 * pass, turns on fake bold for the course detail text. A long flag guarded by synchronized(this)
 * says whether the pass is due. invalidateAll sets it to 1 and requests a rebind, and
 * executeBindings takes and clears it before touching the view. The constructor ends with
 * invalidateAll, so the pass is queued as soon as the binding exists.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.widget.FakeBoldTextView;

public class XueStuItemCourseDrainageskillBindingImpl extends XueStuItemCourseDrainageskillBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Indices 0 and 1 are absent: 0 is the root, and 1 is the expression-bound detail text, which
     * mapBindings finds by its binding tag.
     */
    @Nullable
    private static final SparseIntArray viewIdIndexMap = new SparseIntArray();

    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * -1 sets every bit, so the binding counts as pending from the moment it is created.
     */
    private long pendingFlags = -1;

    // Views without binding expressions, mapped to their index in the bindings array
    static {
        viewIdIndexMap.put(R.id.allStudyItemWhiteBg, 2);
        viewIdIndexMap.put(R.id.tv_course_note, 3);
        viewIdIndexMap.put(R.id.course_label_layout, 4);
        viewIdIndexMap.put(R.id.course_label_rcy, 5);
        viewIdIndexMap.put(R.id.ll_teacher_info, 6);
        viewIdIndexMap.put(R.id.course_classic_teacher_rcy, 7);
        viewIdIndexMap.put(R.id.course_classic_teacher_note, 8);
        viewIdIndexMap.put(R.id.drainageSkillCourseButton, 9);
    }

    public XueStuItemCourseDrainageskillBindingImpl(@Nullable DataBindingComponent dataBindingComponent,
            @NonNull View view) {
        // The array holds 10 slots, indices 0 to 9, matching the highest mapped index, 9.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 10, includedLayouts,
                viewIdIndexMap));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the flag under the lock means a concurrent invalidateAll is kept
            // for the next pass.
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        // With flags 1, as set by invalidateAll, 1 & 1 = 1 and the setter runs; a repeat pass with
        // flags 0 skips it.
        if ((dirtyFlags & 1) != 0) {
            classicCourseDetail.setTvIsFakeBold(true);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are tracked, because the local field count is 0, so nothing ever triggers
        // a rebind here.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id without storing the value and always reports true.
        return true;
    }

    private XueStuItemCourseDrainageskillBindingImpl(DataBindingComponent dataBindingComponent, View view,
            Object[] bindings) {
        // Slot 1 fills classicCourseDetail, and slots 2 to 9 follow the base constructor's
        // parameter order, not index order.
        super(dataBindingComponent, view, 0, (View) bindings[2],
                (TextView) bindings[8], (RecyclerView) bindings[7],
                (LinearLayout) bindings[4], (RecyclerView) bindings[5],
                (TextView) bindings[9], (LinearLayout) bindings[6], (FakeBoldTextView) bindings[1],
                (TextView) bindings[3]);
        rootLayout = (ConstraintLayout) bindings[0];
        // Removes the tags data binding used during mapping from the root and from the
        // expression-bound view.
        rootLayout.setTag(null);
        classicCourseDetail.setTag(null);
        // Registers this binding on the root view, so the library can find it from that view.
        setRootTag(view);
        invalidateAll();
    }

}
