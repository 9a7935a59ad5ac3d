/*
 * Binds the robot search screen's views to a RobotSearchFragmentViewModel and tracks what needs
 * refreshing in a bit mask. Bits 0x1, 0x2, 0x4 and 0x8 mark changes in the four observed LiveData
 * values: loading flag, bottom tips, progress description and progress tips. Bit 0x10 marks a new
 * view model from setVm, and 0x20 marks a full refresh from invalidateAll. Setters and LiveData
 * callbacks only set bits. executeBindings later takes and clears the mask under the lock,
 * re-reads only the values whose bits are set, re-registers the LiveData observers and writes the
 * results into the views.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.robot.viewmodel.RobotSearchFragmentViewModel;

public class RobotSearchFragmentBindingImpl extends RobotSearchFragmentBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    
    /**
     * Maps the ids of the views that carry no binding expression to fixed slots 8–14 of the
     * bindings array. Slots 1–7 hold the views whose tags the constructor clears, and slot 0 holds
     * the root.
     */
    @Nullable
    private static final SparseIntArray viewIdMap;
    
    /**
     * Slot 0. Kept private because the base class has no field for the root.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    
    /**
     * Slot 6. The base class has no field for it, and the binding only gives it the retry click
     * listener.
     */
    @NonNull
    private final TextView actionButton;
    
    // click listeners, reused across bindings
    private ViewModelClickListenerC mViewModelOnRetryClickAndroidViewViewOnClickListener;
    /**
     * Each listener is created the first time a non-null model is bound. After that it is only
     * re-pointed through setValue, so later rebinds reuse the same object.
     */
    private ViewModelClickListenerA mViewModelOnBackClickAndroidViewViewOnClickListener;
    private ViewModelClickListenerB mViewModelOnCancelClickAndroidViewViewOnClickListener;
    
    /**
     * Every read and write happens inside synchronized(this), so a bit set while executeBindings
     * is running is not lost but left for the next pass.
     */
    private long pendingBindings;
    
    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.titleBar, 8);
        viewIdMap.put(R.id.title, 9);
        viewIdMap.put(R.id.container, 10);
        viewIdMap.put(R.id.searchLayout, 11);
        viewIdMap.put(R.id.robotIcon, 12);
        viewIdMap.put(R.id.buttomLayout, 13);
        viewIdMap.put(R.id.failLayout, 14);
    }
    
    public RobotSearchFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree once and fills a 15-element array, putting each
        // view at its slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, includedLayouts, viewIdMap));
    }
    
    private RobotSearchFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of LiveData slots this binding observes. It matches ids 0–3 in
        // onFieldChange and in the updateLiveDataRegistration calls.
        super(bindingComponent, root, 4
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (com.sybenor.sybenor.widget.LoadingView) bindings[7]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            );
        // With the views mapped, each bound view's tag and the root's tag are reset to null.
        this.back.setTag(null);
        this.buttomTips.setTag(null);
        this.loadingLayout.setTag(null);
        // All bits are set here until invalidateAll below narrows the mask to 0x20. Every mask in
        // executeBindings includes 0x20, so the first pass still refreshes every view.
        this.pendingBindings = -1L;
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.actionButton = (android.widget.TextView) bindings[6];
        this.actionButton.setTag(null);
        this.searchDesc.setTag(null);
        this.searchTips.setTag(null);
        this.viewSwitchChildRecyclerview.setTag(null);
        // Ties this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces, rather than adds to, any pending bits. Because 0x20 is part of the
                // masks 0x3f, 0x30, 0x31, 0x32, 0x34, 0x38 and 0x20, every view is refreshed and
                // the RecyclerView setup at the end also runs.
                pendingBindings = 32L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit means a rebind is still owed.
            if (pendingBindings != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is handled (the id its caller, RobotSearchFragment, passes), the same id
        // setVm passes to notifyPropertyChanged.
        // Returning false tells the caller this layout has no such variable.
        if (com.sybenor.sybenor.BR.viewModel == variableId) {
            // An argument of another type throws ClassCastException here. Null is accepted and
            // unbinds the model.
            setVm((com.sybenor.sybenor.robot.viewmodel.RobotSearchFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.sybenor.sybenor.robot.viewmodel.RobotSearchFragmentViewModel ViewModel) {
        // The field is assigned before the bit is set, so the pass triggered below already reads
        // the new model.
        this.mVm = ViewModel;
        synchronized(this) {
            // 0x10 lies in every section's mask, so each section re-reads from the new model. That
            // includes re-registering the LiveData, which moves the observers off the old model's
            // LiveData.
            pendingBindings |= 16L;
        }
        notifyPropertyChanged(com.sybenor.sybenor.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 is loading, 1 bottom
        // tips, 2 progress description and 3 progress tips. Returning true marks the binding
        // dirty, and unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onIsShowLoadingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onButtomTipsDataChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onProgressDescDataChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onProgressTipsDataChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onIsShowLoadingChanged(MutableLiveData<Boolean> IsShowLoading, int fieldId) {
        switch (fieldId) {
            // LiveData changes arrive with fieldId 0. Any other id is ignored and reports no
            // change.
            case 0: {
                synchronized(this) {
                        pendingBindings |= 0x1L;
                    }
                return true;
            }
        }
        return false;
    }
    private boolean onButtomTipsDataChanged(MutableLiveData<String> ButtomTipsData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Each handler sets only its own slot's bit: 0x1, 0x2, 0x4 or 0x8 for
                        // slots 0 to 3.
                        pendingBindings |= 0x2L;
                    }
                return true;
            }
        }
        return false;
    }
    private boolean onProgressDescDataChanged(MutableLiveData<String> ProgressDescData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        pendingBindings |= 0x4L;
                    }
                return true;
            }
        }
        return false;
    }
    private boolean onProgressTipsDataChanged(MutableLiveData<String> ProgressTipsData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        pendingBindings |= 0x8L;
                    }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is read and cleared under the lock. A change that arrives after this point
            // sets a fresh bit and leads to another pass instead of being lost.
            dirtyFlags = pendingBindings;
            pendingBindings = 0;
        }
        // These defaults apply when the model or a LiveData is null. A null text clears its
        // TextView, and null listeners and a null adapter are what gets passed to the views.
        int viewModelShowLoadingViewOne = 0;
        java.lang.String viewModelButtomTipsData = null;
        java.lang.String viewModelProgressTipsData = null;
        RobotSearchFragmentViewModel viewModel = this.mVm;
        java.lang.String viewModelProgressDescData = null;
        androidx.recyclerview.widget.RecyclerView.Adapter viewModelAdapter = null;
        android.view.View.OnClickListener viewModelOnRetryClickAndroidViewViewOnClickListener = null;
        ViewModelClickListenerB viewModelOnCancelClickAndroidViewViewOnClickListener = null;
        ViewModelClickListenerA viewModelOnBackClickAndroidViewViewOnClickListener = null;

        // 0x3f covers all six bits in use, so with an empty mask nothing in this block runs.
        if ((dirtyFlags & 0x3fL) != 0) {


                // The listeners and the adapter are plain getters on the model, not LiveData, so
                // they are re-read only for a new model (0x10) or a full refresh (0x20). With a
                // null model they stay null.
                if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
                    // read viewModel.onRetryClick
                    viewModelOnRetryClickAndroidViewViewOnClickListener = ((mViewModelOnRetryClickAndroidViewViewOnClickListener == null) ? (mViewModelOnRetryClickAndroidViewViewOnClickListener = new ViewModelClickListenerC()) : mViewModelOnRetryClickAndroidViewViewOnClickListener).setValue(viewModel);
                    // read viewModel.adapter
                    viewModelAdapter = viewModel.getMAdapter();
                    // read viewModel.onBackClick
                    viewModelOnBackClickAndroidViewViewOnClickListener = ((mViewModelOnBackClickAndroidViewViewOnClickListener == null) ? (mViewModelOnBackClickAndroidViewViewOnClickListener = new ViewModelClickListenerA()) : mViewModelOnBackClickAndroidViewViewOnClickListener).setValue(viewModel);
                    // read viewModel.onCancelClick
                    viewModelOnCancelClickAndroidViewViewOnClickListener = ((mViewModelOnCancelClickAndroidViewViewOnClickListener == null) ? (mViewModelOnCancelClickAndroidViewViewOnClickListener = new ViewModelClickListenerB()) : mViewModelOnCancelClickAndroidViewViewOnClickListener).setValue(viewModel);
                }
            // Example: if only isShowLoading changed, the mask is 0x1. Masks 0x3f and 0x31 match,
            // while 0x30, 0x32, 0x34 and 0x38 do not, so only loadingLayout's visibility is
            // recomputed and set.
            if ((dirtyFlags & 0x31L) != 0) {
                    LiveData<Boolean> viewModelIsShowLoading = null;

                    if (viewModel != null) {
                        // read viewModel.isShowLoading
                        viewModelIsShowLoading = viewModel.getMIsShowLoading();
                    }
                    // Moves the slot 0 observer to this LiveData, or drops it when the value is
                    // null, so later changes come back as localFieldId 0.
                    updateLiveDataRegistration(0, viewModelIsShowLoading);


                    // read ViewModel.isShowLoading.getValue()
                    boolean viewModelIsShowLoadingValue = ViewDataBinding.safeUnbox(viewModelIsShowLoading != null ? viewModelIsShowLoading.getValue() : null);
                if((dirtyFlags & 0x31L) != 0) {
                    if(viewModelIsShowLoadingValue) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read ViewModel.isShowLoading.getValue() ? View.VISIBLE : View.GONE
                    viewModelShowLoadingViewOne = ((viewModelIsShowLoadingValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x32L) != 0) {
                    LiveData<String> viewModelButtomTipsLiveData = null;

                    if (viewModel != null) {
                        // read viewModel.ButtomTipsData
                        viewModelButtomTipsLiveData = viewModel.getButtomTipsData();
                    }
                    // Slots 1, 2 and 3 follow the same pattern: register the current LiveData,
                    // then read its value, which is null when the LiveData has no value yet.
                    updateLiveDataRegistration(1, viewModelButtomTipsLiveData);


                    if (viewModelButtomTipsLiveData != null) {
                        // read ViewModel.ButtomTipsData.getValue()
                        viewModelButtomTipsData = viewModelButtomTipsLiveData.getValue();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                    LiveData<String> viewModelProgressDescLiveData = null;

                    if (viewModel != null) {
                        // read viewModel.ProgressDescData
                        viewModelProgressDescLiveData = viewModel.getProgressDescData();
                    }
                    updateLiveDataRegistration(2, viewModelProgressDescLiveData);


                    if (viewModelProgressDescLiveData != null) {
                        // read ViewModel.ProgressDescData.getValue()
                        viewModelProgressDescData = viewModelProgressDescLiveData.getValue();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                    LiveData<String> viewModelProgressTipsLiveData = null;

                    if (viewModel != null) {
                        // read viewModel.ProgressTipsData
                        viewModelProgressTipsLiveData = viewModel.getProgressTipsData();
                    }
                    updateLiveDataRegistration(3, viewModelProgressTipsLiveData);


                    if (viewModelProgressTipsLiveData != null) {
                        // read ViewModel.ProgressTipsData.getValue()
                        viewModelProgressTipsData = viewModelProgressTipsLiveData.getValue();
                    }
            }
        }
        // Runs only for a new model or a full refresh, the same cases in which the listener and
        // adapter locals were filled.
        if ((dirtyFlags & 0x30L) != 0) {

            ViewBindingAdapters.setOnClick(this.back, viewModelOnBackClickAndroidViewViewOnClickListener, false);
            ViewBindingAdapters.setOnClick(this.buttomTips, viewModelOnCancelClickAndroidViewViewOnClickListener, false);
            ViewBindingAdapters.setOnClick(this.actionButton, viewModelOnRetryClickAndroidViewViewOnClickListener, false);
            // With a null model this passes null, which detaches the list's adapter.
            this.viewSwitchChildRecyclerview.setAdapter(viewModelAdapter);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buttomTips, viewModelButtomTipsData);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.loadingLayout.setVisibility(viewModelShowLoadingViewOne);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.searchDesc, viewModelProgressDescData);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.searchTips, viewModelProgressTipsData);
        }
        // Only a full refresh (0x20) reaches this, so this RecyclerView setup runs on the first
        // pass and after each invalidateAll, not on ordinary data changes.
        if ((dirtyFlags & 0x20L) != 0) {

            this.viewSwitchChildRecyclerview.setHasFixedSize(true);
            // With no item animator, adapter changes appear without change animations.
            this.viewSwitchChildRecyclerview.setItemAnimator(null);
        }
    }
    // Listener Stub Implementations
    public static class ViewModelClickListenerA implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.robot.viewmodel.RobotSearchFragmentViewModel value;
        public ViewModelClickListenerA setValue(com.sybenor.sybenor.robot.viewmodel.RobotSearchFragmentViewModel value) {
            this.value = value;
            // Returns null for a null model, so the caller passes no listener. onClick calls value
            // directly, so this object is handed out only while value is set.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            this.value.onBackClick(arg0); 
        }
    }
    /**
     * Same shape as ViewModelClickListenerA, forwarding clicks to onCancelClick.
     */
    public static class ViewModelClickListenerB implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.robot.viewmodel.RobotSearchFragmentViewModel value;
        public ViewModelClickListenerB setValue(com.sybenor.sybenor.robot.viewmodel.RobotSearchFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            this.value.onCancelClick(arg0); 
        }
    }
    /**
     * Same shape again, forwarding clicks to onRetryClick.
     */
    public static class ViewModelClickListenerC implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.robot.viewmodel.RobotSearchFragmentViewModel value;
        public ViewModelClickListenerC setValue(com.sybenor.sybenor.robot.viewmodel.RobotSearchFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            this.value.onRetryClick(arg0); 
        }
    }
}
