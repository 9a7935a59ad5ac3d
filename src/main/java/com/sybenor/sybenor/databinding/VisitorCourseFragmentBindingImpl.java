/*
 * Binds the visitor course fragment to its VisitorCourseViewModel. It sets the list adapter and a
 * pull-to-refresh listener, toggles the loading and empty views, and drives the refresh spinner.
 * Three LiveData<Boolean> values from the view model are observed as local fields 0, 1 and 2; when
 * one changes, onFieldChange sets that field's dirty bit, and executeBindings later updates only
 * the views that depend on it. setViewModel sets bit 0x8, which covers every view that depends on
 * the view model. invalidateAll sets 0x10, which also covers the empty view's fixed icon, text and
 * button state.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.SmartRefreshBindingAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class VisitorCourseFragmentBindingImpl extends VisitorCourseFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // statusBar has an id but no binding expression, so it is located by id into slot 5 rather
        // than by tag.
        sViewsWithIds.put(R.id.statusBar, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final com.sybenor.sybenor.widget.CommonEmptyView mboundView3;

    // listener
    private RefreshListener mRefreshListener;
    // dirty flags: 0x1 viewModel.showLoading, 0x2 viewModel.showEmpty, 0x4 viewModel.refreshState,
    // 0x8 viewModel, 0x10 constant values of the empty view
    private long mDirtyFlags = -1L;

    public VisitorCourseFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private VisitorCourseFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 3 reserves one observed-field slot for each LiveData registered in
        // executeBindings.
        super(bindingComponent, root, 3
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.sybenor.sybenor.widget.LoadingView) bindings[4]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            , (com.sybenor.sybenor.widget.CommonStatusbar) bindings[5]
            );
        this.listLayout.setTag(null);
        this.loadingView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (com.sybenor.sybenor.widget.CommonEmptyView) bindings[3];
        this.mboundView3.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit suffices because every update mask in executeBindings (0x19, 0x1a,
                // 0x18, 0x1c, 0x10) includes 0x10.
                mDirtyFlags = 0x10L;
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
        // Only id 121, the same id that setViewModel notifies, is accepted; any other id returns
        // false.
        if (121 == variableId) {
            setViewModel((com.sybenor.sybenor.visitor.viewmodel.VisitorCourseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sybenor.sybenor.visitor.viewmodel.VisitorCourseViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(121);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was passed to updateLiveDataRegistration; unknown slots
        // return false and cause no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelShowEmpty((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelRefreshState((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelShowLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowLoading, int fieldId) {
        // Only fieldId 0 marks the binding dirty, and returning true tells the base class to
        // schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowEmpty(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRefreshState(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelRefreshState, int fieldId) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecyclerView.Adapter<RecyclerView.ViewHolder> viewModelAdapter = null;
        boolean viewModelRefreshStateValue = false;
        com.sybenor.sybenor.visitor.viewmodel.VisitorCourseViewModel viewModel = mViewModel;
        RefreshListener viewModelOnRetryClickListener = null;
        int loadingViewVisibility = 0;
        int emptyViewVisibility = 0;

        // 0x1f is the union of every input bit; when none of them is set, the only work left is
        // the writes below, which all test their own masks.
        if ((dirtyFlags & 0x1fL) != 0) {

            // Mask 0x19 means the showLoading value, the view model or everything changed.
            if ((dirtyFlags & 0x19L) != 0) {
                LiveData<Boolean> viewModelShowLoading = null;
                if (viewModel != null) {
                    // read viewModel.showLoading
                    viewModelShowLoading = viewModel.getMIsShowLoading();
                }
                // Points slot 0 at the current LiveData, so a newly set view model's LiveData
                // becomes observed; passing null stops observation.
                updateLiveDataRegistration(0, viewModelShowLoading);
                // safeUnbox turns a null LiveData or an unset value into false, so with no view
                // model the loading view becomes GONE.
                boolean viewModelShowLoadingGetValue = ViewDataBinding.safeUnbox(viewModelShowLoading != null ? viewModelShowLoading.getValue() : null);
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelShowLoadingGetValue) {
                            // Bits 0x20 to 0x100 only record the branch taken on this local copy
                            // and are never stored back into mDirtyFlags.
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                loadingViewVisibility = ((viewModelShowLoadingGetValue) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                LiveData<Boolean> viewModelShowEmpty = null;
                if (viewModel != null) {
                    // read viewModel.showEmpty
                    viewModelShowEmpty = viewModel.getMIsShowEmpty();
                }
                updateLiveDataRegistration(1, viewModelShowEmpty);
                boolean viewModelShowEmptyGetValue = ViewDataBinding.safeUnbox(viewModelShowEmpty != null ? viewModelShowEmpty.getValue() : null);
                if((dirtyFlags & 0x1aL) != 0) {
                    if(viewModelShowEmptyGetValue) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                emptyViewVisibility = ((viewModelShowEmptyGetValue) ? (View.VISIBLE) : (View.GONE));
            }
            // The listener and adapter depend only on the view model itself (0x8) or a full rebind
            // (0x10); with a null view model both stay null, which clears the list adapter and the
            // refresh listener below.
            if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
                // read viewModel::onRetryClick
                viewModelOnRetryClickListener = (((mRefreshListener == null) ? (mRefreshListener = new RefreshListener()) : mRefreshListener).setValue(viewModel));
                // read viewModel.adapter
                viewModelAdapter = viewModel.getMAdapter();
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                LiveData<Boolean> viewModelRefreshState = null;
                if (viewModel != null) {
                    // read viewModel.refreshState
                    viewModelRefreshState = viewModel.getRefreshState();
                }
                // Unlike the adapter, the refresh state is re-read whenever its own LiveData fires
                // (0x4), not just when the view model changes.
                updateLiveDataRegistration(2, viewModelRefreshState);
                viewModelRefreshStateValue = ViewDataBinding.safeUnbox(viewModelRefreshState != null ? viewModelRefreshState.getValue() : null);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x18L) != 0) {
                this.listLayout.setAdapter(viewModelAdapter);
                SmartRefreshBindingAdapter.setRefreshListener(this.refreshLayout, viewModelOnRetryClickListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {
                this.loadingView.setVisibility(loadingViewVisibility);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
                this.mboundView3.setVisibility(emptyViewVisibility);
        }
        // The empty view's icon, message and hidden button never change, so they are set only on a
        // full rebind.
        if ((dirtyFlags & 0x10L) != 0) {
                this.mboundView3.setIconRes(AppCompatResources.getDrawable(this.mboundView3.getContext(), R.drawable.empty_no_course));
                this.mboundView3.setOptBtnVisible(false);
                this.mboundView3.setText(this.mboundView3.getResources().getString(R.string.visitor_course_empty));
        }
        if ((dirtyFlags & 0x1cL) != 0) {
                // Drives the refresh spinner from the LiveData value; a null value is treated as
                // false.
                SmartRefreshBindingAdapter.setRefreshing(this.refreshLayout, (viewModelRefreshStateValue));
        }
    }

    // Listener Stub Implementations
    public static class RefreshListener implements OnRefreshListener {
        /**
         * The view model that receives refresh gestures; it is replaced on each bind with a
         * non-null view model.
         */
        private com.sybenor.sybenor.visitor.viewmodel.VisitorCourseViewModel value;
        public RefreshListener setValue(com.sybenor.sybenor.visitor.viewmodel.VisitorCourseViewModel value) {
            this.value = value;
            // Returning null for a null view model makes the binding install no refresh listener
            // rather than one with no target.
            return value == null ? null : this;}
        @Override
        public void onRefresh(@NonNull RefreshLayout arg0) {
            // A pull-to-refresh gesture is forwarded to the view model's retry handler, along with
            // the refresh layout.
            this.value.onRetryClick(arg0); }
    }
}
