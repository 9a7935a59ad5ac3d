/*
 * Concrete binding for the activity_aadownload layout that finds the views by id and keeps a
 * single dirty flag. The constructor uses mapBindings to fill a 14-slot array, index 0 being the
 * root ConstraintLayout and 1 to 13 the id'd views from sViewsWithIds. It hands those slots to the
 * parent constructor, then calls invalidateAll, which sets the flag and requests a rebind.
 * executeBindings does nothing but clear the flag again, so hasPendingBindings is true only
 * between those two steps.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public class ActivityAadownloadBindingImpl extends ActivityAadownloadBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.info, 1);
        sViewsWithIds.put(R.id.download1, 2);
        sViewsWithIds.put(R.id.stop1, 3);
        sViewsWithIds.put(R.id.download2, 4);
        sViewsWithIds.put(R.id.stop2, 5);
        sViewsWithIds.put(R.id.loadTask, 6);
        sViewsWithIds.put(R.id.downloadAll, 7);
        sViewsWithIds.put(R.id.checkCache, 8);
        sViewsWithIds.put(R.id.clearCache, 9);
        sViewsWithIds.put(R.id.writeVideo, 10);
        sViewsWithIds.put(R.id.deleteDownloadingTask, 11);
        sViewsWithIds.put(R.id.start, 12);
        sViewsWithIds.put(R.id.unbind, 13);
    }
    /**
     * Root view kept at slot 0; its tag is cleared after mapping so it is not treated as a binding
     * tag later.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Starts at -1, meaning every bit set, so the binding counts as pending even before the
     * constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityAadownloadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 14 is the root plus the 13 ids put into sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    /**
     * Slot numbers follow the sViewsWithIds table, for example checkCache is read from slot 8 and
     * writeVideo from slot 10, and zero observable fields are passed up.
     */
    private ActivityAadownloadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[8]
            , (Button) bindings[9]
            , (Button) bindings[11]
            , (Button) bindings[2]
            , (Button) bindings[4]
            , (Button) bindings[7]
            , (TextView) bindings[1]
            , (Button) bindings[6]
            , (Button) bindings[12]
            , (Button) bindings[3]
            , (Button) bindings[5]
            , (Button) bindings[13]
            , (Button) bindings[10]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding so a later DataBindingUtil lookup on the same view can
        // find it.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Uses bit 0x1 as the only dirty bit; the lock guards mDirtyFlags against executeBindings
     * clearing it from another thread.
     */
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

    /**
     * No fields are observed, since zero local fields were passed to the parent, so no change
     * event can make the binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Has no expressions to evaluate, so a rebind only resets the flag to 0, after which
     * hasPendingBindings reports false.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
