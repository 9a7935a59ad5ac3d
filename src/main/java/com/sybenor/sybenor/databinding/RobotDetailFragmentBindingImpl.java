/*
 * Binds RobotDetailFragmentViewModel to the robot detail views: the back button's click, the list
 * adapter, the loading view's visibility and the search tips text. Its state is the dirty-bit word
 * mDirtyFlags, guarded by synchronized(this). setVm and the two LiveData change callbacks set bits
 * and request a rebind. executeBindings later snapshots and clears the word, reads the view model
 * and applies only the updates whose mask overlaps the snapshot. The two LiveData fields are local
 * fields 0 and 1, registered during executeBindings and reported back through onFieldChange.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public class RobotDetailFragmentBindingImpl extends RobotDetailFragmentBinding {

    /**
     * There are no included layouts. sViewsWithIds gives indices 5 to 8 of the bindings array to
     * views found by id, while indices 0 to 4 hold the root and the views that carry binding
     * expressions.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 5);
        sViewsWithIds.put(R.id.title, 6);
        sViewsWithIds.put(R.id.container, 7);
        sViewsWithIds.put(R.id.robotIcon, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Cached click listener, created on the first bind with a non-null view model and reused
     * afterwards; setValue only swaps its target view model.
     */
    private RobotDetailFragmentBindingImpl.RobotDetailFragmentClickListener mViewModelOnBackClickAndroi;

    public RobotDetailFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and fills an array of 9 views, one for each index
        // read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private RobotDetailFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable local fields: 0 for isShowLoading and 1 for robotName.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (com.sybenor.sybenor.widget.LoadingView) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        // Clears the tags that marked the bound views for mapping; robotIcon, container, titleView
        // and titleBar are found by id and are not touched.
        this.backButton.setTag(null);
        this.loadingView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.searchTips.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit 0x8 so the first executeBindings applies every binding,
        // including the one-time RecyclerView settings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: 0x8 alone already selects every block in executeBindings,
                // since it is inside masks 0xd, 0xc, 0xe and 0x8.
                mDirtyFlags = 0x8L;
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

    /**
     * Returns false for any id other than 55, so the caller can tell the variable does not belong
     * to this layout.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 55 is the variable id of the view model
        if (55 == variableId) {
            setVm((com.sybenor.sybenor.robot.viewmodel.RobotDetailFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.sybenor.sybenor.robot.viewmodel.RobotDetailFragmentViewModel ViewModel) {
        this.mVm = ViewModel;
        synchronized(this) {
            // Bit 0x4 forces everything derived from the view model to be read again, because
            // masks 0xd, 0xc and 0xe all include it.
            mDirtyFlags |= 0x4L;
        }
        // Tells observers of this binding that the vm property changed, then schedules the rebind.
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot given to updateLiveDataRegistration: 0 is the loading flag
        // and 1 is the robot name; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeIsShowLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeRobotName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIsShowLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsShowLoading, int fieldId) {
        // LiveData changes arrive with fieldId 0; returning true marks the binding dirty so a
        // rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRobotName(androidx.lifecycle.MutableLiveData<java.lang.String> RobotName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags under the lock. A change that arrives while views are being
        // updated then sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String robotNameValue = null;
        int isShowLoadingGetValueViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> isShowLoadingGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> robotName = null;
        RobotDetailFragmentBindingImpl.RobotDetailFragmentClickListener viewModelOnBackClickAndroi = null;
        androidx.recyclerview.widget.RecyclerView.Adapter recyclerViewAdapterValue = null;
        com.sybenor.sybenor.robot.viewmodel.RobotDetailFragmentViewModel viewModel = this.mVm;
        boolean isShowLoadingGetValueViewModel = false;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is isShowLoading 0x1, viewModel 0x4 and full 0x8 combined. Example: if only
            // robotName changed, dirtyFlags is 0x2 and 0x2 & 0xd is 0, so the loading LiveData is
            // not read again and the visibility is left alone.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isShowLoading
                        isShowLoadingGetValue = viewModel.getMIsShowLoading();
                    }
                    // Registering the LiveData as local field 0 routes its changes to
                    // onFieldChange(0, ...). Passing null, as when the view model is null, drops
                    // the earlier registration.
                    updateLiveDataRegistration(0, isShowLoadingGetValue);


                    // read safeUnbox(viewModel.isShowLoading.getValue())
                    isShowLoadingGetValueViewModel = safeUnbox(isShowLoadingGetValue != null ? isShowLoadingGetValue.getValue() : null);
                if((dirtyFlags & 0xdL) != 0) {
                    if(isShowLoadingGetValueViewModel) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                // read safeUnbox(viewModel.isShowLoading.getValue())?View.VISIBLE:View.GONE
                isShowLoadingGetValueViewVISIBLEViewGONE = (isShowLoadingGetValueViewModel ? View.VISIBLE : View.GONE);
            }
            // 0xc is viewModel 0x4 and full 0x8 combined, so the listener and adapter are read
            // again only when the view model itself changes, never when one of its LiveData values
            // does.
            if ((dirtyFlags & 0xcL) != 0) {

                    if (viewModel != null) {
                        // read viewModel::onBackClick
                        viewModelOnBackClickAndroi = ((mViewModelOnBackClickAndroi == null) ? (mViewModelOnBackClickAndroi = new RobotDetailFragmentClickListener()) : mViewModelOnBackClickAndroi).setValue(viewModel);
                        // read viewModel.adapter
                        recyclerViewAdapterValue = viewModel.getMAdapter();
                    }
            }
            // 0xe is robotName 0x2, viewModel 0x4 and full 0x8 combined.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.robotName
                        robotName = viewModel.getMRobotName();
                    }
                    // Slot 1 matches the robotName case in onFieldChange. A null LiveData leaves
                    // robotNameValue null, so the text is set to null.
                    updateLiveDataRegistration(1, robotName);


                    if (robotName != null) {
                        // read viewModel.robotName.getValue()
                        robotNameValue = robotName.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {

            // When the view model is null, both the click listener and the adapter passed here are
            // null.
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.backButton, viewModelOnBackClickAndroi, false);
            this.recyclerView.setAdapter(recyclerViewAdapterValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            ((android.view.View) this.loadingView).setVisibility(isShowLoadingGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // robotNameValue is null if the view model, its robotName LiveData or that LiveData's
            // value is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.searchTips, robotNameValue);
        }
        // Only a full rebind reaches this block, so these fixed RecyclerView settings run after
        // construction or invalidateAll, not on every data change.
        if ((dirtyFlags & 0x8L) != 0) {

            this.recyclerView.setHasFixedSize(true);
            this.recyclerView.setItemAnimator(null);
        }
    }
    // Listener Stub Implementations
    public static class RobotDetailFragmentClickListener implements android.view.View.OnClickListener{
        /**
         * Target of the click, set through setValue before the listener is handed to the back
         * button.
         */
        private com.sybenor.sybenor.robot.viewmodel.RobotDetailFragmentViewModel value;
        /**
         * Returns null for a null view model, so no listener is installed; otherwise returns this
         * listener so the call can feed setOnClick directly.
         */
        public RobotDetailFragmentClickListener setValue(com.sybenor.sybenor.robot.viewmodel.RobotDetailFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the view model's onBackClick.
            this.value.onBackClick(arg0); 
        }
    }
    // dirty flags: 0x1 isShowLoading, 0x2 robotName, 0x4 viewModel, 0x8 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
