/*
 * Binds the three-item visitor navigation view to fixed content. It has no variables, so binding
 * only gives each item an icon, a label and a tag, and checks the first item. The constructor maps
 * the item views out of the root views and tags them. It then calls invalidateAll, which sets the
 * single dirty bit and asks for a rebind. executeBindings later consumes that bit under the object
 * lock and applies the icons and strings, and hasPendingBindings reports whether the bit is still
 * set.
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

public class VisitorNavigationViewBindingImpl extends VisitorNavigationViewBinding {

    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;

    /**
     * Starts with every bit set, so hasPendingBindings is true before the first invalidateAll; bit
     * 0x1 is the only bit this class sets or tests afterwards.
     */
    private long mDirtyFlags = -1L;

    public VisitorNavigationViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Scans the root views for three tagged views: slots 0, 1 and 2 become the first, second
        // and third item. Both static tables are null because nothing is included and no view is
        // found by id alone.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 3, includes, viewsWithIds));
    }
    private VisitorNavigationViewBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0
            , (VisitorNavigationItemView) bindings[0]
            , (VisitorNavigationItemView) bindings[1]
            , (VisitorNavigationItemView) bindings[2]
            );
        // Each item's tag is its slot index as a string, so "0" marks the first item.
        this.firstItemView.setTag("0");
        this.secondItemView.setTag("1");
        this.thirdItemView.setTag("2");
        setRootTag(roots);
        // Runs after the fields and root tag are set, so the queued rebind sees a complete
        // binding.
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
            // Any nonzero value, including the initial -1, means executeBindings has not run since
            // the last invalidation.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so nothing is stored and the result is true for any id.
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
            // Reads and clears the flags in one locked step, so an invalidateAll that arrives
            // during a bind sets the bit again rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Only the first item is set checked here; the second and third are not touched by
            // this call.
            this.firstItemView.setChecked(true);
            this.firstItemView.setItemIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(firstItemView.getContext(), R.drawable.main_course_tab_selector));
            this.firstItemView.setText(firstItemView.getResources().getString(R.string.main_tab_course));
            this.secondItemView.setItemIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(secondItemView.getContext(), R.drawable.main_study_tab_selector));
            this.secondItemView.setText(secondItemView.getResources().getString(R.string.main_tab_study));
            this.thirdItemView.setItemIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(thirdItemView.getContext(), R.drawable.main_mine_tab_selector));
            this.thirdItemView.setText(thirdItemView.getResources().getString(R.string.main_tab_mine));
        }
    }
}
