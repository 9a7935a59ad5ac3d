/*
 * Binds a robot-info fragment layout to a RobotInfoFragmentViewModel. Setting the view model, or a
 * change in its loading LiveData, sets a bit in mDirtyFlags and asks for a rebind. executeBindings
 * later takes and clears those bits under the lock and applies only the parts they cover: the back
 * button's click listener and the list adapter when the view model changes, the loading view's
 * visibility when the loading value changes, and one-time list setup after a full invalidate. A
 * reused ViewModelClickListener forwards back-button clicks to the view model's onClick.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;

public class RobotInfoFragmentBindingImpl extends RobotInfoFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.titleBar, 4);
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(R.id.container, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private com.sybenor.sybenor.databinding.RobotInfoFragmentBindingImpl.ViewModelClickListener mViewModelClickListener;

    public RobotInfoFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills a 7-slot array, one slot per view this binding
        // references, indexed as above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private RobotInfoFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields: slot 0 holds the isShowLoading LiveData
        // registered in executeBindings.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (com.sybenor.sybenor.widget.LoadingView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        // Clears the tags that mapBindings used to find these views, now that the views are held
        // in fields.
        this.backButton.setTag(null);
        this.loadingLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.childRecyclerView.setTag(null);
        setRootTag(root);
        // Marks only the full-invalidate bit, so the first executeBindings runs every branch,
        // including the one-time RecyclerView setup.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x4 alone is enough because every mask in
                // executeBindings (0x7, 0x6, 0x4) includes it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any pending bit, including the all-ones start value, means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 62 is accepted, the same id setViewModel announces. Any other id
        // returns false and leaves the binding unchanged.
        if (62 == variableId) {
            setViewModel((com.sybenor.sybenor.robot.viewmodel.RobotInfoFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sybenor.sybenor.robot.viewmodel.RobotInfoFragmentViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x2 makes the next executeBindings rebind the click listener and adapter, and
            // re-register the loading LiveData, from the new view model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the isShowLoading LiveData. Any other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onIsShowLoadingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onIsShowLoadingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsShowLoading, int fieldId) {
        // Only fieldId 0, the whole value, sets loading bit 0x1 and reports a change that leads to
        // a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the flags under the lock. Changes that arrive while bindings
            // run set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int ViewModelIsShowLoadingGetValueViewVisibleViewGone = 0;
        boolean ViewModelIsShowLoadingGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsShowLoading = null;
        com.sybenor.sybenor.robot.viewmodel.RobotInfoFragmentViewModel viewModel = this.viewModel;
        androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> viewModelAdapter = null;
        ViewModelClickListener viewModelClickListener = null;

        // Example: the loading LiveData fires, so dirtyFlags is 0x1. This block re-reads its value
        // because 0x1 & 0x7 is non-zero. The 0x6 block is skipped, so the adapter and listener
        // stay as they are, and only loadingLayout's visibility is rewritten.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.isShowLoading
                    ViewModelIsShowLoading = viewModel.getMIsShowLoading();
                }
                // Observes the current view model's LiveData in slot 0 in place of the previous
                // one. With a null view model, the null argument leaves nothing observed.
                updateLiveDataRegistration(0, ViewModelIsShowLoading);


                if (ViewModelIsShowLoading != null) {
                    // read viewModel.isShowLoading.getValue()
                    ViewModelIsShowLoadingGetValue = ViewDataBinding.safeUnbox(ViewModelIsShowLoading.getValue());
                }


                // read viewModel.isShowLoading.getValue() ? View.VISIBLE : View.GONE
                ViewModelIsShowLoadingGetValueViewVisibleViewGone = ((ViewModelIsShowLoadingGetValue) ? (View.VISIBLE) : (View.GONE)); 
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null view model, the adapter and listener stay null, so the back button
                // loses its click handler and the list loses its adapter.
                if (viewModel != null) {
                    // read viewModel.getMAdapter()
                    viewModelAdapter = viewModel.getMAdapter();
                    // read viewModel::onClick
                    viewModelClickListener = (((mViewModelClickListener == null) ? (mViewModelClickListener = new com.sybenor.sybenor.databinding.RobotInfoFragmentBindingImpl.ViewModelClickListener()) : (mViewModelClickListener)).setValue(viewModel));
                }

                ViewBindingAdapters.setOnClick(this.backButton, viewModelClickListener, false);
                this.childRecyclerView.setAdapter(viewModelAdapter);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.loadingLayout.setVisibility(ViewModelIsShowLoadingGetValueViewVisibleViewGone);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only after invalidateAll: the list gets a fixed size and no item animations.
            this.childRecyclerView.setHasFixedSize(true);
            this.childRecyclerView.setItemAnimator(null);
        }
    }
    // Listener Stub Implementations
    public static class ViewModelClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.robot.viewmodel.RobotInfoFragmentViewModel value;
        public ViewModelClickListener setValue(com.sybenor.sybenor.robot.viewmodel.RobotInfoFragmentViewModel value) {
            this.value = value;
            // Returning null for a null view model lets the caller clear the click handler instead
            // of installing a listener with nothing to call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards each click to the view model held at the last bind.
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isShowLoading
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
