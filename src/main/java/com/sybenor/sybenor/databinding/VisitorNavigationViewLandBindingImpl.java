/*
 * Fills the course, study and mine items of visitor_navigation_view_land with fixed icons and
 * labels and marks the course item checked. With no variables, the only state is one dirty bit.
 * invalidateAll, called at the end of construction, sets that bit and requests a rebind.
 * executeBindings reads and clears it under the lock and then applies the resources.
 * hasPendingBindings reports true while the bit is set.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.visitor.view.VisitorNavigationItemView;

public class VisitorNavigationViewLandBindingImpl extends VisitorNavigationViewLandBinding {

    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;

    /**
     * Every bit is set until the constructor's invalidateAll narrows it to 0x1, the only bit
     * tested later.
     */
    private long mDirtyFlags = -1L;

    public VisitorNavigationViewLandBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Looks up three tagged views across the root views; slot 0 is the course item, 1 the
        // study item and 2 the mine item.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 3, includes, viewsWithIds));
    }
    private VisitorNavigationViewLandBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0
            , (VisitorNavigationItemView) bindings[0]
            , (VisitorNavigationItemView) bindings[1]
            , (VisitorNavigationItemView) bindings[2]
            );
        // Each item's tag is its slot index as text, matching the order used in the lookup.
        this.courseItem.setTag("0");
        this.studyItem.setTag("1");
        this.mineItem.setTag("2");
        setRootTag(roots);
        // Called last so the rebind request sees fully assigned fields and root tag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since 0x1 is the only meaningful bit.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checked under the same lock that executeBindings uses to clear the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so any id returns true and nothing is stored.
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
            // Copy-and-clear inside the lock, so an invalidation during binding schedules another
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Only the course item is set checked; study and mine are left as they are.
            this.courseItem.setChecked(true);
            this.courseItem.setItemIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(courseItem.getContext(), R.drawable.main_course_tab_selector));
            this.courseItem.setText(courseItem.getResources().getString(R.string.main_tab_course));
            this.studyItem.setItemIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(studyItem.getContext(), R.drawable.main_study_tab_selector));
            this.studyItem.setText(studyItem.getResources().getString(R.string.main_tab_study));
            this.mineItem.setItemIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(mineItem.getContext(), R.drawable.main_mine_tab_selector));
            this.mineItem.setText(mineItem.getResources().getString(R.string.main_tab_mine));
        }
    }
}
