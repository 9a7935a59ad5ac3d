/*
 * Binds a study task list screen's views to a view model object and keeps them in step with nine
 * LiveData values the model exposes. Changes come in through setVm, invalidateAll or
 * onFieldChange, and each one only ORs a bit into mDirtyFlags under a lock. executeBindings later
 * takes and clears those bits, and re-reads and re-registers each LiveData whose bit is set. It
 * then pushes the results into the text, visibility, adapter and refresh views. Three small
 * listener classes are cached and retargeted at the current view model, so the list, the empty
 * view and the refresh layout call back into it.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.RecyclerViewBindingAdapter;
import com.sybenor.sybenor.base.mvvm.bindingadapters.SmartRefreshBindingAdapter;
import com.sybenor.sybenor.widget.CommonRecyclerViewAdapter;

public class MainStudyTaskListFragmentBindingImpl extends MainStudyTaskListFragmentBinding  {

    /**
     * Both are null, so mapBindings gets no included layouts and no id table; the seven views come
     * back only through the bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * The empty-state view at bindings[5]; executeBindings sets its visibility, text, button text
     * and visibility, click listener and icon.
     */
    @NonNull
    private final com.sybenor.sybenor.widget.CommonEmptyView mboundView5;
    /**
     * Each listener is created on the first bind with a non-null view model and reused after that;
     * executeBindings retargets it with setValue whenever the view model changes.
     */
    private ScrollListener mViewModelScrollListener;
    private OptClickListener mViewModelOptClickListener;
    private RefreshListener mViewModelRefreshListener;
    // bits 0x1-0x100: observed LiveData fields, 0x200: view model, 0x400: initial binding
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root and returns the seven bound views as bindings[0] to bindings[6],
     * which the private constructor then casts and stores.
     */
    public MainStudyTaskListFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MainStudyTaskListFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the number of local LiveData slots, matching ids 0 to 8 in onFieldChange and
        // updateLiveDataRegistration.
        super(bindingComponent, root, 9
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.sybenor.sybenor.widget.LoadingView) bindings[6]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[3]
            );
        // Clears the layout tag on each bound view once it has been collected, then tags the root
        // with this binding.
        this.floatLayout.setTag(null);
        this.floatTextView.setTag(null);
        this.listView.setTag(null);
        this.loadingView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (com.sybenor.sybenor.widget.CommonEmptyView) bindings[5];
        this.mboundView5.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        // The first executeBindings pass therefore runs with 0x400, which matches every mask, so
        // every view is set at least once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed: 0x400 alone is inside every mask in executeBindings
                // (0x601, 0x600, 0x700 and the rest), so it forces a full rebind, including the
                // one-time item animator and icon set-up.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, whether from setVm, a LiveData change or invalidateAll,
            // until executeBindings clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 41 is the same id sent by notifyPropertyChanged in setVm. Any other id returns
        // false, so the caller knows this layout has no such variable.
        if (41 == variableId) {
            setVm((com.sybenor.sybenor.study.viewmodel.MainStudyTaskListFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.sybenor.sybenor.study.viewmodel.MainStudyTaskListFragmentViewModel ViewModel) {
        // mVm is written before the dirty bit, so the next executeBindings already sees the new
        // model. 0x200 sits in every mask except 0x400, which re-reads all nine LiveData and
        // rewires adapter and listeners.
        this.mVm = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps LiveData slot n to dirty bit 1 << n: slot 4, for example, sets 0x10, which
        // executeBindings reads through the 0x610 mask to update refreshing. Unknown slots return
        // false, so nothing is marked.
        switch (localFieldId) {
            case 0 :
                return onTopTipStrChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onIsShowLoadingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onOptBtnTxtChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onIsShowEmptyChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onIsRefreshingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onEmptyTextChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onOptBtnVisibleChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onScrollToPositionChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 8 :
                return onIsShowTopTipChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onTopTipStrChanged(androidx.lifecycle.MutableLiveData<java.lang.String> MainStudyTaskListFragmentViewModelMTopTipStr, int fieldId) {
        // Only fieldId 0, a change of the whole value, marks the bit and returns true; any other
        // id returns false and leaves the flags as they were. The eight handlers below follow the
        // same rule with their own bits.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onIsShowLoadingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MainStudyTaskListFragmentViewModelMIsShowLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onOptBtnTxtChanged(androidx.lifecycle.MutableLiveData<java.lang.String> MainStudyTaskListFragmentViewModelMEmptyOptBtnTxt, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onIsShowEmptyChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MainStudyTaskListFragmentViewModelMIsShowEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onIsRefreshingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MainStudyTaskListFragmentViewModelMIsRefreshing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onEmptyTextChanged(androidx.lifecycle.MutableLiveData<java.lang.String> MainStudyTaskListFragmentViewModelMEmptyText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onOptBtnVisibleChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MainStudyTaskListFragmentViewModelMEmptyOptBtnVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onScrollToPositionChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> MainStudyTaskListFragmentViewModelMScrollToPosition, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onIsShowTopTipChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MainStudyTaskListFragmentViewModelMIsShowTopTip, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the dirty bits and zeroes the field in one locked step, so a change that arrives
        // during this pass sets a fresh bit and is bound on the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<String> viewModelTopTipText = null;
        boolean viewModelLoadingState = false;
        java.lang.String viewModelTopTipTextGet = null;
        java.lang.Integer viewModelScrollPositionGet = null;
        CommonRecyclerViewAdapter<RecyclerView.ViewHolder> viewModelAdapter = null;
        int viewModelLoadingStateCompanionViewVISIBLEViewGONE = 0;
        ScrollListener viewModelScrollListenerJavaLangObjectNull = null;
        java.lang.String viewModelEmptyOptBtnTextGet = null;
        // A null view model leaves every LiveData local null: strings bind as null, booleans as
        // false, the adapter and listeners as null, and each registration slot is cleared.
        com.sybenor.sybenor.study.viewmodel.MainStudyTaskListFragmentViewModel viewModel = mVm;
        LiveData<String> viewModelEmptyOptBtnText = null;
        int viewModelScrollAtTopViewVISIBLEViewGONE = 0;
        LiveData<Boolean> viewModelRefreshFlag = null;
        java.lang.String viewModelEmptyTextGet = null;
        LiveData<Boolean> viewModelEmptyOptBtnVisible = null;
        OptClickListener viewModelOptClickListenerJavaLangObjectNull = null;
        RefreshListener viewModelRefreshListenerJavaLangObjectNull = null;
        int viewModelEmptyStateCompanionViewGONEViewVISIBLE = 0;
        boolean viewModelEmptyOptBtnVisibleGet = false;
        LiveData<String> viewModelEmptyText1 = null;
        LiveData<Boolean> viewModelScrollAtTop = null;
        boolean viewModelScrollAtTopGet = false;
        LiveData<Boolean> viewModelEmptyState = null;
        boolean viewModelEmptyStateGet = false;
        int viewModelEmptyStateCompanionViewGONEViewVISIBLE1 = 0;
        boolean viewModelRefreshFlagGet = false;
        LiveData<Integer> viewModelScrollPosition = null;
        LiveData<Boolean> viewModelLoadingState1 = null;

        // 0x7ff covers bits 0x1 to 0x400; when none of them is set, nothing is read and every
        // setter below is skipped.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // Each block reads one LiveData when its own bit, 0x200 (view model swapped) or 0x400
            // (full invalidate) is set; 0x601 is topTipText's bit 0x1 plus those two.
            if ((dirtyFlags & 0x601L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.topTipText
                        viewModelTopTipText = viewModel.getMTopTipStr();
                    }
                    // Moves slot 0's observer to this LiveData, or drops it when the LiveData is
                    // null, so later value changes come back through onFieldChange(0, ...).
                    updateLiveDataRegistration(0, viewModelTopTipText);


                    if (viewModelTopTipText != null) {
                        // read viewModel.topTipText.getValue()
                        viewModelTopTipTextGet = viewModelTopTipText.getValue();
                    }
            }
            if ((dirtyFlags & 0x602L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loadingState
                        viewModelLoadingState1 = viewModel.getMIsShowLoading();
                    }
                    updateLiveDataRegistration(1, viewModelLoadingState1);


                    // safeUnbox turns a null Boolean into false, so an unset loading value hides
                    // loadingView (GONE) instead of throwing.
                    if (viewModelLoadingState1 != null) {
                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loadingState.getValue())
                        viewModelLoadingState = ViewDataBinding.safeUnbox(viewModelLoadingState1.getValue());
                    }


                    if ((dirtyFlags & 0x602L) != 0) {
                        if(viewModelLoadingState) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingState) ? View.VISIBLE : View.GONE
                    viewModelLoadingStateCompanionViewVISIBLEViewGONE = ((viewModelLoadingState) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x604L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.emptyOptBtnText
                        viewModelEmptyOptBtnText = viewModel.getMEmptyOptBtnTxt();
                    }
                    updateLiveDataRegistration(2, viewModelEmptyOptBtnText);


                    if (viewModelEmptyOptBtnText != null) {
                        // read viewModel.emptyOptBtnText.getValue()
                        viewModelEmptyOptBtnTextGet = viewModelEmptyOptBtnText.getValue();
                    }
            }
            // emptyState gives two opposite visibilities: true shows the empty view and hides
            // refreshLayout, while false or null hides the empty view and shows refreshLayout.
            if ((dirtyFlags & 0x608L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.emptyState
                        viewModelEmptyState = viewModel.getMIsShowEmpty();
                    }
                    updateLiveDataRegistration(3, viewModelEmptyState);


                    if (viewModelEmptyState != null) {
                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.emptyState.getValue())
                        viewModelEmptyStateGet = ViewDataBinding.safeUnbox(viewModelEmptyState.getValue());
                    }


                    if ((dirtyFlags & 0x608L) != 0) {
                        if(viewModelEmptyStateGet) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }
                if((dirtyFlags & 0x608L) != 0) {
                    if(viewModelEmptyStateGet) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModelEmptyState) ? View.GONE : View.VISIBLE
                    viewModelEmptyStateCompanionViewGONEViewVISIBLE = ((viewModelEmptyStateGet) ? (View.GONE) : (View.VISIBLE));
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModelEmptyState) ? View.VISIBLE : View.GONE
                    viewModelEmptyStateCompanionViewGONEViewVISIBLE1 = ((viewModelEmptyStateGet) ? (View.VISIBLE) : (View.GONE));
            }
            // Slot 4 and bit 0x10 belong to the view model's getRefreshFlag, and its unboxed value
            // drives the refreshing state of refreshLayout.
            if ((dirtyFlags & 0x610L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.refreshFlag
                        viewModelRefreshFlag = viewModel.getRefreshFlag();
                    }
                    updateLiveDataRegistration(4, viewModelRefreshFlag);


                    if (viewModelRefreshFlag != null) {
                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.refreshFlag.getValue())
                        viewModelRefreshFlagGet = ViewDataBinding.safeUnbox(viewModelRefreshFlag.getValue());
                    }
            }
            if ((dirtyFlags & 0x620L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.emptyText
                        viewModelEmptyText1 = viewModel.getMEmptyText();
                    }
                    updateLiveDataRegistration(5, viewModelEmptyText1);


                    if (viewModelEmptyText1 != null) {
                        // read viewModel.emptyText.getValue()
                        viewModelEmptyTextGet = viewModelEmptyText1.getValue();
                    }
            }
            if ((dirtyFlags & 0x640L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.emptyOptBtnVisible
                        viewModelEmptyOptBtnVisible = viewModel.getMEmptyOptBtnVisible();
                    }
                    updateLiveDataRegistration(6, viewModelEmptyOptBtnVisible);


                    if (viewModelEmptyOptBtnVisible != null) {
                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.emptyOptBtnVisible.getValue())
                        viewModelEmptyOptBtnVisibleGet = ViewDataBinding.safeUnbox(viewModelEmptyOptBtnVisible.getValue());
                    }
            }

            // The adapter and the three listeners depend only on the view model object and not on
            // any LiveData, so they are rebound only on 0x200 or 0x400. A LiveData change never
            // reinstalls them.
            if ((dirtyFlags & 0x600L) != 0) {

                if (viewModel != null) {
                    // read viewModel.adapter
                    viewModelAdapter = viewModel.getMAdapter();

                        // read (viewModel::onListScrolled)
                        viewModelScrollListenerJavaLangObjectNull = (mViewModelScrollListener == null) ? (mViewModelScrollListener = new ScrollListener()) : mViewModelScrollListener;

                    // Points the cached listener at the current model; setValue returns the
                    // listener itself here because viewModel is non-null.
                    viewModelScrollListenerJavaLangObjectNull.setValue(viewModel);


                        // read (viewModel::onEmptyButtonClick)
                        viewModelOptClickListenerJavaLangObjectNull = (mViewModelOptClickListener == null) ? (mViewModelOptClickListener = new OptClickListener()) : mViewModelOptClickListener;

                    viewModelOptClickListenerJavaLangObjectNull.setValue(viewModel);


                        // read (viewModel::onRefreshRequested)
                        viewModelRefreshListenerJavaLangObjectNull = (mViewModelRefreshListener == null) ? (mViewModelRefreshListener = new RefreshListener()) : mViewModelRefreshListener;

                    viewModelRefreshListenerJavaLangObjectNull.setValue(viewModel);


                }
            }
            // The Integer position is passed on as it is, including null; there is no unboxing
            // here.
            if ((dirtyFlags & 0x680L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.scrollPosition
                        viewModelScrollPosition = viewModel.getMScrollToPosition();
                    }
                    updateLiveDataRegistration(7, viewModelScrollPosition);


                    if (viewModelScrollPosition != null) {
                        // read viewModel.scrollPosition.getValue()
                        viewModelScrollPositionGet = viewModelScrollPosition.getValue();
                    }
            }
            // Slot 8's LiveData is the one returned by getScrollAtTop. Its unboxed value decides
            // floatLayout's visibility: true gives VISIBLE, and false or null gives GONE.
            if ((dirtyFlags & 0x700L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.scrollAtTop
                        viewModelScrollAtTop = viewModel.getScrollAtTop();
                    }
                    updateLiveDataRegistration(8, viewModelScrollAtTop);


                    if (viewModelScrollAtTop != null) {
                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.scrollAtTop.getValue())
                        viewModelScrollAtTopGet = ViewDataBinding.safeUnbox(viewModelScrollAtTop.getValue());
                    }


                    if ((dirtyFlags & 0x700L) != 0) {
                        if(viewModelScrollAtTopGet) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModelScrollAtTopGet) ? View.VISIBLE : View.GONE
                    viewModelScrollAtTopViewVISIBLEViewGONE = ((viewModelScrollAtTopGet) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // Each setter below runs under the same mask that computed its value, so a value left at
        // its default because its block was skipped is never written to a view.
        if ((dirtyFlags & 0x700L) != 0) {

            this.floatLayout.setVisibility(viewModelScrollAtTopViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.floatTextView, viewModelTopTipTextGet);
        }
        // The adapter and listeners are applied before the scroll-to-position block further down,
        // so a position bound in the same pass applies to the adapter that was just set.
        if ((dirtyFlags & 0x600L) != 0) {

            this.listView.setAdapter(viewModelAdapter);
            RecyclerViewBindingAdapter.setRvScrollListeners(this.listView, viewModelScrollListenerJavaLangObjectNull, null);
            this.mboundView5.setOnOptClick(viewModelOptClickListenerJavaLangObjectNull);
            SmartRefreshBindingAdapter.setRefreshListener(this.refreshLayout, viewModelRefreshListenerJavaLangObjectNull);
        }
        // Runs only when 0x400 is set, on the first pass and after invalidateAll: the list's item
        // animator is removed and the empty view gets its icon.
        if ((dirtyFlags & 0x400L) != 0) {

            this.listView.setItemAnimator(null);
            this.mboundView5.setIconRes(AppCompatResources.getDrawable(this.mboundView5.getContext(), R.drawable.empty_no_data));
        }
        if ((dirtyFlags & 0x680L) != 0) {

            RecyclerViewBindingAdapter.setRvScrollToPosition(this.listView, viewModelScrollPositionGet);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            this.loadingView.setVisibility(viewModelLoadingStateCompanionViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            // The empty view and refreshLayout take opposite values computed from the same
            // emptyState, so exactly one of the two is visible after this pass.
            this.mboundView5.setVisibility(viewModelEmptyStateCompanionViewGONEViewVISIBLE1);
            this.refreshLayout.setVisibility(viewModelEmptyStateCompanionViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            this.mboundView5.setOptBtnTxt(viewModelEmptyOptBtnTextGet);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            this.mboundView5.setOptBtnVisible(viewModelEmptyOptBtnVisibleGet);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            this.mboundView5.setText(viewModelEmptyTextGet);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            // Pushes the unboxed refreshFlag, false when it is unset, into refreshLayout through
            // the project adapter.
            SmartRefreshBindingAdapter.setRefreshing(this.refreshLayout, viewModelRefreshFlagGet);
        }
    }
    // Listener Stub Implementations
    public static class ScrollListener implements RecyclerViewBindingAdapter.RecyclerScrollListener{
        /**
         * The view model that onScrolled forwards to; setValue replaces it and returns null when
         * given null, so a caller that passes null installs no listener.
         */
        private com.sybenor.sybenor.study.viewmodel.MainStudyTaskListFragmentViewModel value;
        public ScrollListener setValue(com.sybenor.sybenor.study.viewmodel.MainStudyTaskListFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Dereferences value with no check, so it depends on executeBindings having called
            // setValue with a non-null model before the listener is attached.
            this.value.onListScrolled(recyclerView, dx, dy);
        }
    }
    /**
     * Forwards the empty view's option-button clicks to onEmptyButtonClick on the current model,
     * using the same setValue contract as ScrollListener.
     */
    public static class OptClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.study.viewmodel.MainStudyTaskListFragmentViewModel value;
        public OptClickListener setValue(com.sybenor.sybenor.study.viewmodel.MainStudyTaskListFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onEmptyButtonClick(arg0);
        }
    }
    /**
     * Forwards pull-to-refresh on refreshLayout to onRefreshRequested, passing the layout through;
     * retargeted by setValue in the same way.
     */
    public static class RefreshListener implements OnRefreshListener{
        private com.sybenor.sybenor.study.viewmodel.MainStudyTaskListFragmentViewModel value;
        public RefreshListener setValue(com.sybenor.sybenor.study.viewmodel.MainStudyTaskListFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            this.value.onRefreshRequested(refreshLayout);
        }
    }
}
