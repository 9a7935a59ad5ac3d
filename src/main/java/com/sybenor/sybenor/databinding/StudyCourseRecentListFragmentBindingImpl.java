/*
 * Keeps the recent-course list screen in step with its view model. It sets the list adapter, a
 * refresh listener and a back-click listener, shows or hides the loading and empty views, and
 * drives the refresh indicator. Three LiveData Boolean values of the view model are observed as
 * local fields 0, 1 and 2. A change in one of them, a new view model or a full invalidation sets
 * bits in mDirtyFlags. executeBindings then reads and clears those bits and updates only the views
 * whose mask overlaps them. The methods here read and write mDirtyFlags under the object's lock.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class StudyCourseRecentListFragmentBindingImpl extends StudyCourseRecentListFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry an id but take part in no binding expression are mapped by id into the
        // bindings array: the title bar goes to slot 6 and the title text to slot 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 6);
        sViewsWithIds.put(R.id.title, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private RefreshListener mViewModelRefreshListenerForRefreshAndLoadMoreListener;
    /**
     * Both listener objects are created on first need in executeBindings and reused on later
     * passes; only the view model they forward to is swapped through setValue.
     */
    private BackClickListener mViewModelOnBackClickkAndroidViewViewOnClickListener;
    /**
     * Gives the refresh layout one stable listener object that forwards each refresh callback to
     * the current view model's onRefresh.
     */
    public static class RefreshListener implements com.scwang.smart.refresh.layout.listener.OnRefreshListener {
        private com.sybenor.sybenor.study.viewmodel.StudyCourseRecentListFragmentViewModel value;
        @Override
        public void onRefresh(@NonNull RefreshLayout arg0) {
            this.value.onRefresh(arg0); 
        }

        public RefreshListener setValue(com.sybenor.sybenor.study.viewmodel.StudyCourseRecentListFragmentViewModel value) {
            this.value = value;
            // Returning null when there is no view model lets the caller pass null to the refresh
            // layout instead of a listener whose target is null.
            return value == null ? null : this;
        }
    }
    /**
     * Same forwarding pattern for the back button: each click goes to the held view model's
     * onBackClick with the clicked view.
     */
    public static class BackClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.study.viewmodel.StudyCourseRecentListFragmentViewModel value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onBackClick(arg0); 
        }

        public BackClickListener setValue(com.sybenor.sybenor.study.viewmodel.StudyCourseRecentListFragmentViewModel value) {
            this.value = value;
            // As with RefreshListener, a null view model yields null, so no click listener
            // pointing at null is handed out.
            return value == null ? null : this;
        }
    }
    
    public StudyCourseRecentListFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout has 8 bound views; mapBindings fills an array of that length, and the private
        // constructor casts the slots by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private StudyCourseRecentListFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed local fields. Slot order must match the casts: 1 back, 4
        // empty, 3 list, 5 loading, 2 refresh, 7 title, 6 title bar.
        super(bindingComponent, root, 3
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.sybenor.sybenor.widget.CommonEmptyView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.sybenor.sybenor.widget.LoadingView) bindings[5]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            );
        // Tags used to locate the bound views are reset to null here, including the root's own at
        // 182.
        this.backButton.setTag(null);
        this.emptyView.setTag(null);
        this.listView.setTag(null);
        this.loadingView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.refreshLayout.setTag(null);
        // Stores this binding on the root view so the view can later be mapped back to it.
        setRootTag(root);
        // Marks everything dirty and schedules the first pass, so the views get their initial
        // state even before a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 4 is set, but every mask in executeBindings contains 0x10. For
                // example, 0x10 & 0x19 is nonzero, so one bit makes all sections run.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left over, including one set by a LiveData change that has not been bound
            // yet, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than 94 returns false, telling the caller the variable does not belong to
        // this layout; a value of the wrong type for 94 fails with ClassCastException at the cast.
        boolean variableSet = true;
        // 94 is the variable id of viewModel
        if (94 == variableId) {
            setViewModel((com.sybenor.sybenor.study.viewmodel.StudyCourseRecentListFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCourseRecentListFragmentViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is in every mask that depends on the view model but not in the 0x10-only
            // check. A new view model therefore refreshes the adapter, listeners, visibilities and
            // refresh state, but leaves the empty view's icon and text alone.
            mDirtyFlags |= 0x8L;
        }
        // Tells property observers of this binding that viewModel changed before the rebind is
        // scheduled.
        notifyPropertyChanged(94);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings: 0
        // loading, 1 empty, 2 refreshing. An unknown slot returns false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsShowLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelIsShowEmpty((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelIsRefreshing((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsShowLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsShowLoading, int fieldId) {
        // Only fieldId 0, which stands for the whole value, is handled; it sets flag 0x1 and
        // returns true so the base class schedules a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsShowEmpty(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsShowEmpty, int fieldId) {
        // A change to the empty LiveData sets 0x2, which is picked up only by the 0x1a mask.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsRefreshing(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsRefreshing, int fieldId) {
        // A change to the refreshing LiveData sets 0x4, which is picked up only by the 0x1c mask.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear in one locked step. A change that arrives while the views are being
        // updated sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals are applied only by the block whose mask also computed them, so their
        // starting values never reach a view.
        int viewModelIsShowLoadingViewVISIBLEViewGONE = 0;
        boolean viewModelIsShowLoadingGetValue = false;
        androidx.recyclerview.widget.RecyclerView.Adapter viewModelAdapter = null;
        int viewModelIsShowEmptyViewVISIBLEViewGONE = 0;
        RefreshListener viewModelRefreshListenerForRefreshAndLoadMoreListener = null;
        com.sybenor.sybenor.study.viewmodel.StudyCourseRecentListFragmentViewModel viewModel = this.viewModel;
        android.view.View.OnClickListener viewModelOnBackClickkAndroidViewViewOnClickListener = null;
        boolean viewModelIsShowEmptyGetValue = false;
        boolean viewModelIsRefreshingGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsRefreshing = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsShowLoading = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsShowEmpty = null;

        // 0x1f is the union of the source flags 0 to 4.
        if ((dirtyFlags & 0x1fL) != 0) {

            // 0x19 = loading LiveData (0x1) | view model (0x8) | all (0x10).
            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isShowLoading
                    viewModelIsShowLoading = viewModel.getMIsShowLoading();
                }
                // Each pass ties slot 0 to whatever LiveData the current view model returns; with
                // null the slot is left unobserved.
                updateLiveDataRegistration(0, viewModelIsShowLoading);


                if (viewModelIsShowLoading != null) {
                    // read viewModel.isShowLoading.getValue()
                    viewModelIsShowLoadingGetValue = safeUnbox(viewModelIsShowLoading.getValue());
                }
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelIsShowLoadingGetValue) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                    // read viewModel.isShowLoading.getValue() ? View.VISIBLE : View.GONE
                    viewModelIsShowLoadingViewVISIBLEViewGONE = ((viewModelIsShowLoadingGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
                // 0x18 = view model | all. The adapter and both listeners depend only on which
                // view model is bound, not on any LiveData.
                if ((dirtyFlags & 0x18L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.adapter
                        viewModelAdapter = viewModel.getMAdapter();


                    }

                        // read (viewModel == null) ? null : viewModel::onRefresh
                        viewModelRefreshListenerForRefreshAndLoadMoreListener = (((viewModel == null) ? null : (((mViewModelRefreshListenerForRefreshAndLoadMoreListener == null) ? (mViewModelRefreshListenerForRefreshAndLoadMoreListener = new RefreshListener()) : mViewModelRefreshListenerForRefreshAndLoadMoreListener).setValue(viewModel))));
                        // read (viewModel == null) ? null : viewModel::onBackClick
                        viewModelOnBackClickkAndroidViewViewOnClickListener = (((viewModel == null) ? null : (((mViewModelOnBackClickkAndroidViewViewOnClickListener == null) ? (mViewModelOnBackClickkAndroidViewViewOnClickListener = new BackClickListener()) : mViewModelOnBackClickkAndroidViewViewOnClickListener).setValue(viewModel))));
                }
                // 0x1a = empty LiveData | view model | all; same steps as the loading block,
                // giving the empty view's visibility.
                if ((dirtyFlags & 0x1aL) != 0) {



                if (viewModel != null) {
                    // read viewModel.isShowEmpty
                    viewModelIsShowEmpty = viewModel.getMIsShowEmpty();
                }
                updateLiveDataRegistration(1, viewModelIsShowEmpty);


                if (viewModelIsShowEmpty != null) {
                    // read viewModel.isShowEmpty.getValue()
                    viewModelIsShowEmptyGetValue = safeUnbox(viewModelIsShowEmpty.getValue());
                }
                if((dirtyFlags & 0x1aL) != 0) {
                    if(viewModelIsShowEmptyGetValue) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                    // read viewModel.isShowEmpty.getValue() ? View.VISIBLE : View.GONE
                    viewModelIsShowEmptyViewVISIBLEViewGONE = ((viewModelIsShowEmptyGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // 0x1c = refreshing LiveData | view model | all. The value is read from the view
                // model's isLoading() LiveData and kept as a plain boolean, false when absent.
                if ((dirtyFlags & 0x1cL) != 0) {



                if (viewModel != null) {
                    // read viewModel.isRefreshing
                    viewModelIsRefreshing = viewModel.isLoading();
                }
                // Ties slot 2 to the current LiveData, so its changes arrive as onFieldChange case
                // 2.
                updateLiveDataRegistration(2, viewModelIsRefreshing);


                if (viewModelIsRefreshing != null) {
                    // read viewModel.isRefreshing.getValue()
                    viewModelIsRefreshingGetValue = safeUnbox(viewModelIsRefreshing.getValue());
                }
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {

            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.backButton, viewModelOnBackClickkAndroidViewViewOnClickListener, false);
            // With no view model the adapter is null, which detaches any adapter the list held.
            this.listView.setAdapter(viewModelAdapter);
            com.sybenor.sybenor.base.mvvm.bindingadapters.SmartRefreshBindingAdapter.setRefreshListener(this.refreshLayout, viewModelRefreshListenerForRefreshAndLoadMoreListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.emptyView.setVisibility(viewModelIsShowEmptyViewVISIBLEViewGONE);
        }
        // Only a full invalidation (0x10) sets the empty view's drawable and tip text, since they
        // come from resources and not from the view model.
        if ((dirtyFlags & 0x10L) != 0) {

            this.emptyView.setIconRes(AppCompatResources.getDrawable(this.emptyView.getContext(), R.drawable.study_course_list_empty));
            this.emptyView.setText(this.emptyView.getResources().getString(R.string.study_course_empty_tip));
        }
        // Runs on a loading change, a new view model or a full pass; the value is VISIBLE only
        // when the LiveData holds true.
        if ((dirtyFlags & 0x19L) != 0) {

            this.loadingView.setVisibility(viewModelIsShowLoadingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Passes the refreshing state through the project's adapter on a flag change, a new
            // view model or a full pass.
            com.sybenor.sybenor.base.mvvm.bindingadapters.SmartRefreshBindingAdapter.setRefreshing(this.refreshLayout, viewModelIsRefreshingGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isShowLoading
        flag 1 (0x2L): viewModel.isShowEmpty
        flag 2 (0x4L): viewModel.isRefreshing
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.isShowEmpty.getValue() ? View.VISIBLE : View.GONE
        flag 6 (0x40L): viewModel.isShowEmpty.getValue() ? View.VISIBLE : View.GONE
        flag 7 (0x80L): viewModel.isShowLoading.getValue() ? View.VISIBLE : View.GONE
        flag 8 (0x100L): viewModel.isShowLoading.getValue() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
