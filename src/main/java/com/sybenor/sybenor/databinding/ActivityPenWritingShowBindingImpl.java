/*
 * Binds a LinearLayout-rooted screen to a PenWriteShowActivityViewModel. The screen holds a tab
 * strip, a ViewPager2 and a title image, and the model's close method becomes the title's click
 * handler. The constructor maps the inflated views into slots and marks everything dirty.
 * setViewModel stores the model, sets a dirty bit and requests a rebind; executeBindings later
 * takes and clears the bits under the object lock and reapplies the handler. No observable fields
 * are tracked, so only a new view model or a full invalidation causes work.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;

public class ActivityPenWritingShowBindingImpl extends ActivityPenWritingShowBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with an id but no binding expression are found by id and go into slots 2 and 3 of
        // the array that mapBindings returns; slot 0 is the root and slot 1 the title.
        sViewsWithIds.put(R.id.tabLayout, 2);
        sViewsWithIds.put(R.id.viewPager, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    private com.sybenor.sybenor.databinding.ActivityPenWritingShowBindingImpl.ViewModelClickListener mViewModelClickListener;

    public ActivityPenWritingShowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 4 covers the highest slot used, which is 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityPenWritingShowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no fields are observed, which is why onFieldChange can always return false.
        super(bindingComponent, root, 0
            , (com.google.android.material.tabs.TabLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.viewpager2.widget.ViewPager2) bindings[3]
            );
        this.title.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so the first executeBindings applies the click handler, even before any
        // view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // 49 is the same id that setViewModel passes to notifyPropertyChanged. Any other id stores
        // nothing and returns false.
        if (49 == variableId) {
            setViewModel((com.sybenor.sybenor.pen.viewmodel.PenWriteShowActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sybenor.sybenor.pen.viewmodel.PenWriteShowActivityViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 records a new view model; requestRebind leaves the view work to
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags in one locked step means a change made during this
            // pass sets fresh bits and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sybenor.sybenor.pen.viewmodel.PenWriteShowActivityViewModel viewModel = this.viewModel;
        com.sybenor.sybenor.databinding.ActivityPenWritingShowBindingImpl.ViewModelClickListener viewModelCloseAndroidViewViewOnClickListener = null;

        // 0x3 matches either the view-model bit or the full-invalidation bit. With a null view
        // model the listener stays null, so setOnClick is handed null for the title.
        if ((dirtyFlags & 0x3L) != 0) {



                // One listener object is made the first time it is needed and is then re-pointed
                // at each new view model through setValue, instead of a new one per bind.
                if (viewModel != null) {
                    // read viewModel::close
                    viewModelCloseAndroidViewViewOnClickListener = (((mViewModelClickListener == null) ? (mViewModelClickListener = new com.sybenor.sybenor.databinding.ActivityPenWritingShowBindingImpl.ViewModelClickListener()) : mViewModelClickListener).setValue(viewModel));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.title, viewModelCloseAndroidViewViewOnClickListener, false);
        }
    }
    // Listener Stub Implementations
    public static class ViewModelClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.pen.viewmodel.PenWriteShowActivityViewModel value;
        /**
         * Returning null for a null model lets a caller install no handler rather than one with no
         * target.
         */
        public ViewModelClickListener setValue(com.sybenor.sybenor.pen.viewmodel.PenWriteShowActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.close(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
