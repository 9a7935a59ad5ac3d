/*
 * Binds the robot-message fragment layout to a RobotMsgFragmentViewModel and keeps four views in
 * step with it: the back button's click handler, the list adapter, the loading view, and an
 * empty-state view that swaps visibility with the list. setViewModel and two observed LiveData
 * values, loading and empty, each set one bit in mDirtyFlags and request a rebind. executeBindings
 * then snapshots and clears the bits and refreshes only the views they cover. A full invalidate,
 * as done at construction, also fills in the empty view's fixed icon and texts.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;

public class RobotMsgFragmentBindingImpl extends RobotMsgFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // titleBar, title and container get slots 5 to 7. Slots 0 to 4 are the root and the views
        // bound by expressions, with the empty view at 3.
        sViewsWithIds.put(R.id.titleBar, 5);
        sViewsWithIds.put(R.id.title, 6);
        sViewsWithIds.put(R.id.container, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final com.sybenor.sybenor.widget.CommonEmptyView mboundView3;
    // variables
    private com.sybenor.sybenor.databinding.RobotMsgFragmentBindingImpl.ViewModelClickListener mViewModelClickListener;

    public RobotMsgFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root plus the seven referenced views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private RobotMsgFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: slot 0 is the loading LiveData and slot 1 is the empty LiveData.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (com.sybenor.sybenor.widget.LoadingView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.backView.setTag(null);
        this.loadingView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The empty view has no field in the base class, so this class keeps its own reference.
        this.mboundView3 = (com.sybenor.sybenor.widget.CommonEmptyView) bindings[3];
        this.mboundView3.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Sets only bit 0x8, so the first executeBindings runs every branch.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone is enough because every mask used in executeBindings (0xf, 0xc, 0xd,
                // 0xe, 0x8) includes it.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 63, the id setViewModel announces, is accepted. Other ids return false.
        if (63 == variableId) {
            setViewModel((com.sybenor.sybenor.robot.viewmodel.RobotMsgFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sybenor.sybenor.robot.viewmodel.RobotMsgFragmentViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x4 is in masks 0xc, 0xd and 0xe. A new view model therefore refreshes the listener,
            // the adapter and both LiveData registrations, but not the empty view's fixed texts.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 goes to the loading handler, which sets bit 0x1. Slot 1 goes to the empty
        // handler, which sets bit 0x2.
        switch (localFieldId) {
            case 0 :
                return onIsShowLoadingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onIsEmptyChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onIsShowLoadingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsShowLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onIsEmptyChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsEmpty, int fieldId) {
        // Only fieldId 0, the whole value, marks the empty bit and reports a change.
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears under the lock, so bits set during the pass are kept for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> viewModelAdapter = null;
        int ViewModelIsEmptyGetValueViewVisibleViewInvisible = 0;
        int ViewModelIsEmptyGetValueViewInvisibleViewVisible = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsEmpty = null;
        boolean ViewModelIsEmptyGetValue = false;
        boolean ViewModelIsShowLoadingGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsShowLoading = null;
        int ViewModelIsShowLoadingGetValueViewVisibleViewGone = 0;
        com.sybenor.sybenor.robot.viewmodel.RobotMsgFragmentViewModel viewModel = this.viewModel;
        ViewModelClickListener viewModelClickListener = null;

        if ((dirtyFlags & 0xfL) != 0) {



                // The adapter and listener are read only when the view model changed or everything
                // was invalidated. After a LiveData-only change they stay null here, but the
                // matching 0xc block below is skipped too, so the views keep their old values.
                if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
                    // read viewModel.getMAdapter()
                    viewModelAdapter = viewModel.getMAdapter();
                    // read viewModel::onClick
                    viewModelClickListener = (((mViewModelClickListener == null) ? (mViewModelClickListener = new com.sybenor.sybenor.databinding.RobotMsgFragmentBindingImpl.ViewModelClickListener()) : (mViewModelClickListener)).setValue(viewModel));
                }
                // Example: a loading change gives dirtyFlags 0x1. It enters this block (0x1 & 0xd)
                // but not the 0xe block, so the empty LiveData is neither re-read nor
                // re-registered.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.isShowLoading
                            ViewModelIsShowLoading = viewModel.getMIsShowLoading();
                        }
                        // Moves the slot-0 observation to the current view model's loading
                        // LiveData, or to nothing when the view model is null.
                        updateLiveDataRegistration(0, ViewModelIsShowLoading);


                        if (ViewModelIsShowLoading != null) {
                            // read viewModel.isShowLoading.getValue()
                            ViewModelIsShowLoadingGetValue = ViewDataBinding.safeUnbox(ViewModelIsShowLoading.getValue());
                        }


                        // read viewModel.isShowLoading.getValue() ? View.VISIBLE : View.GONE
                        ViewModelIsShowLoadingGetValueViewVisibleViewGone = ((ViewModelIsShowLoadingGetValue) ? (View.VISIBLE) : (View.GONE)); 
                }
                if ((dirtyFlags & 0xeL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.isEmpty
                            ViewModelIsEmpty = viewModel.getMIsEmpty();
                        }
                        // Slot 1 observes the empty LiveData, so replacing the view model moves
                        // the observation to the new model's LiveData.
                        updateLiveDataRegistration(1, ViewModelIsEmpty);


                        if (ViewModelIsEmpty != null) {
                            // read viewModel.isEmpty.getValue()
                            ViewModelIsEmptyGetValue = ViewDataBinding.safeUnbox(ViewModelIsEmpty.getValue());
                        }


                        // read viewModel.isEmpty.getValue() ? View.VISIBLE : View.INVISIBLE
                        ViewModelIsEmptyGetValueViewVisibleViewInvisible = ((ViewModelIsEmptyGetValue) ? (View.VISIBLE) : (View.INVISIBLE)); 
                        // read viewModel.isEmpty.getValue() ? View.INVISIBLE : View.VISIBLE
                        ViewModelIsEmptyGetValueViewInvisibleViewVisible = ((ViewModelIsEmptyGetValue) ? (View.INVISIBLE) : (View.VISIBLE));
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            ViewBindingAdapters.setOnClick(this.backView, viewModelClickListener, false);
            this.recyclerView.setAdapter(viewModelAdapter);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.loadingView.setVisibility(ViewModelIsShowLoadingGetValueViewVisibleViewGone);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // These fixed settings run only on a full invalidate: the no-data icon, the retry
            // button text with the button hidden, and the empty message text.
            this.mboundView3.setIconRes(AppCompatResources.getDrawable(this.mboundView3.getContext(), R.drawable.empty_no_data));
            this.mboundView3.setOptBtnTxt(this.mboundView3.getResources().getString(R.string.update_retry));
            this.mboundView3.setOptBtnVisible(false);
            this.mboundView3.setText(this.mboundView3.getResources().getString(R.string.course_empty));
            this.recyclerView.setHasFixedSize(true);
            this.recyclerView.setItemAnimator(null);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.mboundView3.setVisibility(ViewModelIsEmptyGetValueViewVisibleViewInvisible);
            this.recyclerView.setVisibility(ViewModelIsEmptyGetValueViewInvisibleViewVisible);
        }
    }
    // Listener Stub Implementations
    public static class ViewModelClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.robot.viewmodel.RobotMsgFragmentViewModel value;
        public ViewModelClickListener setValue(com.sybenor.sybenor.robot.viewmodel.RobotMsgFragmentViewModel value) {
            this.value = value;
            // Returning null for a null view model makes the caller clear the back button's click
            // handler.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards each click to the view model set at the last bind.
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isShowLoading
        flag 1 (0x2L): viewModel.isEmpty
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
