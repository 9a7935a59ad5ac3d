/*
 * Binds the study practice screen's views to a StudyPracticeActivityViewModel and the
 * StudyPracticeDelegate it exposes. Setting the view model, or a change in one of the observed
 * LiveData fields or the included header binding, sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings then takes and clears those bits under the object lock and reads only the values
 * whose bits are set. It pushes them into the back button, header, list, empty view, loading view
 * and refresh layout. Clicks and pull-to-refresh go back through three small listener classes that
 * hold the view model or the delegate. The included header binding is invalidated, given the
 * lifecycle owner and executed together with this one.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.SmartRefreshBindingAdapter;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Dirty bits: 0x1 option button visibility, 0x2 empty state, 0x4 loading, 0x8 empty text, 0x10
 * refreshing, 0x20 header binding, 0x40 header visibility, 0x80 option button text, 0x100 new view
 * model, 0x200 full invalidation. Every view model mask in executeBindings also contains 0x100 and
 * 0x200, so either of those refreshes every field.
 */
public class StudyPracticeActivityBindingImpl extends StudyPracticeActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine slots match the array mapBindings fills; the header layout included under the root
        // (index 0) lands in slot 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"main_study_practice_header_item"},
            new int[] {6},
            new int[] {R.layout.main_study_practice_header_item});
        // The title bar and title have ids but no bound expressions; they take slots 7 and 8 so
        // the base class can expose them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 7);
        sViewsWithIds.put(R.id.title, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The empty-state view has no public field and is driven only from executeBindings.
     */
    @NonNull
    private final com.sybenor.sybenor.widget.CommonEmptyView mboundView4;
    // variables
    private DelegateOptClickListener mDelegateOptClickListener;
    /**
     * Listener stubs are created lazily on first bind and then reused; each rebind only retargets
     * them through setValue.
     */
    private ViewModelClickListener mViewModelClickListener;
    private ViewModelRefreshListener mViewModelRefreshListener;

    public StudyPracticeActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree into a 9-element array: 0 root, 1 back button, 2
        // refresh layout, 3 list, 4 empty view, 5 loading view, 6 header, 7 title bar, 8 title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private StudyPracticeActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of observable local fields, matching the onFieldChange cases 0 to 7.
        super(bindingComponent, root, 8
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.sybenor.sybenor.databinding.MainStudyPracticeHeaderItemBinding) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.sybenor.sybenor.widget.LoadingView) bindings[5]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            );
        // Clears the tags mapBindings used to locate these views.
        this.backButton.setTag(null);
        // Links the included header binding to this parent binding.
        setContainedBinding(this.headerLayout);
        this.listLayout.setTag(null);
        this.loadingView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (com.sybenor.sybenor.widget.CommonEmptyView) bindings[4];
        this.mboundView4.setTag(null);
        this.refreshLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x200 and schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: any pending bits are dropped because 0x200 alone
                // matches every mask, including the 0x200-only block that sets the icon and item
                // animator.
                mDirtyFlags = 0x200L;
        }
        // The header's bindings run from executeBindingsOn here, so it must be invalidated
        // together with this binding.
        headerLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work is pending if this binding or the included header has dirty bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 108 is accepted, the same id notified in setViewModel; any other id
        // returns false and changes nothing.
        if (108 == variableId) {
            setViewModel((com.sybenor.sybenor.study.viewmodel.StudyPracticeActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sybenor.sybenor.study.viewmodel.StudyPracticeActivityViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x100 makes every view model block rerun, but not the 0x200-only block, so the icon
            // and item animator are not reapplied on a model swap.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the header's LiveData observations follow the same lifecycle as this
        // binding's.
        headerLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration in executeBindings,
        // with 5 for the header binding; unknown slots return false and cause no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeOptBtnVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeIsShowEmpty((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeIsShowLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeEmptyText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeIsRefreshing((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeHeaderLayout((com.sybenor.sybenor.databinding.MainStudyPracticeHeaderItemBinding) object, fieldId);
            case 6 :
                return onChangeIsShowHeader((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeOptBtnTxt((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler reacts only to fieldId 0, ORs in its own bit and returns true so the base class
     * schedules a rebind; any other fieldId is ignored.
     */
    private boolean onChangeOptBtnVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelEmptyOptBtnVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsShowEmpty(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsShowEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsShowLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsShowLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEmptyText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelEmptyText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsRefreshing(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsRefreshing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 is outside 0x3dfL and every later mask, so a header-only change skips all reads
     * here and only reaches executeBindingsOn for the header.
     */
    private boolean onChangeHeaderLayout(com.sybenor.sybenor.databinding.MainStudyPracticeHeaderItemBinding HeaderLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsShowHeader(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsShowHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOptBtnTxt(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelEmptyOptBtnText, int fieldId) {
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
        // Taking and zeroing the flags under the lock means a change that arrives during this pass
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults stand in when the view model, delegate or a LiveData value is null; safeUnbox
        // turns a null Boolean into false, so such views end up GONE or cleared.
        boolean ViewModelIsShowEmpty = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelOptBtnVisible = null;
        java.lang.Boolean ViewModelOptBtnVisibleValue = null;
        boolean ViewModelOptBtnVisible1 = false;
        com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate ViewModelDelegate = null;
        com.sybenor.sybenor.study.viewmodel.StudyPracticeActivityViewModel viewModel = this.viewModel;
        ViewModelRefreshListener ViewModelOnRefresh = null;
        ViewModelClickListener ViewModelOnCloseClick = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelEmptyText = null;
        java.lang.String ViewModelEmptyText1 = null;
        int ViewModelIsShowLoadingViewVISIBLEViewGONE = 0;
        int ViewModelIsShowEmptyViewVISIBLEViewGONE = 0;
        int ViewModelIsShowEmptyViewGONEViewVISIBLE = 0;
        com.sybenor.sybenor.widget.CommonRecyclerViewAdapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> ViewModelDelegateItemAdapter = null;
        DelegateOptClickListener ViewModelDelegateOnEmptyOptClick = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsShowLoading = null;
        java.lang.Boolean ViewModelIsShowLoadingValue = null;
        boolean ViewModelIsShowLoading1 = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsShowEmpty1 = null;
        java.lang.Boolean ViewModelIsShowEmptyValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsShowHeader = null;
        java.lang.Boolean ViewModelIsShowHeaderValue = null;
        boolean ViewModelIsShowHeader1 = false;
        int ViewModelIsShowHeaderViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelEmptyOptBtnText = null;
        java.lang.String ViewModelEmptyOptBtnText1 = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsRefreshing = null;
        java.lang.Boolean ViewModelIsRefreshingValue = null;
        boolean ViewModelIsRefreshing1 = false;

        // 0x3dfL is every bit except 0x20. For example, if only the option button visibility
        // changes, the flags are 0x1; this check passes, only the 0x301 block reads, and only
        // setOptBtnVisible runs below.
        if ((dirtyFlags & 0x3dfL) != 0) {


            // Listeners are rebuilt only for a new view model or a full invalidation, since they
            // depend on the model object itself and not on observed values.
            if ((dirtyFlags & 0x300L) != 0) {
                    if (viewModel != null) {
                        // read viewModel::onRefresh
                        if (mViewModelRefreshListener == null) {
                            mViewModelRefreshListener = new ViewModelRefreshListener();
                        }
                        ViewModelOnRefresh = mViewModelRefreshListener.setValue(viewModel);
                        // read viewModel::onCloseClick
                        if (mViewModelClickListener == null) {
                            mViewModelClickListener = new ViewModelClickListener();
                        }
                        ViewModelOnCloseClick = mViewModelClickListener.setValue(viewModel);
                    }
            }

                // The delegate is read on every pass through this block because each of the
                // following blocks needs it.
                if (viewModel != null) {
                    // read viewModel.delegate
                    ViewModelDelegate = viewModel.getDelegate();
                }


                if ((dirtyFlags & 0x301L) != 0) {
                        if (ViewModelDelegate != null) {
                            // read viewModel.delegate.emptyOptBtnVisible
                            ViewModelOptBtnVisible = ViewModelDelegate.getMEmptyOptBtnVisible();
                        }
                        // Points slot 0 at the LiveData just read (null if there is no delegate);
                        // later value changes come back as onFieldChange case 0 and bit 0x1.
                        updateLiveDataRegistration(0, ViewModelOptBtnVisible);


                    if (ViewModelOptBtnVisible != null) {
                        // read viewModel.delegate.emptyOptBtnVisible.getValue()
                        ViewModelOptBtnVisibleValue = ViewModelOptBtnVisible.getValue();
                    }


                    // read safeUnbox(viewModel.delegate.emptyOptBtnVisible.getValue())
                    ViewModelOptBtnVisible1 = androidx.databinding.ViewDataBinding.safeUnbox(ViewModelOptBtnVisibleValue);
                }
                // True means show the empty view and hide the refresh layout; false or a null
                // value does the reverse.
                if ((dirtyFlags & 0x302L) != 0) {
                        if (ViewModelDelegate != null) {
                            // read viewModel.delegate.isShowEmpty
                            ViewModelIsShowEmpty1 = ViewModelDelegate.getMIsShowEmpty();
                        }
                        updateLiveDataRegistration(1, ViewModelIsShowEmpty1);


                    if (ViewModelIsShowEmpty1 != null) {
                        // read viewModel.delegate.isShowEmpty.getValue()
                        ViewModelIsShowEmptyValue = ViewModelIsShowEmpty1.getValue();
                    }


                    // read safeUnbox(viewModel.delegate.isShowEmpty.getValue())
                    ViewModelIsShowEmpty = androidx.databinding.ViewDataBinding.safeUnbox(ViewModelIsShowEmptyValue);
                if((dirtyFlags & 0x302L) != 0) {
                    if(ViewModelIsShowEmpty) {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read safeUnbox(viewModel.delegate.isShowEmpty.getValue()) ? View.VISIBLE : View.GONE
                    ViewModelIsShowEmptyViewVISIBLEViewGONE = ((ViewModelIsShowEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read safeUnbox(viewModel.delegate.isShowEmpty.getValue()) ? View.GONE : View.VISIBLE
                    ViewModelIsShowEmptyViewGONEViewVISIBLE = ((ViewModelIsShowEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
                // Loading view visibility is read from slot 2 and shown only for a true value.
                if ((dirtyFlags & 0x304L) != 0) {
                        if (ViewModelDelegate != null) {
                            // read viewModel.delegate.isShowLoading
                            ViewModelIsShowLoading = ViewModelDelegate.getMIsShowLoading();
                        }
                        updateLiveDataRegistration(2, ViewModelIsShowLoading);


                    if (ViewModelIsShowLoading != null) {
                        // read viewModel.delegate.isShowLoading.getValue()
                        ViewModelIsShowLoadingValue = ViewModelIsShowLoading.getValue();
                    }


                    // read safeUnbox(viewModel.delegate.isShowLoading.getValue())
                    ViewModelIsShowLoading1 = androidx.databinding.ViewDataBinding.safeUnbox(ViewModelIsShowLoadingValue);
                if((dirtyFlags & 0x304L) != 0) {
                    if(ViewModelIsShowLoading1) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }


                    // read safeUnbox(viewModel.delegate.isShowLoading.getValue()) ? View.VISIBLE : View.GONE
                    ViewModelIsShowLoadingViewVISIBLEViewGONE = ((ViewModelIsShowLoading1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // The empty text stays a nullable String; null is passed to the empty view as it
                // is.
                if ((dirtyFlags & 0x308L) != 0) {
                        if (ViewModelDelegate != null) {
                            // read viewModel.delegate.emptyText
                            ViewModelEmptyText = ViewModelDelegate.getMEmptyText();
                        }
                        updateLiveDataRegistration(3, ViewModelEmptyText);


                    if (ViewModelEmptyText != null) {
                        // read viewModel.delegate.emptyText.getValue()
                        ViewModelEmptyText1 = ViewModelEmptyText.getValue();
                    }
                }
                // The refreshing value comes from the same getMIsShowLoading getter used for
                // loading, registered a second time under slot 4 with bit 0x10.
                if ((dirtyFlags & 0x310L) != 0) {
                        if (ViewModelDelegate != null) {
                            // read viewModel.delegate.isRefreshing
                            ViewModelIsRefreshing = ViewModelDelegate.getMIsShowLoading();
                        }
                        updateLiveDataRegistration(4, ViewModelIsRefreshing);


                    if (ViewModelIsRefreshing != null) {
                        // read viewModel.delegate.isRefreshing.getValue()
                        ViewModelIsRefreshingValue = ViewModelIsRefreshing.getValue();
                    }


                    // read safeUnbox(viewModel.delegate.isRefreshing.getValue())
                    ViewModelIsRefreshing1 = androidx.databinding.ViewDataBinding.safeUnbox(ViewModelIsRefreshingValue);
                }
                // Header visibility is observed in slot 6; false or null hides the included header
                // root.
                if ((dirtyFlags & 0x340L) != 0) {
                        if (ViewModelDelegate != null) {
                            // read viewModel.delegate.isShowHeader
                            ViewModelIsShowHeader = ViewModelDelegate.getMIsShowHeader();
                        }
                        updateLiveDataRegistration(6, ViewModelIsShowHeader);


                    if (ViewModelIsShowHeader != null) {
                        // read viewModel.delegate.isShowHeader.getValue()
                        ViewModelIsShowHeaderValue = ViewModelIsShowHeader.getValue();
                    }


                    // read safeUnbox(viewModel.delegate.isShowHeader.getValue())
                    ViewModelIsShowHeader1 = androidx.databinding.ViewDataBinding.safeUnbox(ViewModelIsShowHeaderValue);
                if((dirtyFlags & 0x340L) != 0) {
                    if(ViewModelIsShowHeader1) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read safeUnbox(viewModel.delegate.isShowHeader.getValue()) ? View.VISIBLE : View.GONE
                    ViewModelIsShowHeaderViewVISIBLEViewGONE = ((ViewModelIsShowHeader1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // Option button text is observed in slot 7 and, like the empty text, may be null.
                if ((dirtyFlags & 0x380L) != 0) {
                        if (ViewModelDelegate != null) {
                            // read viewModel.delegate.emptyOptBtnText
                            ViewModelEmptyOptBtnText = ViewModelDelegate.getMEmptyOptBtnTxt();
                        }
                        updateLiveDataRegistration(7, ViewModelEmptyOptBtnText);


                    if (ViewModelEmptyOptBtnText != null) {
                        // read viewModel.delegate.emptyOptBtnText.getValue()
                        ViewModelEmptyOptBtnText1 = ViewModelEmptyOptBtnText.getValue();
                    }
                }

                // The adapter and the empty-view option click are not observed, so they are read
                // only for a new view model or a full invalidation.
                if ((dirtyFlags & 0x300L) != 0) {
                        if (ViewModelDelegate != null) {
                            // read viewModel.delegate.itemAdapter
                            ViewModelDelegateItemAdapter = ViewModelDelegate.getMAdapter();
                                // read viewModel.delegate::onEmptyOptClick
                                if (mDelegateOptClickListener == null) {
                                    mDelegateOptClickListener = new DelegateOptClickListener();
                                }
                                // The delegate is non-null here, so setValue returns the stub
                                // itself.
                                ViewModelDelegateOnEmptyOptClick = mDelegateOptClickListener.setValue(ViewModelDelegate);
                        }
                }
        }
        // batch finished

        if ((dirtyFlags & 0x300L) != 0) {
            // These five setters share the 0x300 mask; with a null view model each receives null,
            // clearing the click handlers, the adapter, the header delegate and the refresh
            // listener.
            ViewBindingAdapters.setOnClick(this.backButton, ViewModelOnCloseClick, false);
            this.headerLayout.setDelegate(ViewModelDelegate);
            this.listLayout.setAdapter(ViewModelDelegateItemAdapter);
            this.mboundView4.setOnOptClick(ViewModelDelegateOnEmptyOptClick);
            SmartRefreshBindingAdapter.setRefreshListener(this.refreshLayout, ViewModelOnRefresh);
        }
        // Constant setup that depends on no variable, applied only on a full invalidation.
        if ((dirtyFlags & 0x200L) != 0) {

            // A null item animator turns off RecyclerView change animations for this list.
            this.listLayout.setItemAnimator(null);
            com.sybenor.sybenor.widget.CommonEmptyView emptyView = this.mboundView4;
            android.graphics.drawable.Drawable emptyIcon = null;

            // The drawable is resolved through AppCompatResources with the empty view's own
            // context.
            emptyIcon = androidx.appcompat.content.res.AppCompatResources.getDrawable(emptyView.getContext(), R.drawable.empty_no_practice);

            this.mboundView4.setIconRes(emptyIcon);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            // Visibility is set on the included header's root view, not on a wrapper.
            this.headerLayout.getRoot().setVisibility(ViewModelIsShowHeaderViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            // The two values are always opposite, so exactly one of the empty view and the refresh
            // layout is visible.
            this.mboundView4.setVisibility(ViewModelIsShowEmptyViewVISIBLEViewGONE);
            this.refreshLayout.setVisibility(ViewModelIsShowEmptyViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            this.loadingView.setVisibility(ViewModelIsShowLoadingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            this.mboundView4.setOptBtnVisible(ViewModelOptBtnVisible1);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            this.mboundView4.setText(ViewModelEmptyText1);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            this.mboundView4.setOptBtnTxt(ViewModelEmptyOptBtnText1);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            // Drives the refresh layout's refreshing indicator from the value read in slot 4.
            SmartRefreshBindingAdapter.setRefreshing(this.refreshLayout, ViewModelIsRefreshing1);
        }
        // Runs after setDelegate above, so the header binds with the current delegate in the same
        // pass.
        executeBindingsOn(headerLayout);
    }
    // Listener Stub Implementations
    public static class DelegateOptClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate value;
        /**
         * Returning null for a null target lets the caller hand the view no listener rather than
         * one with nothing to forward to.
         */
        public DelegateOptClickListener setValue(com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            // Forwards the empty view's option button click to the delegate.
            this.value.onEmptyOptClick(arg0); 
        }
    }
    public static class ViewModelClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.study.viewmodel.StudyPracticeActivityViewModel value;
        /**
         * Same null rule as the other stubs: a null view model yields a null listener.
         */
        public ViewModelClickListener setValue(com.sybenor.sybenor.study.viewmodel.StudyPracticeActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            // Forwards the back button click to the view model.
            this.value.onCloseClick(arg0); 
        }
    }
    /**
     * Implements OnRefreshListener for the refresh layout and forwards onRefresh to the view model.
     */
    public static class ViewModelRefreshListener implements com.scwang.smart.refresh.layout.listener.OnRefreshListener {
        private com.sybenor.sybenor.study.viewmodel.StudyPracticeActivityViewModel value;
        /**
         * A null view model yields a null listener, which clears the refresh layout's listener.
         */
        public ViewModelRefreshListener setValue(com.sybenor.sybenor.study.viewmodel.StudyPracticeActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onRefresh(@NonNull RefreshLayout arg0) { 
            this.value.onRefresh(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
