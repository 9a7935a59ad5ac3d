/*
 * Concrete binding for the master-lessons item: it finds the views once, then on its one binding
 * pass turns on fake bold for the name and the current price. A long flag guarded by
 * synchronized(this) tracks whether that pass is due. invalidateAll sets it and asks for a rebind,
 * and executeBindings takes and clears it before changing the views. Unlike its sibling bindings,
 * it keeps no separate root field, because the root FrameLayout is stored in the inherited
 * newUserVipItemFrame.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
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

public class XueStuItemCourseMasterLessonsBindingImpl extends XueStuItemCourseMasterLessonsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Indices 0, 1 and 2 are missing: 0 is the root frame, and 1 and 2 are the expression-bound
     * name and price, which mapBindings finds by their binding tags.
     */
    @Nullable
    private static final SparseIntArray viewIdIndexMap = new SparseIntArray();

    /**
     * -1 sets all bits, so hasPendingBindings is true from the moment the binding is created.
     */
    private long pendingFlags = -1;

    // Views without binding expressions, mapped to their index in the bindings array
    static {
        viewIdIndexMap.put(R.id.new_user_vip_item_layout, 3);
        viewIdIndexMap.put(R.id.new_user_vip_holder_tv, 4);
        viewIdIndexMap.put(R.id.new_user_vip_name_note, 5);
        viewIdIndexMap.put(R.id.new_user_vip_label, 6);
        viewIdIndexMap.put(R.id.tv_course_visitor_count, 7);
        viewIdIndexMap.put(R.id.ll_teacher_info, 8);
        viewIdIndexMap.put(R.id.course_classic_teacher_rcy, 9);
        viewIdIndexMap.put(R.id.course_classic_teacher_note, 10);
        viewIdIndexMap.put(R.id.tv_course_price_old, 11);
    }

    public XueStuItemCourseMasterLessonsBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 12 slots cover indices 0 to 11, the highest being the old-price text at 11.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 12, includedLayouts, viewIdIndexMap));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The copy and the clear happen under the lock, so an invalidateAll that arrives
            // during the view updates sets the flag again for the next pass.
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        // Only bit 0 is used. After invalidateAll, 1 & 1 = 1 and both setters run; with flags 0, a
        // pass does nothing.
        if ((dirtyFlags & 1) != 0) {
            newUserVipName.setTvIsFakeBold(true);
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
        // Always false: the local field count passed up is 0, so no observed field exists to
        // report a change.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The value is neither stored nor read, and true is returned for every id.
        return true;
    }

    private XueStuItemCourseMasterLessonsBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // bindings[0], the root, is passed as newUserVipItemFrame, and slots 1 and 2 go to the two
        // FakeBoldTextViews. The rest follow the base constructor's parameter order rather than
        // index order.
        super(dataBindingComponent, view, 0, (TextView) bindings[10], (RecyclerView) bindings[9],
                (LinearLayout) bindings[8],
                (TextView) bindings[4], (FrameLayout) bindings[0], (ConstraintLayout) bindings[3], (RecyclerView) bindings[6],
                (FakeBoldTextView) bindings[1], (TextView) bindings[5], (FakeBoldTextView) bindings[2],
                (TextView) bindings[11], (TextView) bindings[7]);
        // Clears the tags data binding used during mapping on the root and on both
        // expression-bound views.
        newUserVipItemFrame.setTag(null);
        newUserVipName.setTag(null);
        coursePriceNow.setTag(null);
        // Ties this binding to the root view so the library can return it for that view, then
        // queues the first pass with invalidateAll.
        setRootTag(view);
        invalidateAll();
    }

}
