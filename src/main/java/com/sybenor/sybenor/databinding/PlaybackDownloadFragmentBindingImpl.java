/*
 * Binds the playback download screen's layout to a PlaybackDownloadFragmentViewModel. The
 * constructor maps the inflated view tree into a bindings array, passes the named views to the
 * base class and calls invalidateAll. setViewModel and the two LiveData callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * object lock, then updates only the views whose masks overlap them: showLoading sets the loading
 * view's visibility, managerStatus sets the manage button's text, and the view model supplies the
 * list adapter and three cached click listeners, while the empty view is filled once on full
 * invalidation.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

/**
 * Keeps two pieces of state: the dirty bit set that marks what must be rebound, and one reusable
 * listener object for each click target.
 */
public class PlaybackDownloadFragmentBindingImpl extends PlaybackDownloadFragmentBinding  {

    /**
     * Null because the layout pulls in no included layouts, so mapBindings has no included
     * bindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for views that have an id but no tag, so
     * mapBindings can still find them; the tagged views take slots 0 to 6.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // For example, the view with id titleBar lands in bindings[7], which the private
        // constructor passes to the base class as its last view argument.
        sViewsWithIds.put(R.id.titleBar, 7);
        sViewsWithIds.put(R.id.title, 8);
        sViewsWithIds.put(R.id.refreshLayout, 9);
        sViewsWithIds.put(R.id.bottomLayout, 10);
        sViewsWithIds.put(R.id.downloadStateBtn, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Held only here, not in the base class, because the only thing ever done to it is the
     * visibility write at the end of executeBindings.
     */
    @NonNull
    private final com.sybenor.sybenor.widget.LoadingView loadingView;
    // variables
    private ToggleClickListener mViewModelOnSelectAllClickAndroidView;
    private DownloadClickListener mViewModelOnManageClickAndroidViewView;
    private RetryClickListener mViewModelOnBackClickAndroidViewView;

    /**
     * mapBindings walks the root view and fills an array of 12 slots, one for each tagged or
     * id-mapped view, which the private constructor then unpacks.
     */
    public PlaybackDownloadFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private PlaybackDownloadFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: slot 0 is showLoading and slot 1 is
        // managerStatus, matching the ids used in updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (com.sybenor.sybenor.playback.view.PlaybackDownloadBtnStateView) bindings[11]
            , (com.sybenor.sybenor.widget.CommonEmptyView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            );
        // Clearing the tags the layout set on bound views stops them from being mistaken for
        // unbound tagged views later; the root tag is set separately by setRootTag.
        this.allChooseView.setTag(null);
        this.back.setTag(null);
        this.emptyView.setTag(null);
        this.listLayout.setTag(null);
        this.managerView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.loadingView = (com.sybenor.sybenor.widget.LoadingView) bindings[6];
        this.loadingView.setTag(null);
        // Tags the root with this binding so a later lookup from the root view returns this same
        // object.
        setRootTag(root);
        // Schedules the first bind, so the views get their values even if no view model is ever
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 3 (0x8), yet every section of executeBindings runs: the masks
                // 0xd, 0xc and 0xe all contain 0x8, and the one-time empty-view setup checks 0x8
                // alone.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means some view still shows stale data.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 50 is accepted; any other id returns false and leaves the binding
        // unchanged, which lets a caller tell whether this binding has that variable.
        if (50 == variableId) {
            setViewModel((com.sybenor.sybenor.playback.viewmodel.PlaybackDownloadFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sybenor.sybenor.playback.viewmodel.PlaybackDownloadFragmentViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Flag 2 (0x4) lies inside masks 0xd, 0xc and 0xe, so a new view model rebinds the
            // loading view, listeners, adapter and manage text, but not the empty view.
            mDirtyFlags |= 0x4L;
        }
        // Tells observers of this binding that variable 50 changed, then asks for a rebind that
        // runs executeBindings later.
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId picks which registered LiveData fired, using the slot numbers given to
        // updateLiveDataRegistration; unknown slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelManagerStatus((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelShowLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowLoading, int fieldId) {
        // Only fieldId 0, a change to the whole value, marks flag 0 (0x1); returning true tells
        // the base class a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelManagerStatus(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelManagerStatus, int fieldId) {
        // Same pattern as showLoading, but it sets flag 1 (0x2), which only the managerStatus
        // section (mask 0xe) checks.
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
        // The bits are copied and cleared under the lock, so a change that arrives while the views
        // are being updated sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelShowLoadingViewVISIBLEViewGONE = 0;
        java.lang.String viewModelManagerStatusBooleanTrueStringXmlResourcesDownload_status_normalStringXmlResourcesDownload_status_manager = null;
        android.graphics.drawable.Drawable androidxDatabindingViewDataBindingSafeUnboxViewModelShowLoadingBooleanJavaLangBooleanTrueDrawableDrawableEmptyNoCourse = null;
        com.sybenor.sybenor.playback.viewmodel.PlaybackDownloadFragmentViewModel viewModel = this.viewModel;
        boolean viewModelShowLoadingGetValueAndroidDatabindingViewDataBindingSafeUnboxViewModelShowLoadingGetValue = false;
        boolean viewModelManagerStatusGetValueAndroidDatabindingViewDataBindingSafeUnboxViewModelManagerStatusGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelShowLoading = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelManagerStatus = null;
        ToggleClickListener viewModelOnSelectAllClickAndroidViewView = null;
        DownloadClickListener viewModelOnManageClickAndroidViewView = null;
        RetryClickListener viewModelOnBackClickAndroidViewView = null;
        androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> viewModelAdapter = null;

        // 0xf covers all four input flags; if none is set there is nothing to recompute.
        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xd means this runs when showLoading fired (0x1), the view model changed (0x4)
            // or everything was invalidated (0x8).
            if ((dirtyFlags & 0xdL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.showLoading
                        viewModelShowLoading = viewModel.getShowLoading();
                    }
                    // Re-registers slot 0 with whatever LiveData the current view model returns,
                    // so after a view model swap the new LiveData is the one observed.
                    updateLiveDataRegistration(0, viewModelShowLoading);


                    // safeUnbox turns a null Boolean into false, so a missing view model, missing
                    // LiveData or null value all leave the loading view GONE.
                    if (viewModelShowLoading != null) {
                        // read viewModel.showLoading.getValue()
                        viewModelShowLoadingGetValueAndroidDatabindingViewDataBindingSafeUnboxViewModelShowLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowLoading.getValue());
                    }
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelShowLoadingGetValueAndroidDatabindingViewDataBindingSafeUnboxViewModelShowLoadingGetValue) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showLoading.getValue()) ? View.VISIBLE : View.GONE
                    viewModelShowLoadingViewVISIBLEViewGONE = ((viewModelShowLoadingGetValueAndroidDatabindingViewDataBindingSafeUnboxViewModelShowLoadingGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Mask 0xc leaves out both LiveData flags, so a LiveData change never rebuilds the
            // listeners or replaces the adapter.
            if ((dirtyFlags & 0xcL) != 0) {

                    if (viewModel != null) {
                        // read (viewModel::onManageClick).setValue(viewModel)
                        viewModelOnManageClickAndroidViewView = (((mViewModelOnManageClickAndroidViewView == null) ? (mViewModelOnManageClickAndroidViewView = new DownloadClickListener()) : mViewModelOnManageClickAndroidViewView).setValue(viewModel));
                    }

                    if (viewModel != null) {
                        // read (viewModel::onSelectAllClick).setValue(viewModel)
                        viewModelOnSelectAllClickAndroidViewView = (((mViewModelOnSelectAllClickAndroidView == null) ? (mViewModelOnSelectAllClickAndroidView = new ToggleClickListener()) : mViewModelOnSelectAllClickAndroidView).setValue(viewModel));
                    }

                    if (viewModel != null) {
                        // read (viewModel::onBackClick).setValue(viewModel)
                        viewModelOnBackClickAndroidViewView = (((mViewModelOnBackClickAndroidViewView == null) ? (mViewModelOnBackClickAndroidViewView = new RetryClickListener()) : mViewModelOnBackClickAndroidViewView).setValue(viewModel));
                    }
                    // The adapter is read once per view model; changes inside the adapter itself
                    // are not tracked by this binding.
                    if (viewModel != null) {
                        // read viewModel.adapter
                        viewModelAdapter = viewModel.getAdapter();
                    }
            }
            // Mask 0xe means this runs when managerStatus fired (0x2), the view model changed or
            // everything was invalidated.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.managerStatus
                        viewModelManagerStatus = viewModel.getManagerStatus();
                    }
                    updateLiveDataRegistration(1, viewModelManagerStatus);


                    if (viewModelManagerStatus != null) {
                        // read viewModel.managerStatus.getValue()
                        viewModelManagerStatusGetValueAndroidDatabindingViewDataBindingSafeUnboxViewModelManagerStatusGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelManagerStatus.getValue());
                    }
                if((dirtyFlags & 0xeL) != 0) {
                    if(viewModelManagerStatusGetValueAndroidDatabindingViewDataBindingSafeUnboxViewModelManagerStatusGetValue) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.managerStatus.getValue())  ? @string/download_status_normal : @string/download_status_manager
                    viewModelManagerStatusBooleanTrueStringXmlResourcesDownload_status_normalStringXmlResourcesDownload_status_manager = ((viewModelManagerStatusGetValueAndroidDatabindingViewDataBindingSafeUnboxViewModelManagerStatusGetValue) ? (managerView.getResources().getString(R.string.download_status_normal)) : (managerView.getResources().getString(R.string.download_status_manager)));
            }
        }
        // All three click targets and the list adapter are applied together because they share the
        // same mask and the same source, the view model.
        if ((dirtyFlags & 0xcL) != 0) {

            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.allChooseView, viewModelOnSelectAllClickAndroidViewView, false);
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.back, viewModelOnBackClickAndroidViewView, false);
            this.listLayout.setAdapter(viewModelAdapter);
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.managerView, viewModelOnManageClickAndroidViewView, false);
        }
        // Flag 3 is set only by invalidateAll, so the empty view's icon, hidden option button and
        // text are written once per full invalidation and never depend on the view model.
        if ((dirtyFlags & 0x8L) != 0) {

                    androidxDatabindingViewDataBindingSafeUnboxViewModelShowLoadingBooleanJavaLangBooleanTrueDrawableDrawableEmptyNoCourse = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.emptyView.getContext(), R.drawable.empty_no_course);

                this.emptyView.setIconRes(androidxDatabindingViewDataBindingSafeUnboxViewModelShowLoadingBooleanJavaLangBooleanTrueDrawableDrawableEmptyNoCourse);
                this.emptyView.setOptBtnVisible(false);
            this.emptyView.setText(this.emptyView.getResources().getString(R.string.download_course_empty));
        }
        // Shares the managerStatus mask, so the text is rewritten whenever that LiveData or the
        // view model changes.
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.managerView, viewModelManagerStatusBooleanTrueStringXmlResourcesDownload_status_normalStringXmlResourcesDownload_status_manager);
        }
        // Shares the showLoading mask, so only changes that could alter the loading state touch
        // this view's visibility.
        if ((dirtyFlags & 0xdL) != 0) {

            this.loadingView.setVisibility(viewModelShowLoadingViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    public static class DownloadClickListener implements android.view.View.OnClickListener{
        /**
         * The view model that clicks are forwarded to; it is replaced on each rebind of the click
         * section.
         */
        private com.sybenor.sybenor.playback.viewmodel.PlaybackDownloadFragmentViewModel value;
        /**
         * Returns null for a null view model so the caller can clear the click handler, and
         * returns this otherwise, letting the same object be reused.
         */
        public DownloadClickListener setValue(com.sybenor.sybenor.playback.viewmodel.PlaybackDownloadFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click, with the clicked view, to the view model's onManageClick.
            this.value.onManageClick(arg0); 
        }
    }
    /**
     * Bound to allChooseView; each click is forwarded to the view model's onSelectAllClick.
     */
    public static class ToggleClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.playback.viewmodel.PlaybackDownloadFragmentViewModel value;
        public ToggleClickListener setValue(com.sybenor.sybenor.playback.viewmodel.PlaybackDownloadFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSelectAllClick(arg0); 
        }
    }
    /**
     * Bound to the back view; each click is forwarded to the view model's onBackClick.
     */
    public static class RetryClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.playback.viewmodel.PlaybackDownloadFragmentViewModel value;
        public RetryClickListener setValue(com.sybenor.sybenor.playback.viewmodel.PlaybackDownloadFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onBackClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.showLoading
        flag 1 (0x2L): viewModel.managerStatus
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.managerStatus.getValue()) is false
        flag 5 (0x20L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.managerStatus.getValue()) is true
        flag 6 (0x40L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showLoading.getValue()) is false
        flag 7 (0x80L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showLoading.getValue()) is true
    flag mapping end*/
}
