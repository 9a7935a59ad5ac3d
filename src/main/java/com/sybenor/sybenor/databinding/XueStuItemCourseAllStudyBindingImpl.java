/*
 * Concrete binding for the all-study item: it finds each view once, then runs one binding pass
 * that turns on fake bold for two text views. A long bit mask guarded by synchronized(this)
 * records whether that pass is due. invalidateAll sets the mask and asks for a rebind, and
 * executeBindings clears it and applies the change. No variables or observed fields take part, so
 * after the first pass the flag is set again only by another invalidateAll.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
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

public class XueStuItemCourseAllStudyBindingImpl extends XueStuItemCourseAllStudyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Indices 0, 1 and 2 are absent here: index 0 is the root, and 1 and 2 carry binding tags, so
     * mapBindings finds those views by tag rather than by ID.
     */
    @Nullable
    private static final SparseIntArray viewIdIndexMap = new SparseIntArray();

    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Starts at -1, with all bits set, so hasPendingBindings reports true even before the
     * constructor calls invalidateAll.
     */
    private long pendingFlags = -1;

    // Views without binding expressions, mapped to their index in the bindings array
    static {
        viewIdIndexMap.put(R.id.course_item_all_study_top_layout, 3);
        viewIdIndexMap.put(R.id.allStudyItemAvatar, 4);
        viewIdIndexMap.put(R.id.allStudyItemNamePre, 5);
        viewIdIndexMap.put(R.id.allStudyItemNameContent, 6);
        viewIdIndexMap.put(R.id.tv_course_note, 7);
        viewIdIndexMap.put(R.id.course_label_layout, 8);
        viewIdIndexMap.put(R.id.course_label_rcy, 9);
        viewIdIndexMap.put(R.id.ll_teacher_info, 10);
        viewIdIndexMap.put(R.id.course_classic_teacher_rcy, 11);
        viewIdIndexMap.put(R.id.course_classic_teacher_note, 12);
        viewIdIndexMap.put(R.id.course_item_all_study_already_visit, 13);
        viewIdIndexMap.put(R.id.tv_course_price_old, 14);
    }

    public XueStuItemCourseAllStudyBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 15 is the length of the bindings array: the highest mapped index, 14, plus one.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 15, includedLayouts, viewIdIndexMap));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The copy and the clear happen under the lock, so an invalidateAll that arrives while
            // the views are being updated sets the flag again for the next pass instead of being
            // lost.
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        // Bit 0 is the only flag used. After invalidateAll, 1 & 1 = 1 and both setters run; a
        // later pass with flags 0 changes nothing.
        if ((dirtyFlags & 1) != 0) {
            classicCourseDetail.setTvIsFakeBold(true);
            coursePriceNow.setTvIsFakeBold(true);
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
        // Always false, since the local field count passed up is 0 and no observable is ever
        // registered.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Neither argument is stored or read; the result is true whatever id is passed.
        return true;
    }

    private XueStuItemCourseAllStudyBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Slots are read in the base constructor's parameter order, not index order. Slots 1 and 2
        // are the expression-bound views, and slots 3 to 14 come from the ID map.
        super(dataBindingComponent, view, 0, (ImageView) bindings[4], (TextView) bindings[6], (TextView) bindings[5],
                (TextView) bindings[12], (RecyclerView) bindings[11], (ImageView) bindings[13], (ConstraintLayout) bindings[3],
                (LinearLayout) bindings[8], (RecyclerView) bindings[9], (LinearLayout) bindings[10], (FakeBoldTextView) bindings[1],
                (TextView) bindings[7], (FakeBoldTextView) bindings[2], (TextView) bindings[14]);
        rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tags that data binding used to locate these views during mapping.
        rootLayout.setTag(null);
        classicCourseDetail.setTag(null);
        coursePriceNow.setTag(null);
        // Links this binding to the root view, so the library can return it later for that view.
        setRootTag(view);
        invalidateAll();
    }

}
