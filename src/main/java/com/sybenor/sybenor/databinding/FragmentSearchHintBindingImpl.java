/*
 * Binds the search-hint layout to its view model: the two RecyclerViews get the model's hot and
 * history adapters, the delete icon gets a click listener that asks the model to show the
 * clear-history dialog, and the two section layouts are shown or hidden from two observed Boolean
 * LiveData. Every change to the model or to either LiveData sets a bit in mDirtyFlags and leads to
 * a rebind. executeBindings later takes and clears those bits under the object's lock and touches
 * only the views whose inputs the bits cover, so one LiveData update never resets the adapters.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.search.viewmodel.SearchHintFragmentViewModel;

public class FragmentSearchHintBindingImpl extends FragmentSearchHintBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the two title views are looked up by id, in slots 6 and 7; the other views are
        // placed by their layout tags, which the constructor then resets.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.hotSearchTitle, 6);
        sViewsWithIds.put(R.id.historySearchTitle, 7);
    }
    // cached click listener, reused across rebinds
    private SearchHintClickListener mViewModelShowClearHistoryDialogListener;
    // dirty flags: 0x1 viewModel.isShowSearchHot, 0x2 viewModel.isShowSearchHistory,
    // 0x4 viewModel, 0x8 constant bindings; 0x10-0x80 record the visibility branch taken
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    
    public FragmentSearchHintBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the root and its children into an array of 8 slots, one per index used in the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentSearchHintBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 2 reserves the two local field slots used for LiveData observation: slot 0
        // for isShowSearchHot and slot 1 for isShowSearchHistory.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.sybenor.sybenor.widget.MaxHeightRecyclerView) bindings[2]
            , (android.widget.TextView) bindings[6]
            );
        // These layout tags were only needed to place the views in the bindings array, so they are
        // reset to null here.
        this.historySearchDel.setTag(null);
        this.historySearchLayout.setTag(null);
        this.historySearchRv.setTag(null);
        this.hotSearchLayout.setTag(null);
        this.hotSearchRv.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass binds all values, including the constant max
        // height.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets, rather than ORs, the constant bit 0x8; every mask in executeBindings
                // includes 0x8, so this single bit forces a full rebind.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, including one set by a LiveData change that has not yet been
            // bound, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 66 is the only variable id this binding accepts; any other id is left unset and reported
        // with false.
        if (66 == variableId) {
            setVm((SearchHintFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable SearchHintFragmentViewModel ViewModel) {
        this.mVm = ViewModel;
        synchronized(this) {
            // Bit 0x4 alone reaches the adapter, listener and both visibility branches, since 0x4
            // is part of masks 0xc, 0xd and 0xe.
            mDirtyFlags |= 0x4L;
        }
        // Notifies observers of property 66 before the rebind is scheduled; the views themselves
        // change only in executeBindings.
        notifyPropertyChanged(66);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change from an observed LiveData by its local slot: 0 is the hot-search flag, 1
        // the history flag; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsShowSearchHot((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelIsShowSearchHistory((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsShowSearchHot(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsShowSearchHot, int fieldId) {
        // Only field id 0 counts as a change of the whole LiveData; on any other id the flags stay
        // as they were and false is returned, so no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsShowSearchHistory(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsShowSearchHistory, int fieldId) {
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
            // Copying and clearing under the lock lets a change that arrives while views are being
            // updated set fresh bits and schedule another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.recyclerview.widget.RecyclerView.Adapter<com.sybenor.sybenor.search.viewmodel.SearchHintFragmentViewModel.SearchHotItem> viewModelHotAdapter = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsShowSearchHistory = null;
        java.lang.Boolean viewModelIsShowSearchHistoryGetValue = null;
        androidx.recyclerview.widget.RecyclerView.Adapter<com.sybenor.sybenor.search.viewmodel.SearchHintFragmentViewModel.SearchHistoryItem> viewModelHistoryAdapter = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsShowSearchHot = null;
        com.sybenor.sybenor.search.viewmodel.SearchHintFragmentViewModel viewModel = this.mVm;
        java.lang.Boolean viewModelIsShowSearchHotGetValue = null;
        boolean box_viewModelIsShowSearchHistoryGetValue = false;
        boolean box_viewModelIsShowSearchHotGetValue = false;
        SearchHintClickListener viewModelShowClearHistoryDialogListener = null;

        // Nothing is read from the view model unless at least one of the input bits 0x1 to 0x8 is
        // set.
        if ((dirtyFlags & 0xfL) != 0) {
                // read viewModel != null
                boolean viewModelNull = viewModel != null;
            // 0xc is the view-model bit 0x4 or the constant bit 0x8; a LiveData-only change (0x1
            // or 0x2) skips this block, so the adapters and listener are not reassigned.
            if ((dirtyFlags & 0xcL) != 0) {
                // viewModelNull holds true when a view model is set; with none, both adapters and
                // the listener stay null.
                if (viewModelNull) {
                        // read viewModel.hotAdapter
                        viewModelHotAdapter = viewModel.getMSearchHotAdapter();
                        // read viewModel.historyAdapter
                        viewModelHistoryAdapter = viewModel.getMSearchHistoryAdapter();
                        // One listener instance is kept for the binding's lifetime, and only its
                        // view model is swapped on each rebind.
                        if (mViewModelShowClearHistoryDialogListener == null) {
                            mViewModelShowClearHistoryDialogListener = new SearchHintClickListener();
                        }
                    // Inside this branch the model is non-null, so setViewModel hands back the
                    // cached listener; when no model is set the local stays null and the icon gets
                    // a null listener.
                    viewModelShowClearHistoryDialogListener = mViewModelShowClearHistoryDialogListener.setViewModel(viewModel);
                }
            }
            // 0xd is the hot flag 0x1 plus the view-model and constant bits, so a new model also
            // rereads the hot LiveData.
            if ((dirtyFlags & 0xdL) != 0) {
                    if (viewModelNull) {
                            // read viewModel.isShowSearchHot
                            viewModelIsShowSearchHot = viewModel.getMIsShowSearchHot();
                    }
                    // Re-registers slot 0 on the current LiveData; with no view model it passes
                    // null, which drops the observer on the previous model's LiveData.
                    updateLiveDataRegistration(0, viewModelIsShowSearchHot);


                    if (viewModelIsShowSearchHot != null) {
                            // read viewModel.isShowSearchHot.getValue()
                            viewModelIsShowSearchHotGetValue = viewModelIsShowSearchHot.getValue();
                    }
                // read ViewDataBinding.safeUnbox(viewModel.isShowSearchHot.getValue())
                box_viewModelIsShowSearchHotGetValue = ViewDataBinding.safeUnbox(viewModelIsShowSearchHotGetValue);
                dirtyFlags |= box_viewModelIsShowSearchHotGetValue ? 0x20L : 0x10L;
            }
            if ((dirtyFlags & 0xeL) != 0) {
                    if (viewModelNull) {
                            // read viewModel.isShowSearchHistory
                            viewModelIsShowSearchHistory = viewModel.getMIsShowSearchHistory();
                    }
                    // Same registration for slot 1 and the history LiveData; the slot numbers must
                    // match the cases in onFieldChange.
                    updateLiveDataRegistration(1, viewModelIsShowSearchHistory);


                    if (viewModelIsShowSearchHistory != null) {
                            // read viewModel.isShowSearchHistory.getValue()
                            viewModelIsShowSearchHistoryGetValue = viewModelIsShowSearchHistory.getValue();
                    }
                // read ViewDataBinding.safeUnbox(viewModel.isShowSearchHistory.getValue())
                box_viewModelIsShowSearchHistoryGetValue = ViewDataBinding.safeUnbox(viewModelIsShowSearchHistoryGetValue);
                dirtyFlags |= box_viewModelIsShowSearchHistoryGetValue ? 0x80L : 0x40L;
            }
        }
        // Adapters and the click listener are applied together on a view-model or full change;
        // with a null model both RecyclerViews get a null adapter.
        if ((dirtyFlags & 0xcL) != 0) {
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.historySearchDel, viewModelShowClearHistoryDialogListener, false);
            this.historySearchRv.setAdapter(viewModelHistoryAdapter);
            this.hotSearchRv.setAdapter(viewModelHotAdapter);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // safeUnbox maps a null value to false, so a missing model or an unset LiveData gives
            // GONE; only a stored true gives VISIBLE.
            this.historySearchLayout.setVisibility((box_viewModelIsShowSearchHistoryGetValue) ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        // Example: the hot LiveData posts true, onFieldChange sets 0x1, and this pass runs only
        // this block, skipping the adapter, history and max-height work.
        if ((dirtyFlags & 0xdL) != 0) {
            this.hotSearchLayout.setVisibility((box_viewModelIsShowSearchHotGetValue) ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The max height is a constant, so it is set only when bit 0x8 is present, which
            // happens on invalidateAll, including the first pass from the constructor.
            this.hotSearchRv.setMaxHeight(190);
        }
    }

    /**
     * Forwards clicks on the delete icon to the view model's showClearHistoryDialog, passing the
     * clicked view.
     */
    public static class SearchHintClickListener implements android.view.View.OnClickListener{
            private SearchHintFragmentViewModel value;
        public SearchHintClickListener setViewModel(SearchHintFragmentViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller pass no listener at all instead of
            // one with nothing to call.
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.showClearHistoryDialog(arg0);
        }
    }
}
