/*
 * Connects a PenClazzWriteActivityViewModel to three click targets of the pen class writing
 * layout: the submit area, the container in slot 3 and the back image. No LiveData is observed, so
 * only setViewModel and invalidateAll dirty the binding. executeBindings then points three cached
 * listener objects at the current view model and passes them to ViewBindingAdapters.setOnClick.
 * Each listener forwards its click to one view model method.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public class ActivityPenClazzWritingBindingImpl extends ActivityPenClazzWritingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 4 to 8 are listed here; the root, submit layout, container and back image in slots
        // 0 to 3 are read from bindings without an entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivPenWritingSubmit, 4);
        sViewsWithIds.put(R.id.tvPenWritingSubmit, 5);
        sViewsWithIds.put(R.id.ivPenWritingSwitch, 6);
        sViewsWithIds.put(R.id.tvPenWritingSwitch, 7);
        sViewsWithIds.put(R.id.flPenWriting, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView3;
    // listeners
    private SubmitClickListener mViewModelSubmitAndroidViewViewOnClickListener;
    private BackClickListener mViewModelCloseAndroidViewViewOnClickListener;
    private SwitchClickListener mViewModelNoteAndroidViewViewOnClickListener;

    public ActivityPenClazzWritingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 9 is the highest slot, 8, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityPenClazzWritingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 because no LiveData is observed; onFieldChange accordingly has no
        // cases.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            );
        this.submitLayout.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // This container, not switchImage, is the view that receives the note click listener.
        this.mboundView3 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.backImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate bit; it falls inside the 0x3 mask, so the first pass
                // attaches the listeners.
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
        // 46 is the variable id of viewModel; other ids are refused with false.
        if (46 == variableId) {
            setViewModel((com.sybenor.sybenor.pen.viewmodel.PenClazzWriteActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sybenor.sybenor.pen.viewmodel.PenClazzWriteActivityViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is inside the 0x3 mask, so a new view model re-creates the click bindings on
            // the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No LiveData slots are registered, so there is never a field change to report.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener viewModelSubmitAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelCloseAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelNoteAndroidViewViewOnClickListener = null;
        com.sybenor.sybenor.pen.viewmodel.PenClazzWriteActivityViewModel viewModel = this.viewModel;

        // 0x3 is the view model bit 0x1 plus the invalidate bit 0x2.
        if ((dirtyFlags & 0x3L) != 0) {



                // Each listener object is created on first use and then reused, with setValue only
                // swapping its target; with a null view model all three locals stay null and
                // setOnClick receives null.
                if (viewModel != null) {
                    // read (viewModel::onSubmitClick)::onSubmitClick(android.view.View)
                    viewModelSubmitAndroidViewViewOnClickListener = (((mViewModelSubmitAndroidViewViewOnClickListener == null) ? (mViewModelSubmitAndroidViewViewOnClickListener = new SubmitClickListener()) : mViewModelSubmitAndroidViewViewOnClickListener).setValue(viewModel));
                    // read (viewModel::onCloseClick)::onCloseClick(android.view.View)
                    viewModelCloseAndroidViewViewOnClickListener = (((mViewModelCloseAndroidViewViewOnClickListener == null) ? (mViewModelCloseAndroidViewViewOnClickListener = new BackClickListener()) : mViewModelCloseAndroidViewViewOnClickListener).setValue(viewModel));
                    // read (viewModel::onNoteClick)::onNoteClick(android.view.View)
                    viewModelNoteAndroidViewViewOnClickListener = (((mViewModelNoteAndroidViewViewOnClickListener == null) ? (mViewModelNoteAndroidViewViewOnClickListener = new SwitchClickListener()) : mViewModelNoteAndroidViewViewOnClickListener).setValue(viewModel));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The submit listener goes to submitLayout, the note listener (a SwitchClickListener)
            // to the slot 3 container, and the close listener to backImage.
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.submitLayout, viewModelSubmitAndroidViewViewOnClickListener, false);
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.mboundView3, viewModelNoteAndroidViewViewOnClickListener, false);
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.backImage, viewModelCloseAndroidViewViewOnClickListener, false);
        }
    }
    // Listener Stub Implementations
    public static class SubmitClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.pen.viewmodel.PenClazzWriteActivityViewModel value;
        public SubmitClickListener setValue(com.sybenor.sybenor.pen.viewmodel.PenClazzWriteActivityViewModel value) {
            this.value = value;
            // Returning null for a null view model makes the caller bind no listener instead of
            // one with nothing to forward to.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The clicked view is passed on to the view model unchanged.
            this.value.onSubmitClick(arg0); 
        }
    }
    /**
     * Click target holder that forwards to onCloseClick on the stored view model.
     */
    public static class BackClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.pen.viewmodel.PenClazzWriteActivityViewModel value;
        public BackClickListener setValue(com.sybenor.sybenor.pen.viewmodel.PenClazzWriteActivityViewModel value) {
            this.value = value;
            // Returns null for a null view model so that no listener is bound.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onCloseClick(arg0); 
        }
    }
    /**
     * Click target holder that forwards to onNoteClick on the stored view model.
     */
    public static class SwitchClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.pen.viewmodel.PenClazzWriteActivityViewModel value;
        public SwitchClickListener setValue(com.sybenor.sybenor.pen.viewmodel.PenClazzWriteActivityViewModel value) {
            this.value = value;
            // Returns null for a null view model so that no listener is bound.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onNoteClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
