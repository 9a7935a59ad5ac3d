/*
 * Binds the course list screen to StudyCourseFragmentViewModel by wiring the adapter and
 * pull-to-refresh listener, and by showing the loading view, the empty view and the refreshing
 * state from three LiveData sources. Dirty bits track which inputs changed: 0x1 loading, 0x2
 * empty, 0x4 refreshing, 0x8 a new view model, and 0x10 a full invalidation. executeBindings
 * recomputes only the outputs whose masks hit those bits. For example, a change to the loading
 * LiveData sets 0x1, which matches 0x19 but not 0x18, so only the loading view is updated while
 * the adapter stays in place.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyCourseFragmentViewModel;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class StudyCourseFragmentBindingImpl extends StudyCourseFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Every view of interest carries a binding tag, so no extra id map is needed.
        sViewsWithIds = null;
    }

    private long dirtyFlags = -1;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private RefreshListener refreshListener;

    public StudyCourseFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The five slots hold the root layout at index 0 and the four bound views at indices 1 to
        // 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private StudyCourseFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The three local fields are the LiveData observation slots 0, 1 and 2 used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 3
            , (com.sybenor.sybenor.widget.CommonEmptyView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.sybenor.sybenor.widget.LoadingView) bindings[4]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            );
        this.emptyView.setTag(null);
        this.listView.setTag(null);
        this.loadingView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask below, so a full invalidation recomputes everything,
                // and it is the only bit that triggers the one-time setup of the empty view.
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 83 is accepted; any other id returns false.
        if (83 == variableId) {
            setViewModel((com.sybenor.sybenor.study.viewmodel.StudyCourseFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCourseFragmentViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x8 appears in all three LiveData masks and in 0x18, so a new view model reregisters
            // every observer and resets the adapter and listener.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(83);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot passed to updateLiveDataRegistration, so slot 0 is
        // loading, slot 1 is empty and slot 2 is refreshing.
        switch (localFieldId) {
            case 0 :
                return onIsShowLoadingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onIsShowEmptyChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onIsRefreshingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onIsShowLoadingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> StudyCourseFragmentViewModelMIsShowLoading, int fieldId) {
        // Only fieldId 0 marks the LiveData value as changed; returning true is what lets the base
        // class schedule a rebind, and any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onIsShowEmptyChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> StudyCourseFragmentViewModelMIsShowEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onIsRefreshingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> StudyCourseFragmentViewModelMIsRefreshing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MutableLiveData<Boolean> viewModelLoadingLiveDataGet = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingLiveDataGet = false;
        boolean viewModelRefreshingGet = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelEmptyLiveDataGet = false;
        com.sybenor.sybenor.study.viewmodel.StudyCourseFragmentViewModel viewModel = this.viewModel;
        MutableLiveData<Boolean> viewModelEmptyLiveDataGet = null;
        MutableLiveData<Boolean> viewModelRefreshingLiveData = null;
        androidx.recyclerview.widget.RecyclerView.Adapter viewModelAdapterGet = null;
        RefreshListener viewModelOnRefreshViewModel = null;
        int loadingVisibility = 0;
        int emptyVisibility = 0;

        // 0x1f is the union of all five input bits, and the nested masks then narrow the work to
        // the outputs affected.
        if ((dirtyFlags & 0x1fL) != 0) {
                if ((dirtyFlags & 0x18L) != 0) {
                    if (viewModel != null) {
                        // read viewModel::onRefresh
                        if (refreshListener == null) {
                            refreshListener = new RefreshListener();
                        }
                        // A null view model leaves both the listener and the adapter null, so the
                        // list is detached and pull-to-refresh gets no handler.
                        viewModelOnRefreshViewModel = refreshListener.bindViewModel(viewModel);
                        // read viewModel.adapter
                        viewModelAdapterGet = viewModel.getAdapter();
                    }
                }
                if ((dirtyFlags & 0x19L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.loadingLiveData
                        viewModelLoadingLiveDataGet = viewModel.getLoadingLiveData();
                    }
                    // Registering a null LiveData drops the previous observer in slot 0, so a
                    // replaced or cleared view model stops driving the loading view.
                    updateLiveDataRegistration(0, viewModelLoadingLiveDataGet);

                    // safeUnbox maps a null value to false, so the loading view is GONE until the
                    // LiveData holds true.
                    androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingLiveDataGet = ViewDataBinding.safeUnbox(viewModelLoadingLiveDataGet != null ? viewModelLoadingLiveDataGet.getValue() : null);
                    if((dirtyFlags & 0x19L) != 0) {
                        if(androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingLiveDataGet) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }
                    loadingVisibility = androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingLiveDataGet ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.emptyLiveData
                        viewModelEmptyLiveDataGet = viewModel.getEmptyLiveData();
                    }
                    // Slot 1 follows the same pattern as slot 0, and a missing or null value hides
                    // the empty view.
                    updateLiveDataRegistration(1, viewModelEmptyLiveDataGet);

                    androidxDatabindingViewDataBindingSafeUnboxViewModelEmptyLiveDataGet = ViewDataBinding.safeUnbox(viewModelEmptyLiveDataGet != null ? viewModelEmptyLiveDataGet.getValue() : null);
                    if((dirtyFlags & 0x1aL) != 0) {
                        if(androidxDatabindingViewDataBindingSafeUnboxViewModelEmptyLiveDataGet) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }
                    emptyVisibility = androidxDatabindingViewDataBindingSafeUnboxViewModelEmptyLiveDataGet ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0x1cL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.refreshing
                        viewModelRefreshingLiveData = viewModel.getRefreshing();
                    }
                    updateLiveDataRegistration(2, viewModelRefreshingLiveData);

                    // A null view model or a null value becomes false here, which leaves the
                    // refresh layout in its not-refreshing state.
                    viewModelRefreshingGet = ViewDataBinding.safeUnbox(viewModelRefreshingLiveData != null ? viewModelRefreshingLiveData.getValue() : null);
                }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.emptyView.setVisibility(emptyVisibility);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // This block runs only under 0x10, so the empty view's icon, button and text are set
            // on a full invalidation and not on each LiveData change.
            this.emptyView.setIconRes(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.emptyView.getContext(), R.drawable.study_course_list_empty));
            this.emptyView.setOptBtnTxt(this.emptyView.getResources().getString(R.string.study_today_no_lesson_choose));
            this.emptyView.setOptBtnColor(androidx.databinding.ViewDataBinding.getColorFromResource(this.emptyView, R.color.xue_stu_course_empty_btn_color));
            this.emptyView.setOptBtnBackgroundResource(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.emptyView.getContext(), R.drawable.no_net_refresh_btn_not_filled_red));
            this.emptyView.setOptBtnVisible(true);
            this.emptyView.setOptEvent(4033);
            this.emptyView.setText(this.emptyView.getResources().getString(R.string.study_course_empty_tip));
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // The adapter and the refresh listener are updated together because both depend only
            // on the view model or a full invalidation.
            this.listView.setAdapter(viewModelAdapterGet);
            com.sybenor.sybenor.base.mvvm.bindingadapters.SmartRefreshBindingAdapter.setRefreshListener(this.refreshLayout, viewModelOnRefreshViewModel);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.loadingView.setVisibility(loadingVisibility);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            com.sybenor.sybenor.base.mvvm.bindingadapters.SmartRefreshBindingAdapter.setRefreshing(this.refreshLayout, viewModelRefreshingGet);
        }
    }
    // Listener Stub Implementations
    public static class RefreshListener implements OnRefreshListener {
        private com.sybenor.sybenor.study.viewmodel.StudyCourseFragmentViewModel value;
        @Override
        public void onRefresh(@NonNull RefreshLayout arg0) {
            // This call relies on the listener being installed only when bindViewModel returned it
            // for a non-null view model.
            this.value.onRefresh(arg0);
        }
        public RefreshListener bindViewModel(com.sybenor.sybenor.study.viewmodel.StudyCourseFragmentViewModel value) {
            this.value = value;
            // Returning null for a null view model means setRefreshListener receives no listener,
            // not one with an empty target.
            return value == null ? null : this;
        }
    }
}
