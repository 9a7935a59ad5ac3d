/*
 * Binds a course-plan screen's views to a StudyCoursePlanFragmentViewModel: a loading view, two
 * RecyclerViews and their adapters, a pull-to-refresh layout and its listener, and the visibility
 * of a back icon and a float layout. Calling setVm, or a change in one of five observed LiveData
 * values, sets bits in mDirtyFlags and requests a rebind. executeBindings later takes and clears
 * those bits under the lock and updates only the views whose inputs changed. Each LiveData is
 * registered under local field id 0–4, and onFieldChange maps that id back to its dirty bit, so
 * the registration slots and the switch cases must stay in step.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel;

public class StudyCoursePlanFragmentBindingImpl extends StudyCoursePlanFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression are looked up by id and placed at slots
        // 7, 8 and 9 of the bindings array; the bound views in slots 0–6 are found through their
        // binding tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_container, 7);
        sViewsWithIds.put(R.id.planUnfinishLayout, 8);
        sViewsWithIds.put(R.id.floatTextView, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView todoRecyclerView;
    // variables
    private RefreshListener refreshListener;

    /**
     * Collects the layout's 10 views (slots 0–9) from root and passes them to the private
     * constructor.
     */
    public StudyCoursePlanFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private StudyCoursePlanFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares five local fields to match the five LiveData registrations (slots 0–4) made in
        // executeBindings; the bindings array slots are cast to the base class's view fields in
        // the order the base constructor expects.
        super(bindingComponent, root, 5
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.sybenor.sybenor.widget.LoadingView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            );
        // Clears the markers that mapBindings used to locate these views.
        this.backIcon.setTag(null);
        this.floatLayout.setTag(null);
        this.listView.setTag(null);
        this.loadingView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.todoRecyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[1];
        this.todoRecyclerView.setTag(null);
        this.refreshLayout.setTag(null);
        // Links this binding to the root view before the first bind is requested.
        setRootTag(root);
        // Sets the full-bind flag so that the first executeBindings fills every view.
        invalidateAll();
    }

    /**
     * Assigns 0x40 instead of OR-ing it in. Every mask tested in executeBindings includes 0x40, so
     * this one bit already forces every read and view update, and any earlier bits add nothing.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is set, that is, between a change notice and the next
     * executeBindings.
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
     * Accepts only variable id 89 and routes it to setVm through an unchecked cast, so an object
     * of the wrong type throws ClassCastException. Any other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (89 == variableId) {
            setVm((com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel ViewModel) {
        this.mVm = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(89);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onIsShowLoadingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onIsRefreshingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onIsEnableRefreshChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onScrollToPositionChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onTodoTasksDataChanged((androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.study.model.StudyCoursePlanTodoTaskData>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets the dirty bit and returns true; any other fieldId is ignored. The four
     * handlers below apply the same rule to bits 0x2, 0x4, 0x8 and 0x10.
     */
    private boolean onIsShowLoadingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsShowLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onIsRefreshingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsRefreshing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onIsEnableRefreshChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsEnableRefresh, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onScrollToPositionChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelScrollToPosition, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onTodoTasksDataChanged(androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.study.model.StudyCoursePlanTodoTaskData> ViewModelTodoTasksData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and clears mDirtyFlags inside the lock, so a change that arrives during the bind sets
     * fresh bits for the next pass and is not lost. Each block below runs when its own bit, 0x20
     * (a new view model) or 0x40 (a full bind) is set. For example, 0x61 = 0x1 | 0x20 | 0x40 for
     * the loading state.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer viewModelScrollToPositionGetValue = null;
        androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.study.model.StudyCoursePlanTodoTaskData> viewModelTodoTasksData = null;
        boolean viewModelTodoTasksDataGetTodoListSizeInt0 = false;
        boolean viewModelIsEnableRefreshGetValue = false;
        com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel viewModel = this.mVm;
        com.sybenor.sybenor.study.model.StudyCoursePlanTodoTaskData viewModelTodoTasksDataGetValue = null;
        int viewModelTodoTasksDataGetTodoListSize0 = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsRefreshing = null;
        int viewModelIsShowLoadingValueViewVISIBLEViewGONE = 0;
        boolean viewModelIsShowLoadingValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelScrollToPosition = null;
        RefreshListener viewModelRefreshListener = null;
        androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> viewModelListAdapter = null;
        boolean viewModelIsRefreshingGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsEnableRefresh = null;
        java.util.List<com.sybenor.sybenor.study.model.StudyCoursePlanTodoTaskData.Todo> viewModelTodoTasksDataGetValueGetTodoList = null;
        int viewModelIsEnableRefreshGetValueViewVISIBLEViewGONE = 0;
        androidx.recyclerview.widget.RecyclerView.Adapter<com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanTodoTaskItem> viewModelTodoAdapter = null;
        int viewModelTodoTasksDataGetTodoListSizeInt0ViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsShowLoading = null;

        // 0x7f covers the input bits 0x1 through 0x40. With none of them set, no value is read and
        // every view update below is skipped.
        if ((dirtyFlags & 0x7fL) != 0) {


            if ((dirtyFlags & 0x61L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isShowLoading
                        viewModelIsShowLoading = viewModel.isShowLoading();
                    }
                // Re-registering slot 0 moves the observer to the current LiveData, or drops it
                // when that is null, so a later value change reaches onIsShowLoadingChanged.
                updateLiveDataRegistration(0, viewModelIsShowLoading);


                // safeUnbox turns a null Boolean into false, so the loading view is GONE unless
                // the value is true.
                if (viewModelIsShowLoading != null) {
                    // read viewModel.isShowLoading.getValue()
                    viewModelIsShowLoadingValue = ViewDataBinding.safeUnbox(viewModelIsShowLoading.getValue());
                }
                if((dirtyFlags & 0x61L) != 0) {
                    if(viewModelIsShowLoadingValue) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read viewModel.isShowLoading.getValue() ? View.VISIBLE : View.GONE
                    viewModelIsShowLoadingValueViewVISIBLEViewGONE = ((viewModelIsShowLoadingValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x60 means only a view-model change or a full bind, so the adapters and the refresh
            // listener are read once per view model and not on LiveData changes.
            if ((dirtyFlags & 0x60L) != 0) {

                    // With a null view model the adapters and the listener stay null, and the
                    // updates below clear them from the views.
                    if (viewModel != null) {
                        // read viewModel.listAdapter
                        viewModelListAdapter = viewModel.getListAdapter();
                        // read viewModel::onRefresh
                        viewModelRefreshListener = (((refreshListener == null) ? (refreshListener = new RefreshListener()) : refreshListener).withViewModel(viewModel));
                        // read viewModel.todoAdapter
                        viewModelTodoAdapter = viewModel.getTodoAdapter();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isRefreshing
                        viewModelIsRefreshing = viewModel.isRefreshing();
                    }
                // Slot 1 keeps the observer on the current isRefreshing LiveData; a null value
                // unboxes to false, which stops the refreshing state.
                updateLiveDataRegistration(1, viewModelIsRefreshing);


                if (viewModelIsRefreshing != null) {
                    // read viewModel.isRefreshing.getValue()
                    viewModelIsRefreshingGetValue = ViewDataBinding.safeUnbox(viewModelIsRefreshing.getValue());
                }
            }
            // One enable-refresh value drives three outputs: pull-to-refresh enablement and the
            // visibility of both the back icon and the float layout.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isEnableRefresh
                        viewModelIsEnableRefresh = viewModel.isEnableRefresh();
                    }
                updateLiveDataRegistration(2, viewModelIsEnableRefresh);


                if (viewModelIsEnableRefresh != null) {
                    // read viewModel.isEnableRefresh.getValue()
                    viewModelIsEnableRefreshGetValue = ViewDataBinding.safeUnbox(viewModelIsEnableRefresh.getValue());
                }
                if((dirtyFlags & 0x64L) != 0) {
                    if(viewModelIsEnableRefreshGetValue) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read viewModel.isEnableRefresh.getValue() ? View.VISIBLE : View.GONE
                    viewModelIsEnableRefreshGetValueViewVISIBLEViewGONE = ((viewModelIsEnableRefreshGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The scroll position stays boxed; a null LiveData or a null value reaches
            // setRvScrollToPosition as null.
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.scrollToPosition
                        viewModelScrollToPosition = viewModel.getScrollToPosition();
                    }
                updateLiveDataRegistration(3, viewModelScrollToPosition);


                if (viewModelScrollToPosition != null) {
                    // read viewModel.scrollToPosition.getValue()
                    viewModelScrollToPositionGetValue = viewModelScrollToPosition.getValue();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.todoTasksData
                        viewModelTodoTasksData = viewModel.getTodoTasksData();
                    }
                updateLiveDataRegistration(4, viewModelTodoTasksData);


                if (viewModelTodoTasksData != null) {
                    // read viewModel.todoTasksData.getValue()
                    viewModelTodoTasksDataGetValue = viewModelTodoTasksData.getValue();
                }


                if (viewModelTodoTasksDataGetValue != null) {
                    // read viewModel.todoTasksData.getValue().getTodoList()
                    viewModelTodoTasksDataGetValueGetTodoList = viewModelTodoTasksDataGetValue.getTodoList();
                }


                if (viewModelTodoTasksDataGetValueGetTodoList != null) {
                    // read viewModel.todoTasksData.getValue().getTodoList().size()
                    viewModelTodoTasksDataGetTodoListSize0 = viewModelTodoTasksDataGetValueGetTodoList.size();
                }


                    // read viewModel.todoTasksData.getValue().getTodoList().size() > 0
                    viewModelTodoTasksDataGetTodoListSizeInt0 = ((viewModelTodoTasksDataGetTodoListSize0) > (0) ? true : false);
                if((dirtyFlags & 0x70L) != 0) {
                    if(viewModelTodoTasksDataGetTodoListSizeInt0) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read viewModel.todoTasksData.getValue().getTodoList().size() > 0 ? View.VISIBLE : View.GONE
                    viewModelTodoTasksDataGetTodoListSizeInt0ViewVISIBLEViewGONE = ((viewModelTodoTasksDataGetTodoListSizeInt0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // The view updates use the same masks as the reads above, so a view is touched only when
        // its inputs were recomputed in this pass.
        if ((dirtyFlags & 0x64L) != 0) {

            this.backIcon.setVisibility(viewModelIsEnableRefreshGetValueViewVISIBLEViewGONE);
            this.floatLayout.setVisibility(viewModelIsEnableRefreshGetValueViewVISIBLEViewGONE);
            com.sybenor.sybenor.base.mvvm.bindingadapters.SmartRefreshBindingAdapter.setEnableRefresh(this.refreshLayout, viewModelIsEnableRefreshGetValue);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            // Both RecyclerViews receive their adapters only on a view-model change or a full
            // bind.
            this.listView.setAdapter(viewModelListAdapter);
            this.todoRecyclerView.setAdapter(viewModelTodoAdapter);
            com.sybenor.sybenor.base.mvvm.bindingadapters.SmartRefreshBindingAdapter.setRefreshListener(this.refreshLayout, viewModelRefreshListener);
        }
        // These constant RecyclerView settings run only on a full bind (0x40), never after setVm
        // or a LiveData change alone.
        if ((dirtyFlags & 0x40L) != 0) {

            this.listView.setHasFixedSize(true);
            this.listView.setItemAnimator(null);
            this.todoRecyclerView.setHasFixedSize(true);
            this.todoRecyclerView.setItemAnimator(null);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // Runs on every scrollToPosition change, even when the new value equals the old one.
            com.sybenor.sybenor.base.mvvm.bindingadapters.RecyclerViewBindingAdapter.setRvScrollToPosition(this.listView, viewModelScrollToPositionGetValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.loadingView.setVisibility((viewModelIsShowLoadingValueViewVISIBLEViewGONE));
        }
        if ((dirtyFlags & 0x70L) != 0) {

            this.todoRecyclerView.setVisibility(viewModelTodoTasksDataGetTodoListSizeInt0ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            com.sybenor.sybenor.base.mvvm.bindingadapters.SmartRefreshBindingAdapter.setRefreshing(this.refreshLayout, viewModelIsRefreshingGetValue);
        }
    }
    // Listener Stub Implementations
    public static class RefreshListener implements com.scwang.smart.refresh.layout.listener.OnRefreshListener{
        private StudyCoursePlanFragmentViewModel value;
        /**
         * Returns null for a null view model, so setRefreshListener receives null rather than a
         * listener with no target; otherwise it returns this same instance, now pointing at the
         * new view model.
         */
        public RefreshListener withViewModel(StudyCoursePlanFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
            // Forwards the refresh layout to the view model stored at the last bind.
            value.onRefresh(refreshLayout);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isShowLoading
        flag 1 (0x2L): viewModel.isRefreshing
        flag 2 (0x4L): viewModel.isEnableRefresh
        flag 3 (0x8L): viewModel.scrollToPosition
        flag 4 (0x10L): viewModel.todoTasksData
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
        flag 7 (0x80L): viewModel.todoTasksData.getValue().getTodoList().size() > 0 is false
        flag 8 (0x100L): viewModel.todoTasksData.getValue().getTodoList().size() > 0 is true
        flag 9 (0x200L): viewModel.isEnableRefresh.getValue() is false
        flag 10 (0x400L): viewModel.isEnableRefresh.getValue() is true
        flag 11 (0x800L): viewModel.isShowLoading.getValue() is false
        flag 12 (0x1000L): viewModel.isShowLoading.getValue() is true
    flag mapping end*/
}
