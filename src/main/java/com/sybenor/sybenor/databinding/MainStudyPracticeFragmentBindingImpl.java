/*
 * Keeps the study practice fragment's views in step with its view model's delegate. Calling setVm
 * or a change in an observed LiveData sets bits in mDirtyFlags. executeBindings then snapshots and
 * clears the flags, rereads only the LiveData whose bits are dirty, and re-registers each one as a
 * numbered local field so later changes reach onFieldChange. It then pushes the results to the
 * empty view, refresh layout, list, loading view and included header. The adapter, the delegate
 * and both listener objects are refreshed only when the vm or invalidate bit is dirty, and the
 * header's own pass runs last.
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
import com.sybenor.sybenor.study.viewmodel.MainStudyPracticeFragmentViewModel;
import com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate;
import com.sybenor.sybenor.widget.CommonRecyclerViewAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class MainStudyPracticeFragmentBindingImpl extends MainStudyPracticeFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six slots match mapBindings below. The header include sits inside slot 0, the root, and
        // its binding is stored in slot 5.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"main_study_practice_header_item"},
            new int[] {5},
            new int[] {com.sybenor.sybenor.R.layout.main_study_practice_header_item});
        // No view is mapped by id alone; every slot is filled from the layout's binding tags and
        // the include.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final com.sybenor.sybenor.widget.CommonEmptyView mboundView3;
    // listeners
    private OnClickListenerImpl mOnClickListenerImpl;
    private OnRefreshListenerImpl mOnRefreshListenerImpl;

    public MainStudyPracticeFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots are 0 root, 1 refresh layout, 2 list, 3 empty view, 4 loading view and 5 header
        // binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MainStudyPracticeFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Eight local fields, one per case in onFieldChange. Ids 0 to 5 and 7 are the delegate's
        // LiveData, and 6 is the header binding.
        super(bindingComponent, root, 8
            , (com.sybenor.sybenor.databinding.MainStudyPracticeHeaderItemBinding) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.sybenor.sybenor.widget.LoadingView) bindings[4]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            );
        // Registers the header as contained in this binding, so its rebinds are driven from this
        // binding's pass, which ends by executing the header.
        setContainedBinding(this.headerLayout);
        // Clears the tags mapBindings used to find these views. setRootTag then stores this
        // binding on the root, where bind and the library's lookups find it.
        this.listLayout.setTag(null);
        this.loadingLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (com.sybenor.sybenor.widget.CommonEmptyView) bindings[3];
        this.mboundView3.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        // Runs last so that the first pass rebuilds everything, including the item animator and
        // icon, which only the invalidate bit sets.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned rather than ORed because 0x200 is part of every mask
                // tested in executeBindings, so it covers any bits it replaces.
                mDirtyFlags = 0x200L;
        }
        // The header keeps its own dirty flags, so it must be invalidated separately.
        headerLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending header pass also counts, since it runs inside this binding's executeBindings.
        if (headerLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 31 is the same id setVm passes to notifyPropertyChanged. Any other id returns false,
        // which tells the caller the variable does not belong to this layout.
        if (31 == variableId) {
            setVm((com.sybenor.sybenor.study.viewmodel.MainStudyPracticeFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.sybenor.sybenor.study.viewmodel.MainStudyPracticeFragmentViewModel ViewModel) {
        this.mVm = ViewModel;
        synchronized(this) {
            // Bit 0x100 is in every mask in executeBindings except the invalidate-only 0x200
            // block. A new view model therefore rereads the delegate, all LiveData, the adapter
            // and both listeners.
            mDirtyFlags |= 0x100L;
        }
        // Tells listeners of the @Bindable vm property about the change. The rebind itself is only
        // scheduled here, not run inside this call.
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed down so the header's LiveData bindings observe under the same owner as this
        // binding's.
        headerLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps each local field to its dirty bit: field n sets bit 1 << n, from 0x1 for
        // isShowEmpty up to 0x80 for isShowLoading. An unknown id returns false, so no rebind is
        // scheduled.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDelegateIsShowEmpty((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelDelegateEmptyText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelDelegateIsRefreshing((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelDelegateEmptyOptBtnText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelDelegateEmptyOptBtnVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelDelegateIsShowHeader((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeHeaderLayout((com.sybenor.sybenor.databinding.MainStudyPracticeHeaderItemBinding) object, fieldId);
            case 7 :
                return onChangeViewModelDelegateIsShowLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDelegateIsShowEmpty(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelDelegateIsShowEmpty, int fieldId) {
        // LiveData changes arrive with fieldId 0, so only that id marks the bit. Returning true
        // makes the library schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDelegateEmptyText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDelegateEmptyText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDelegateIsRefreshing(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelDelegateIsRefreshing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDelegateEmptyOptBtnText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDelegateEmptyOptBtnText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDelegateEmptyOptBtnVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelDelegateEmptyOptBtnVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDelegateIsShowHeader(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelDelegateIsShowHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeaderLayout(com.sybenor.sybenor.databinding.MainStudyPracticeHeaderItemBinding HeaderLayout, int fieldId) {
        // Bit 0x40 is left out of the 0x3bf mask, so a header change alone rereads no LiveData.
        // The header's own pass still runs at the end of executeBindings.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDelegateIsShowLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelDelegateIsShowLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared under the lock, so a change arriving during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MainStudyPracticeFragmentViewModel viewModel = mVm;
        StudyPracticeDelegate viewModelDelegate = null;
        // These defaults remain when a block is skipped. Each is applied to a view only under the
        // same mask as the block that computes it, so a skipped default never reaches a view.
        int emptyViewVisibility = 0;
        int refreshLayoutVisibility = 0;
        int headerLayoutVisibility = 0;
        int loadingLayoutVisibility = 0;
        String viewModelDelegateEmptyTextGetValue = null;
        boolean viewModelDelegateIsRefreshingGetValue = false;
        String viewModelDelegateEmptyOptBtnTextGetValue = null;
        boolean viewModelDelegateEmptyOptBtnVisibleGetValue = false;
        CommonRecyclerViewAdapter<RecyclerView.ViewHolder> viewModelDelegateItemAdapter = null;
        OnClickListenerImpl onClickViewModelDelegate = null;
        OnRefreshListenerImpl onRefreshViewModel = null;

        // 0x3bf is every field bit except the header's 0x40, plus 0x100 for vm and 0x200 for
        // invalidate. Example: after setVm alone the flags are 0x100, which enters here and every
        // nested block but not the 0x200-only block.
        if ((dirtyFlags & 0x3bfL) != 0) {
            // With a null view model the delegate stays null. Each LiveData below is then
            // unregistered, and the views receive false, null, or visibilities derived from false.
            if (viewModel != null) {
                // read viewModel.delegate
                viewModelDelegate = viewModel.getDelegate();
            }
            // 0x301 is isShowEmpty's bit plus the vm and invalidate bits. Each LiveData block
            // below is gated the same way, by its own bit ORed with 0x300.
            if ((dirtyFlags & 0x301L) != 0) {
                LiveData<Boolean> viewModelDelegateIsShowEmpty = null;
                if (viewModelDelegate != null) {
                    // read viewModel.delegate.isShowEmpty
                    viewModelDelegateIsShowEmpty = viewModelDelegate.getMIsShowEmpty();
                }
                // Registering null drops the observer on field 0, so a replaced delegate's old
                // LiveData stops triggering rebinds.
                updateLiveDataRegistration(0, viewModelDelegateIsShowEmpty);
                // safeUnbox turns a null LiveData or a null value into false. An unset flag
                // therefore gives emptyViewVisibility GONE and refreshLayoutVisibility VISIBLE.
                boolean isShowEmpty = ViewDataBinding.safeUnbox(viewModelDelegateIsShowEmpty != null ? viewModelDelegateIsShowEmpty.getValue() : null);
                if (isShowEmpty) {
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x8000L;
                }
                // the empty view replaces the refreshable list
                emptyViewVisibility = isShowEmpty ? View.VISIBLE : View.GONE;
                refreshLayoutVisibility = isShowEmpty ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x302L) != 0) {
                LiveData<String> viewModelDelegateEmptyText = null;
                if (viewModelDelegate != null) {
                    // read viewModel.delegate.emptyText
                    viewModelDelegateEmptyText = viewModelDelegate.getMEmptyText();
                }
                updateLiveDataRegistration(1, viewModelDelegateEmptyText);
                // A null LiveData leaves the text null, and setText receives that null at the end
                // of the pass.
                if (viewModelDelegateEmptyText != null) {
                    viewModelDelegateEmptyTextGetValue = viewModelDelegateEmptyText.getValue();
                }
            }
            if ((dirtyFlags & 0x304L) != 0) {
                LiveData<Boolean> viewModelDelegateIsRefreshing = null;
                if (viewModelDelegate != null) {
                    // read viewModel.delegate.isRefreshing
                    viewModelDelegateIsRefreshing = viewModelDelegate.getMIsShowLoading();
                }
                updateLiveDataRegistration(2, viewModelDelegateIsRefreshing);
                viewModelDelegateIsRefreshingGetValue = ViewDataBinding.safeUnbox(viewModelDelegateIsRefreshing != null ? viewModelDelegateIsRefreshing.getValue() : null);
            }
            if ((dirtyFlags & 0x308L) != 0) {
                LiveData<String> viewModelDelegateEmptyOptBtnText = null;
                if (viewModelDelegate != null) {
                    // read viewModel.delegate.emptyOptBtnText
                    viewModelDelegateEmptyOptBtnText = viewModelDelegate.getMEmptyOptBtnTxt();
                }
                updateLiveDataRegistration(3, viewModelDelegateEmptyOptBtnText);
                if (viewModelDelegateEmptyOptBtnText != null) {
                    viewModelDelegateEmptyOptBtnTextGetValue = viewModelDelegateEmptyOptBtnText.getValue();
                }
            }
            if ((dirtyFlags & 0x310L) != 0) {
                LiveData<Boolean> viewModelDelegateEmptyOptBtnVisible = null;
                if (viewModelDelegate != null) {
                    // read viewModel.delegate.emptyOptBtnVisible
                    viewModelDelegateEmptyOptBtnVisible = viewModelDelegate.getMEmptyOptBtnVisible();
                }
                updateLiveDataRegistration(4, viewModelDelegateEmptyOptBtnVisible);
                viewModelDelegateEmptyOptBtnVisibleGetValue = ViewDataBinding.safeUnbox(viewModelDelegateEmptyOptBtnVisible != null ? viewModelDelegateEmptyOptBtnVisible.getValue() : null);
            }
            if ((dirtyFlags & 0x320L) != 0) {
                LiveData<Boolean> viewModelDelegateIsShowHeader = null;
                if (viewModelDelegate != null) {
                    // read viewModel.delegate.isShowHeader
                    viewModelDelegateIsShowHeader = viewModelDelegate.getMIsShowHeader();
                }
                updateLiveDataRegistration(5, viewModelDelegateIsShowHeader);
                // A null or unset value counts as false and hides the header.
                boolean isShowHeader = ViewDataBinding.safeUnbox(viewModelDelegateIsShowHeader != null ? viewModelDelegateIsShowHeader.getValue() : null);
                if (isShowHeader) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
                // The header is hidden with GONE rather than INVISIBLE, so it takes no space when
                // hidden.
                headerLayoutVisibility = isShowHeader ? View.VISIBLE : View.GONE;
            }
            // The adapter and click listener change only with the view model or a full invalidate.
            // With a null delegate both stay null, so the list's adapter and the empty view's
            // click handler are cleared.
            if ((dirtyFlags & 0x300L) != 0 && viewModelDelegate != null) {
                // read viewModel.delegate.itemAdapter
                viewModelDelegateItemAdapter = viewModelDelegate.getMAdapter();
                // Reuses a single OnClickListenerImpl aimed at the current delegate. setValue
                // returns the instance itself here because the delegate is non-null.
                onClickViewModelDelegate = ((mOnClickListenerImpl == null) ? (mOnClickListenerImpl = new OnClickListenerImpl()) : mOnClickListenerImpl).setValue(viewModelDelegate);
            }
            if ((dirtyFlags & 0x380L) != 0) {
                LiveData<Boolean> viewModelDelegateIsShowLoading = null;
                if (viewModelDelegate != null) {
                    // read viewModel.delegate.isShowLoading
                    viewModelDelegateIsShowLoading = viewModelDelegate.getMIsShowLoading();
                }
                updateLiveDataRegistration(7, viewModelDelegateIsShowLoading);
                // Null or unset counts as false, so the loading view is GONE until the LiveData
                // holds true.
                boolean isShowLoading = ViewDataBinding.safeUnbox(viewModelDelegateIsShowLoading != null ? viewModelDelegateIsShowLoading.getValue() : null);
                if (isShowLoading) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
                loadingLayoutVisibility = isShowLoading ? View.VISIBLE : View.GONE;
            }
            // With a null view model the refresh listener stays null, and the refresh layout then
            // receives null.
            if ((dirtyFlags & 0x300L) != 0 && viewModel != null) {
                onRefreshViewModel = ((mOnRefreshListenerImpl == null) ? (mOnRefreshListenerImpl = new OnRefreshListenerImpl()) : mOnRefreshListenerImpl).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x320L) != 0) {
            // Visibility is set on the included layout's root view, not through a variable of the
            // header binding.
            this.headerLayout.getRoot().setVisibility(headerLayoutVisibility);
        }
        if ((dirtyFlags & 0x300L) != 0) {
            // Hands the delegate down; the header applies it in its own pass at the end of this
            // method.
            this.headerLayout.setDelegate(viewModelDelegate);
            this.listLayout.setAdapter(viewModelDelegateItemAdapter);
            this.mboundView3.setOnOptClick(onClickViewModelDelegate);
            SmartRefreshBindingAdapter.setRefreshListener(this.refreshLayout, onRefreshViewModel);
        }
        // Only a full invalidate reaches this block. The item animator is removed and the
        // empty-state icon loaded once per invalidateAll, not on each view model change.
        if ((dirtyFlags & 0x200L) != 0) {
            this.listLayout.setItemAnimator(null);
            this.mboundView3.setIconRes(AppCompatResources.getDrawable(this.mboundView3.getContext(), R.drawable.empty_no_practice));
        }
        if ((dirtyFlags & 0x380L) != 0) {
            this.loadingLayout.setVisibility(loadingLayoutVisibility);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            // Both visibilities come from the same isShowEmpty read, so the empty view and refresh
            // layout always switch together.
            this.mboundView3.setVisibility(emptyViewVisibility);
            this.refreshLayout.setVisibility(refreshLayoutVisibility);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            this.mboundView3.setOptBtnTxt(viewModelDelegateEmptyOptBtnTextGetValue);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            this.mboundView3.setOptBtnVisible(viewModelDelegateEmptyOptBtnVisibleGetValue);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            this.mboundView3.setText(viewModelDelegateEmptyTextGetValue);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            SmartRefreshBindingAdapter.setRefreshing(this.refreshLayout, viewModelDelegateIsRefreshingGetValue);
        }
        // The header's pending bindings run last, after setDelegate, so the header sees the
        // delegate set in this pass.
        executeBindingsOn(headerLayout);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    // forwards refresh callbacks to the view model
    public static class OnRefreshListenerImpl implements OnRefreshListener {
        /**
         * The view model that receives refreshes; it is replaced by setValue on each pass where
         * the vm or invalidate bit is dirty.
         */
        private MainStudyPracticeFragmentViewModel value;

        public OnRefreshListenerImpl setValue(MainStudyPracticeFragmentViewModel value) {
            this.value = value;
            // Returning null for a null value lets the caller hand null to the view and clear its
            // listener, rather than keeping one with no target.
            return value == null ? null : this;
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout layout) {
            // The binding only calls setValue with a non-null view model, so value is set whenever
            // this listener is attached. The refresh layout is passed through to onRetryClick.
            this.value.onRetryClick(layout);
        }
    }

    // forwards clicks on the empty view's button to the delegate
    public static class OnClickListenerImpl implements View.OnClickListener {
        private StudyPracticeDelegate value;

        public OnClickListenerImpl setValue(StudyPracticeDelegate value) {
            this.value = value;
            // Same null rule as the refresh listener: a null delegate yields null, so the view
            // gets no click handler.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // The clicked view is passed on; the binding attaches this listener only after
            // setValue with a non-null delegate.
            this.value.onEmptyOptClick(view);
        }
    }
}
