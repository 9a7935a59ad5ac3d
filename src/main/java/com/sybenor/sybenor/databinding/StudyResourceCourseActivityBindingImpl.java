/*
 * Keeps the course list screen's views in step with a StudyResourceCourseActivityViewModel.
 * Setting the model, or a change in any of six observed LiveData values, sets a bit in mDirtyFlags
 * and asks for a rebind. executeBindings later takes and clears those bits and refreshes only the
 * views whose mask overlaps them. The model's adapter and the three listener wrappers are rebound
 * only when the model itself changes or everything is invalidated, while text, visibility and
 * refreshing state follow their own LiveData. The nested listener classes pass clicks and
 * pull-to-refresh on to the model.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.study.viewmodel.StudyResourceCourseActivityViewModel;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class StudyResourceCourseActivityBindingImpl extends StudyResourceCourseActivityBinding  {

    /**
     * Null because this layout includes no other binding layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lets mapBindings find the title bar and title by id and put them in slots 6 and 7 of the
        // bindings array, which the base constructor receives as its last two views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 6);
        sViewsWithIds.put(R.id.title, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final com.sybenor.sybenor.widget.CommonEmptyView emptyView;
    // listeners
    private BackClickListener backListener;
    private OptClickListener optListener;
    private RefreshListener refreshListener;

    public StudyResourceCourseActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots, 0 to 7, one for each view the constructor casts out of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private StudyResourceCourseActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observed fields, one for each LiveData slot 0 to 5 used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 6
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.sybenor.sybenor.widget.LoadingView) bindings[5]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            );
        // Clears the tag that was used to locate each view, once its reference has been captured.
        this.backButton.setTag(null);
        this.recyclerView.setTag(null);
        this.loadingView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptyView = (com.sybenor.sybenor.widget.CommonEmptyView) bindings[4];
        this.emptyView.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass fills every view, including the
        // icon that only the 0x80 flag sets.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags: 0x80 is part of every mask tested in
                // executeBindings, so this alone is enough to refresh every view.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending means at least one flag is set and not yet consumed by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 111 is accepted, the same id setViewModel reports through notifyPropertyChanged;
        // any other id returns false so the caller knows this layout lacks that variable.
        if (111 == variableId) {
            setViewModel((com.sybenor.sybenor.study.viewmodel.StudyResourceCourseActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sybenor.sybenor.study.viewmodel.StudyResourceCourseActivityViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x40 is in the masks for all six LiveData blocks and the adapter and listener block,
            // so a new model re-reads and re-registers everything except the fixed icon, whose
            // mask is 0x80 alone.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(111);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration for that LiveData, so slot
        // 0 is emptyText, up to slot 5 for reloadTrigger.
        switch (localFieldId) {
            case 0 :
                return onEmptyTextChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onShowLoadingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onOptBtnTxtChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onShowEmptyChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onOptBtnVisibleChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onRefreshingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onEmptyTextChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelEmptyText, int fieldId) {
        // A LiveData change reports fieldId 0; any other id returns false and requests no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onShowLoadingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowLoading, int fieldId) {
        // Sets 0x2 so the next pass re-reads showLoading and updates only loadingView's
        // visibility, through mask 0xc2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onOptBtnTxtChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelEmptyOptBtnText, int fieldId) {
        // 0x4 feeds mask 0xc4, which updates only the empty view's button text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onShowEmptyChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowEmpty, int fieldId) {
        // 0x8 feeds mask 0xc8, which updates only the empty view's visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onOptBtnVisibleChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelEmptyOptBtnVisible, int fieldId) {
        // 0x10 feeds mask 0xd0, which updates only the empty view's button visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onRefreshingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelReloadTrigger, int fieldId) {
        // 0x20 feeds mask 0xe0, which updates only the refresh layout's refreshing state.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a change that arrives while views are
        // being written sets new bits and gets its own later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelEmptyTextGetValue = null;
        java.lang.Boolean viewModelShowLoadingGetValue = null;
        boolean viewModelShowLoadingBoolean = false;
        java.lang.String viewModelEmptyOptBtnTextGetValue = null;
        java.lang.Boolean viewModelShowEmptyGetValue = null;
        boolean viewModelShowEmptyBoolean = false;
        boolean viewModelEmptyOptBtnVisibleBoolean = false;
        boolean viewModelReloadTriggerBoolean = false;
        StudyResourceCourseActivityViewModel viewModel = this.viewModel;
        RecyclerView.Adapter viewModelAdapter = null;
        OptClickListener viewModelOnRetryClick = null;
        BackClickListener viewModelOnBackClick = null;
        RefreshListener viewModelOnRefresh = null;
        LiveData<java.lang.String> viewModelEmptyText = null;
        LiveData<java.lang.Boolean> viewModelShowLoading = null;
        LiveData<java.lang.Boolean> viewModelShowEmpty = null;
        LiveData<java.lang.String> viewModelEmptyOptBtnText = null;
        LiveData<java.lang.Boolean> viewModelEmptyOptBtnVisible = null;
        LiveData<java.lang.Boolean> viewModelReloadTrigger = null;
        int viewModelShowLoadingViewVISIBLEViewGONE = 0;
        int viewModelShowEmptyViewVISIBLEViewGONE = 0;

        // 0xff covers all eight flags, so no LiveData is read or registered when nothing is dirty.
        if ((dirtyFlags & 0xffL) != 0) {


            // Example: a change to emptyText sets only 0x1; 0x1 & 0xc1 is non-zero, so this block
            // runs, while 0x1 & 0xc2 is zero, so showLoading is not touched.
            if ((dirtyFlags & 0xc1L) != 0) {

                    // With a null model the LiveData stays null, so the registration below drops
                    // any earlier observer and the empty text is written as null.
                    if (viewModel != null) {
                        // read viewModel.emptyText
                        viewModelEmptyText = viewModel.getMEmptyText();
                    }
                    // Observes the LiveData just read in slot 0, so its later changes reach
                    // onFieldChange with localFieldId 0.
                    updateLiveDataRegistration(0, viewModelEmptyText);


                    if (viewModelEmptyText != null) {
                        // read viewModel.emptyText.getValue()
                        viewModelEmptyTextGetValue = viewModelEmptyText.getValue();
                    }
            }
            // safeUnbox turns a null value into false, so a missing or false showLoading gives
            // View.GONE and only true gives View.VISIBLE.
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showLoading
                        viewModelShowLoading = viewModel.getMIsShowLoading();
                    }
                    updateLiveDataRegistration(1, viewModelShowLoading);


                    if (viewModelShowLoading != null) {
                        // read viewModel.showLoading.getValue()
                        viewModelShowLoadingGetValue = viewModelShowLoading.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showLoading.getValue())
                    viewModelShowLoadingBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowLoadingGetValue);
                if((dirtyFlags & 0xc2L) != 0) {
                    if(viewModelShowLoadingBoolean) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showLoading.getValue()) ? View.VISIBLE : View.GONE
                    viewModelShowLoadingViewVISIBLEViewGONE = viewModelShowLoadingBoolean ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.emptyOptBtnText
                        viewModelEmptyOptBtnText = viewModel.getMEmptyOptBtnTxt();
                    }
                    updateLiveDataRegistration(2, viewModelEmptyOptBtnText);


                    if (viewModelEmptyOptBtnText != null) {
                        // read viewModel.emptyOptBtnText.getValue()
                        viewModelEmptyOptBtnTextGetValue = viewModelEmptyOptBtnText.getValue();
                    }
            }
            // Same as showLoading: null or false hides the empty view, and true shows it.
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showEmpty
                        viewModelShowEmpty = viewModel.getMIsShowEmpty();
                    }
                    updateLiveDataRegistration(3, viewModelShowEmpty);


                    if (viewModelShowEmpty != null) {
                        // read viewModel.showEmpty.getValue()
                        viewModelShowEmptyGetValue = viewModelShowEmpty.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showEmpty.getValue())
                    viewModelShowEmptyBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowEmptyGetValue);
                if((dirtyFlags & 0xc8L) != 0) {
                    if(viewModelShowEmptyBoolean) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showEmpty.getValue()) ? View.VISIBLE : View.GONE
                    viewModelShowEmptyViewVISIBLEViewGONE = viewModelShowEmptyBoolean ? View.VISIBLE : View.GONE;
            }
            // A null LiveData or null value unboxes to false, so the empty view's button is
            // hidden.
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.emptyOptBtnVisible
                        viewModelEmptyOptBtnVisible = viewModel.getMEmptyOptBtnVisible();
                    }
                    updateLiveDataRegistration(4, viewModelEmptyOptBtnVisible);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.emptyOptBtnVisible.getValue())
                    viewModelEmptyOptBtnVisibleBoolean = ViewDataBinding.safeUnbox(viewModelEmptyOptBtnVisible != null ? viewModelEmptyOptBtnVisible.getValue() : null);
            }
            // reloadTrigger drives the refresh layout's refreshing state; null counts as false.
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.reloadTrigger
                        viewModelReloadTrigger = viewModel.getReloadTrigger();
                    }
                    updateLiveDataRegistration(5, viewModelReloadTrigger);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.reloadTrigger.getValue())
                    viewModelReloadTriggerBoolean = ViewDataBinding.safeUnbox(viewModelReloadTrigger != null ? viewModelReloadTrigger.getValue() : null);
            }
        }
        // The adapter and the three listeners depend only on the model object, so they are read
        // only when the model changes (0x40) or everything is invalidated (0x80).
        if ((dirtyFlags & 0xc0L) != 0) {

                // Each setValue points the reused wrapper at the current model; with a null model
                // all four stay null, so the views below lose their adapter and handlers.
                if (viewModel != null) {
                    // read viewModel.adapter
                    viewModelAdapter = viewModel.getMAdapter();
                    // read (viewModel)::onRetryClick
                    viewModelOnRetryClick = (((optListener == null) ? (optListener = new OptClickListener()) : optListener).setValue(viewModel));
                    // read (viewModel)::onBackClick
                    viewModelOnBackClick = (((backListener == null) ? (backListener = new BackClickListener()) : backListener).setValue(viewModel));
                    // read (viewModel)::onRefresh
                    viewModelOnRefresh = (((refreshListener == null) ? (refreshListener = new RefreshListener()) : refreshListener).setValue(viewModel));
                }
        }
        // Writes the adapter and handlers in the same mask as they were read, so a null model
        // clears the back click, retry click, refresh listener and list adapter together.
        if ((dirtyFlags & 0xc0L) != 0) {

            ViewBindingAdapters.setOnClick(this.backButton, viewModelOnBackClick, false);
            this.recyclerView.setAdapter(viewModelAdapter);
            this.emptyView.setOnOptClick(viewModelOnRetryClick);
            com.sybenor.sybenor.base.mvvm.bindingadapters.SmartRefreshBindingAdapter.setRefreshListener(this.refreshLayout, viewModelOnRefresh);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            this.loadingView.setVisibility(viewModelShowLoadingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            this.emptyView.setVisibility(viewModelShowEmptyViewVISIBLEViewGONE);
        }
        // Only full invalidation sets 0x80, so the fixed no-data icon is loaded once after
        // invalidateAll and is not reloaded on later model or LiveData changes.
        if ((dirtyFlags & 0x80L) != 0) {

            this.emptyView.setIconRes(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.emptyView.getContext(), R.drawable.empty_no_data));
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            this.emptyView.setOptBtnTxt(viewModelEmptyOptBtnTextGetValue);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            this.emptyView.setOptBtnVisible(viewModelEmptyOptBtnVisibleBoolean);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            this.emptyView.setText(viewModelEmptyTextGetValue);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            // Uses the unboxed reloadTrigger value, so true starts the refreshing indicator and
            // false or null stops it.
            com.sybenor.sybenor.base.mvvm.bindingadapters.SmartRefreshBindingAdapter.setRefreshing(this.refreshLayout, viewModelReloadTriggerBoolean);
        }
    }
    // Listener Stub Implementations
    public static class OptClickListener implements android.view.View.OnClickListener {
        /**
         * Model that clicks are forwarded to; set by setValue before the listener is attached.
         */
        private StudyResourceCourseActivityViewModel value;

        /**
         * Returns null for a null model, so the empty view receives no retry handler instead of
         * one with no target.
         */
        public OptClickListener setValue(StudyResourceCourseActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view on to the model's onRetryClick.
            this.value.onRetryClick(arg0);
        }
    }
    /**
     * Forwards onRefresh to the model's onRefresh and is attached only after setValue received a non-null
     * model.
     */
    public static class RefreshListener implements OnRefreshListener {
        private StudyResourceCourseActivityViewModel value;

        public RefreshListener setValue(StudyResourceCourseActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onRefresh(@NonNull RefreshLayout arg0) {
            this.value.onRefresh(arg0);
        }
    }
    /**
     * Same pattern as OptClickListener, forwarding the back button's clicks to the model's
     * onBackClick.
     */
    public static class BackClickListener implements android.view.View.OnClickListener {
        private StudyResourceCourseActivityViewModel value;

        public BackClickListener setValue(StudyResourceCourseActivityViewModel value) {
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
        flag 0 (0x1L): viewModel.emptyText
        flag 1 (0x2L): viewModel.showLoading
        flag 2 (0x4L): viewModel.emptyOptBtnText
        flag 3 (0x8L): viewModel.showEmpty
        flag 4 (0x10L): viewModel.emptyOptBtnVisible
        flag 5 (0x20L): viewModel.reloadTrigger
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
