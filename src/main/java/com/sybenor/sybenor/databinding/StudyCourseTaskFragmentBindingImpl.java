/*
 * Binds a StudyCourseTaskFragmentViewModel to the fragment layout, which holds a back button, two
 * RecyclerViews, a loading view and a pull-to-refresh layout. Five LiveData values of the view
 * model are observed under local field ids 0 to 4. A change sets one bit in mDirtyFlags and
 * requests a rebind; executeBindings later reads and clears those bits and pushes only the
 * affected values to the views. Replacing the view model sets bit 0x20 and a full invalidation
 * sets 0x40, and every update mask includes both bits, so either one refreshes every view. Back
 * clicks and pull-to-refresh go back to the view model through two listener objects that are
 * reused across rebinds.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.SmartRefreshBindingAdapter;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class StudyCourseTaskFragmentBindingImpl extends StudyCourseTaskFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression get slots 6 to 9 of the bindings array.
        // Slot 0 is the root and slots 1 to 5 are the views with expressions, which is why
        // mapBindings is asked for 10 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 6);
        sViewsWithIds.put(R.id.title, 7);
        sViewsWithIds.put(R.id.top_container, 8);
        sViewsWithIds.put(R.id.planUnfinishLayout, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mRootLayout;
    // listeners
    private StudyCourseTaskClickListener mViewModelClickListener;
    private StudyCourseTaskRefreshListener mViewModelRefreshListener;

    public StudyCourseTaskFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills the ten-slot array, which the private
        // constructor then casts into typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private StudyCourseTaskFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the count of observed local fields and matches ids 0 to 4 in
        // updateLiveDataRegistration and onFieldChange. Each cast relies on the slot order set by
        // the layout and sViewsWithIds.
        super(bindingComponent, root, 5
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.sybenor.sybenor.widget.LoadingView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            );
        // Clearing the tags drops the markers that mapBindings used to find these views;
        // setRootTag then ties the root view to this binding.
        this.backButton.setTag(null);
        this.listView.setTag(null);
        this.loadingView.setTag(null);
        this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.refreshLayout.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // This overwrites the all-ones initial flags with 0x40, which still matches every mask in
        // executeBindings, so the first pass binds every view.
        invalidateAll();
    }

    /**
     * Assigning the flags instead of OR-ing them is enough, because 0x40 alone triggers every
     * block; requestRebind schedules executeBindings rather than running it inline.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Only this binding's own flags are checked, since sIncludes is null and there are no included
     * bindings to ask.
     */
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
     * Returns false for any id other than 97, so the caller can tell the variable does not belong
     * to this layout. The value is cast unchecked, so a wrong type for id 97 throws
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (97 == variableId) {
                setViewModel((com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * The model is stored before bit 0x20 is raised, so the next executeBindings pass reads the
     * new one. notifyPropertyChanged(97) uses the same id that setVariable accepts.
     */
    @Override
    public void setViewModel(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(97);
        super.requestRebind();
    }

    /**
     * Runs when an observed LiveData emits. localFieldId is the index given to
     * updateLiveDataRegistration in executeBindings; for example, 2 is isEnableRefresh. An unknown
     * id returns false, which requests no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIsRefreshing((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeTodoTasksData((androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.study.model.StudyCoursePlanTodoTaskData>) object, fieldId);
            case 2 :
                return onChangeIsEnableRefresh((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeIsShowLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeScrollToPosition((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Each onChange handler raises the bit for its LiveData, as listed in the flag mapping. It
     * returns true only for fieldId 0, the whole-value change that LiveData reports, and ignores
     * any other fieldId.
     */
    private boolean onChangeIsRefreshing(androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsRefreshing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTodoTasksData(androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.study.model.StudyCoursePlanTodoTaskData> TodoTasksData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsEnableRefresh(androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsEnableRefresh, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsShowLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsShowLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeScrollToPosition(androidx.lifecycle.MutableLiveData<java.lang.Integer> ScrollToPosition, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * The flags are copied and cleared under the lock, so a change arriving mid-pass sets fresh
     * bits and gets its own rebind instead of being lost. All reads and view updates then run
     * outside the lock on the local copy.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData viewModelIsRefreshing = null;
        java.lang.Boolean viewModelIsRefreshingGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsEnableRefreshGetValue = false;
        androidx.lifecycle.LiveData viewModelTodoTasksData = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsRefreshingGetValue = false;
        StudyCourseTaskRefreshListener viewModelOnPullRefreshListener = null;
        com.sybenor.sybenor.study.model.StudyCoursePlanTodoTaskData viewModelTodoTasksDataGetValue = null;
        StudyCourseTaskClickListener viewModelOnBackClickListener = null;
        androidx.lifecycle.LiveData viewModelIsShowLoading = null;
        java.lang.Boolean viewModelIsShowLoadingGetValue = null;
        androidx.lifecycle.LiveData viewModelIsEnableRefresh = null;
        java.lang.Boolean viewModelIsEnableRefreshGetValue = null;
        androidx.recyclerview.widget.RecyclerView.Adapter<com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskTodoTaskItem> viewModelTodoTaskAdapter = null;
        androidx.lifecycle.LiveData viewModelScrollToPosition = null;
        java.lang.Integer viewModelScrollToPositionGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsShowLoadingGetValue = false;
        int androidxDatabindingViewDataBindingViewModelIsShowLoadingGetValueViewVISIBLEViewGONE = 0;
        int androidxDatabindingViewDataBindingViewModelTodoTasksDataGetValueGetTodoListSizeGt0RecyclerViewVisibleViewGONE = 0;
        // The field is read once, so every block uses the same view model even if setViewModel
        // runs during the pass.
        com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel viewModel = this.viewModel;
        com.sybenor.sybenor.widget.CommonRecyclerViewAdapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> viewModelAdapter = null;

        // 0x7f covers the five LiveData bits, the view-model bit and the full-invalidate bit. If
        // none of them is set, nothing is read.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 is isRefreshing plus the view-model bit plus full invalidation. After
            // setViewModel the flags are 0x20, and 0x20 & 0x61 is nonzero, so the refresh state is
            // re-read. If only isShowLoading changed, the flags are 0x8 and this block is skipped.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isRefreshing
                        viewModelIsRefreshing = viewModel.getRefreshLiveData();
                    }
                    // Registering the LiveData that was just read moves the observer onto a new
                    // view model's LiveData; a null value unregisters slot 0.
                    updateLiveDataRegistration(0, viewModelIsRefreshing);


                    if (viewModelIsRefreshing != null) {
                        // read viewModel.isRefreshing.getValue()
                        viewModelIsRefreshingGetValue = (java.lang.Boolean) viewModelIsRefreshing.getValue();
                    }


                // safeUnbox maps a null Boolean to false; the value is null when there is no view
                // model or the LiveData holds nothing.
                androidxDatabindingViewDataBindingSafeUnboxViewModelIsRefreshingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsRefreshingGetValue);
            }
            // The adapters and listeners come from plain getters, not LiveData, so they are
            // refreshed only when the view model is replaced or on full invalidation.
            if ((dirtyFlags & 0x60L) != 0) {



                if (viewModel != null) {
                    // read viewModel.getAdapter()
                    viewModelAdapter = viewModel.getAdapter();
                    // read viewModel::onBackClick
                    if (mViewModelClickListener == null) {
                        // The listener is created once and rebound to each new view model, so the
                        // back button keeps one listener instance across rebinds.
                        mViewModelClickListener = new StudyCourseTaskClickListener();
                    }
                    viewModelOnBackClickListener = mViewModelClickListener.bindViewModel(viewModel);
                    // read viewModel.getTodoTaskAdapter()
                    viewModelTodoTaskAdapter = viewModel.getTodoTaskAdapter();
                    // read viewModel::onPullRefresh
                    if (mViewModelRefreshListener == null) {
                        mViewModelRefreshListener = new StudyCourseTaskRefreshListener();
                    }
                    viewModelOnPullRefreshListener = mViewModelRefreshListener.bindViewModel(viewModel);
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.todoTasksData
                        viewModelTodoTasksData = viewModel.getTodoTasksData();
                    }
                    updateLiveDataRegistration(1, viewModelTodoTasksData);


                    if (viewModelTodoTasksData != null) {
                        // read viewModel.todoTasksData.getValue()
                        viewModelTodoTasksDataGetValue = (com.sybenor.sybenor.study.model.StudyCoursePlanTodoTaskData) viewModelTodoTasksData.getValue();
                    }


                    // read viewModel.todoTasksData.getValue().getTodoList()
                    java.util.List<com.sybenor.sybenor.study.model.StudyCoursePlanTodoTaskData.Todo> viewModelTodoTasksDataGetValueGetTodoList = null;
                    // read viewModel.todoTasksData.getValue().getTodoList().size()
                    int viewModelTodoTasksDataGetValueGetTodoListSize = 0;

                    if (viewModelTodoTasksDataGetValue != null) {
                        // read viewModel.todoTasksData.getValue().getTodoList()
                        viewModelTodoTasksDataGetValueGetTodoList = viewModelTodoTasksDataGetValue.getTodoList();


                        if (viewModelTodoTasksDataGetValueGetTodoList != null) {
                            // read viewModel.todoTasksData.getValue().getTodoList().size()
                            viewModelTodoTasksDataGetValueGetTodoListSize = viewModelTodoTasksDataGetValueGetTodoList.size();
                        }
                    }


                    // read viewModel.todoTasksData.getValue().getTodoList().size() > 0
                    boolean viewModelTodoTasksDataGetValueGetTodoListSizeGt0 = (viewModelTodoTasksDataGetValueGetTodoListSize) > (0);
                    if((dirtyFlags & 0x62L) != 0) {
                        if(viewModelTodoTasksDataGetValueGetTodoListSizeGt0) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }


                    // read viewModel.todoTasksData.getValue().getTodoList().size() > 0 ? View.VISIBLE : View.GONE
                    androidxDatabindingViewDataBindingViewModelTodoTasksDataGetValueGetTodoListSizeGt0RecyclerViewVisibleViewGONE = ((viewModelTodoTasksDataGetValueGetTodoListSizeGt0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isEnableRefresh
                        viewModelIsEnableRefresh = viewModel.isEnableRefresh();
                    }
                    updateLiveDataRegistration(2, viewModelIsEnableRefresh);


                    if (viewModelIsEnableRefresh != null) {
                        // read viewModel.isEnableRefresh.getValue()
                        viewModelIsEnableRefreshGetValue = (java.lang.Boolean) viewModelIsEnableRefresh.getValue();
                    }


                // When there is no view model or no value, false is what setEnableRefresh
                // receives.
                androidxDatabindingViewDataBindingSafeUnboxViewModelIsEnableRefreshGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsEnableRefreshGetValue);
            }
            // A null or false isShowLoading becomes View.GONE for loadingView, and true becomes
            // View.VISIBLE.
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isShowLoading
                        viewModelIsShowLoading = viewModel.isShowLoading();
                    }
                    updateLiveDataRegistration(3, viewModelIsShowLoading);


                    if (viewModelIsShowLoading != null) {
                        // read viewModel.isShowLoading.getValue()
                        viewModelIsShowLoadingGetValue = (java.lang.Boolean) viewModelIsShowLoading.getValue();
                    }


                androidxDatabindingViewDataBindingSafeUnboxViewModelIsShowLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsShowLoadingGetValue);
                if((dirtyFlags & 0x68L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsShowLoadingGetValue) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                    // read viewModel.isShowLoading.getValue() ? View.VISIBLE : View.GONE
                    androidxDatabindingViewDataBindingViewModelIsShowLoadingGetValueViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsShowLoadingGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The scroll position stays a boxed Integer and is null when there is no view model or
            // no value yet; setRvScrollToPosition receives it unchanged.
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.scrollToPosition
                        viewModelScrollToPosition = viewModel.getScrollToPosition();
                    }
                    updateLiveDataRegistration(4, viewModelScrollToPosition);


                    if (viewModelScrollToPosition != null) {
                        // read viewModel.scrollToPosition.getValue()
                        viewModelScrollToPositionGetValue = (java.lang.Integer) viewModelScrollToPosition.getValue();
                    }
            }
        }

        // The apply phase runs after all reads. Each block reuses the mask of the read block that
        // produced its value, so a view is touched only when its input may have changed.
        if ((dirtyFlags & 0x60L) != 0) {

            // When the view model is null, a null listener is passed to setOnClick as well.
            ViewBindingAdapters.setOnClick(this.backButton, viewModelOnBackClickListener, false);
            this.listView.setAdapter(viewModelAdapter);
            SmartRefreshBindingAdapter.setRefreshListener(this.refreshLayout, viewModelOnPullRefreshListener);
            this.recyclerView.setAdapter(viewModelTodoTaskAdapter);
        }
        // The RecyclerView setup runs only on full invalidation (0x40), not when the view model is
        // swapped.
        if ((dirtyFlags & 0x40L) != 0) {

            this.listView.setHasFixedSize(true);
            this.listView.setItemAnimator(null);
            this.recyclerView.setHasFixedSize(true);
            this.recyclerView.setItemAnimator(null);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            com.sybenor.sybenor.base.mvvm.bindingadapters.RecyclerViewBindingAdapter.setRvScrollToPosition(this.listView, viewModelScrollToPositionGetValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            this.loadingView.setVisibility(androidxDatabindingViewDataBindingViewModelIsShowLoadingGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            SmartRefreshBindingAdapter.setEnableRefresh(this.refreshLayout, androidxDatabindingViewDataBindingSafeUnboxViewModelIsEnableRefreshGetValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // setRefreshing receives the unboxed isRefreshing value, which is false when the value
            // is missing.
            SmartRefreshBindingAdapter.setRefreshing(this.refreshLayout, androidxDatabindingViewDataBindingSafeUnboxViewModelIsRefreshingGetValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            this.recyclerView.setVisibility(androidxDatabindingViewDataBindingViewModelTodoTasksDataGetValueGetTodoListSizeGt0RecyclerViewVisibleViewGONE);
        }
    }
    // Listener Stub Implementations

    public static class StudyCourseTaskClickListener implements android.view.View.OnClickListener{
        /**
         * bindViewModel replaces this on each rebind that changes the model, since the listener
         * instance itself is kept in mViewModelClickListener.
         */
        private com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel mViewModel;
        public StudyCourseTaskClickListener bindViewModel(com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel value) {
            this.mViewModel = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // This is reached only after the listener has been attached, which happens only when
            // bindViewModel returned this for a non-null model.
            mViewModel.onBackClick(arg0);
        }
    }

    /**
     * Forwards onRefresh to viewModel.onPullRefresh with the same argument. bindViewModel returns null for
     * a null view model, so no refresh listener is set.
     */
    public static class StudyCourseTaskRefreshListener implements com.scwang.smart.refresh.layout.listener.OnRefreshListener {
        /**
         * bindViewModel replaces this on each rebind that changes the model, since the instance is
         * kept in mViewModelRefreshListener and reused.
         */
        private com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel mViewModel;
        public StudyCourseTaskRefreshListener bindViewModel(com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel value) {
            this.mViewModel = value;
            return value == null ? null : this;
        }
        @Override
        public void onRefresh(@NonNull RefreshLayout arg0) {
            mViewModel.onPullRefresh(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isRefreshing
        flag 1 (0x2L): viewModel.todoTasksData
        flag 2 (0x4L): viewModel.isEnableRefresh
        flag 3 (0x8L): viewModel.isShowLoading
        flag 4 (0x10L): viewModel.scrollToPosition
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
        flag 7 (0x80L): viewModel.isShowLoading.getValue() ? View.VISIBLE : View.GONE
        flag 8 (0x100L): viewModel.isShowLoading.getValue() ? View.VISIBLE : View.GONE
        flag 9 (0x200L): viewModel.todoTasksData.getValue().getTodoList().size() > 0 ? View.VISIBLE : View.GONE
        flag 10 (0x400L): viewModel.todoTasksData.getValue().getTodoList().size() > 0 ? View.VISIBLE : View.GONE
    flag mapping end*/
}
