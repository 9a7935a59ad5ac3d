/*
 * Connects visitor_study_fragment to a VisitorStudyViewModel. The only bound effect is routing
 * clicks on the action view to the model's onLoginClick. Dirty bit 0x1 marks a new view model and
 * 0x2 a full invalidation. setViewModel and invalidateAll set these bits and request a rebind, and
 * executeBindings clears both under the lock and rebuilds the click wiring if either was set. A
 * single ViewModelClickListener is created lazily and reused across rebinds, with its target model
 * replaced on each pass.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.visitor.viewmodel.VisitorStudyViewModel;

public class VisitorStudyFragmentBindingImpl extends VisitorStudyFragmentBinding {

    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // Views reached only by id go into these slots; slot 0 is the root and slot 1 the action
        // view, which is found by its layout tag instead.
        viewsWithIds.put(R.id.statusBar, 2);
        viewsWithIds.put(R.id.titleBar, 3);
        viewsWithIds.put(R.id.img, 4);
        viewsWithIds.put(R.id.hint, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Cached listener, created on the first bind that has a non-null view model and reused after
     * that.
     */
    private ViewModelClickListener mViewModelLoginViewAndroidViewViewOnClickListener;

    /**
     * All bits stay set until the constructor's invalidateAll replaces them with 0x2.
     */
    private long mDirtyFlags = -1L;
    public VisitorStudyFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }
    private VisitorStudyFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map to fields as 1 action, 5 hint, 4 image, 2 status bar and 3 title bar, matching
        // the id table above.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (com.sybenor.sybenor.widget.CommonStatusbar) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            );
        // Clears the lookup tags on the action view and the root once their slots are resolved.
        this.action.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        // 128 is the only variable id this binding accepts; any other id returns false and changes
        // nothing.
        if (128 == variableId) {
            setViewModel((VisitorStudyViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable VisitorStudyViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The dirty bit is set before the notification and rebind, so the pass that follows
            // sees the new model.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(128);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so every field-change callback is ignored.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sybenor.sybenor.visitor.viewmodel.VisitorStudyViewModel viewModel = mViewModel;
        ViewModelClickListener viewModelLoginViewAndroidViewViewOnClickListener = null;

        // Either bit forces recomputation; with a null model the local listener stays null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    if (mViewModelLoginViewAndroidViewViewOnClickListener == null) {
                        mViewModelLoginViewAndroidViewViewOnClickListener = new ViewModelClickListener();
                    }
                    // For a non-null model, setValue returns the shared listener now pointing at
                    // that model.
                    viewModelLoginViewAndroidViewViewOnClickListener = mViewModelLoginViewAndroidViewViewOnClickListener.setValue(viewModel);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Receives null when there is no view model, otherwise the shared listener.
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.action, viewModelLoginViewAndroidViewViewOnClickListener, false);
        }
    }

    public static class ViewModelClickListener implements android.view.View.OnClickListener{
        private VisitorStudyViewModel value;
        public ViewModelClickListener setValue(VisitorStudyViewModel value) {
            this.value = value;
            // Returns null for a null model, so no listener without a target is handed out.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the model stored by the latest setValue.
            this.value.onLoginClick(arg0);
        }
    }
}
