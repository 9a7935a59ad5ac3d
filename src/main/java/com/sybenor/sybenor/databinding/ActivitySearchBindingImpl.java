/*
 * Connects the activity_search layout to a SearchActivityViewModel. The back, search and clear
 * views and the input field's editor action and after-text callback all forward to view-model
 * methods. The key-tip list takes the model's adapter and its visibility from a LiveData flag, the
 * search view's enabled state and the clear icon's visibility follow LiveData booleans, and the
 * input text is bound both ways. Four LiveData slots, numbered 0 to 3, are observed; a change in
 * one makes onFieldChange set that slot's dirty bit, and setViewModel sets bit 0x10.
 * executeBindings takes and clears mDirtyFlags under the lock, then refreshes only the sections
 * whose mask meets those bits, re-registering each LiveData before reading it.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;

public class ActivitySearchBindingImpl extends ActivitySearchBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the title layout and the fragment container are found by id, into slots 6 and 7.
        // The other views fill slots 1 to 5, and the root LinearLayout fills slot 0.
        sViewsWithIds.put(R.id.titleSearchLayout, 6);
        sViewsWithIds.put(R.id.fragment, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    private com.sybenor.sybenor.databinding.ActivitySearchBindingImpl.SearchBackClickListener mSearchBackClickListener;
    /**
     * Each listener field holds one reusable wrapper. It is created the first time a view model is
     * bound and is pointed at later view models through setValue.
     */
    private com.sybenor.sybenor.databinding.ActivitySearchBindingImpl.SearchEditorActionListener mSearchEditorActionListener;
    private com.sybenor.sybenor.databinding.ActivitySearchBindingImpl.SearchTextClickListener mSearchTextClickListener;
    private com.sybenor.sybenor.databinding.ActivitySearchBindingImpl.AfterTextChangedImpl mAfterTextChangedImpl;
    private com.sybenor.sybenor.databinding.ActivitySearchBindingImpl.SearchLayoutClickListener mSearchLayoutClickListener;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener titleSearchInputandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.inputText.getValue()
            //         is viewModel.inputText.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(titleSearchInput);
            // viewModel
            com.sybenor.sybenor.search.viewmodel.SearchActivityViewModel viewModel = ActivitySearchBindingImpl.this.viewModel;
            // viewModel.inputText
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelInputText = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelInputText = viewModel.getMInputText();

                boolean viewModelInputTextJavaLangObjectNull = false;

                viewModelInputTextJavaLangObjectNull = (viewModelInputText) != (null);
                if (viewModelInputTextJavaLangObjectNull) {




                    // If slot 3 is observing this LiveData, the change comes back through
                    // onChangeViewModelSearchText, and the rebind writes the same string to the
                    // field. TextViewBindingAdapter.setText skips text that has not changed, which
                    // ends the loop.
                    viewModelInputText.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };

    public ActivitySearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an array of 8 slots: the root plus the seven views passed to the
        // parent constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivitySearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 reserves the LiveData slots 0 to 3 that updateLiveDataRegistration uses in
        // executeBindings.
        super(bindingComponent, root, 4
            , (android.widget.FrameLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            );
        // Clears the tags that were set on the bound views, leaving them empty after mapping.
        this.rvSearchKeyTip.setTag(null);
        this.titleBack.setTag(null);
        this.titleSearch.setTag(null);
        this.titleSearchDel.setTag(null);
        this.titleSearchInput.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // invalidateAll sets bit 0x20, which every section mask in executeBindings includes, so
        // the first bind fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough here, because 0x20 alone already selects
                // every section.
                mDirtyFlags = 0x20L;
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
        // 65 is also the id that setViewModel passes to notifyPropertyChanged. Any other id stores
        // nothing and returns false.
        if (65 == variableId) {
            setViewModel((com.sybenor.sybenor.search.viewmodel.SearchActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sybenor.sybenor.search.viewmodel.SearchActivityViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is in every section mask, so a new view model refreshes the listeners,
            // adapter, visibilities, enabled state and text together.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration. An id outside 0 to
        // 3 is ignored and returns false, so it triggers no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsShowSearchKey((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelIsSearchEnable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelIsShowDel((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelSearchText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsShowSearchKey(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsShowSearchKey, int fieldId) {
        // fieldId 0 stands for the LiveData's value as a whole. Setting bit 0x1 and returning true
        // asks for a rebind that redoes only the key-tip visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsSearchEnable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsSearchEnable, int fieldId) {
        // Bit 0x2 redoes only the search view's enabled state.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsShowDel(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsShowDel, int fieldId) {
        // Bit 0x4 redoes only the clear icon's visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSearchText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSearchText, int fieldId) {
        // Bit 0x8 redoes only the input field's text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // A change that arrives while this pass runs sets new bits and schedules its own pass
            // instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sybenor.sybenor.search.viewmodel.SearchActivityViewModel viewModel = this.viewModel;
        java.lang.Boolean viewModelIsShowSearchKeyGet = null;
        java.lang.Boolean viewModelIsSearchEnableGet = null;
        boolean viewModelIsSearchEnableGetValue = false;
        com.sybenor.sybenor.databinding.ActivitySearchBindingImpl.SearchBackClickListener viewModelSearchClearClickAndroidDatabindingAdaptersViewOnClickListener = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsSearchEnable = null;
        androidx.recyclerview.widget.RecyclerView.Adapter<com.sybenor.sybenor.search.viewmodel.SearchActivityViewModel.SearchKeyItem> viewModelSearchKeyAdapter = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsShowSearchKey = null;
        android.widget.TextView.OnEditorActionListener viewModelOnEditorActionAndroidWidgetTextViewOnEditorActionListener = null;
        java.lang.Boolean viewModelIsShowDelGet = null;
        boolean viewModelIsShowDelGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsShowDel = null;
        com.sybenor.sybenor.databinding.ActivitySearchBindingImpl.SearchLayoutClickListener viewModelOnBackClickAndroidViewViewOnClickListener = null;
        com.sybenor.sybenor.databinding.ActivitySearchBindingImpl.SearchTextClickListener viewModelOnSearchClickAndroidViewViewOnClickListener = null;
        java.lang.String viewModelSearchTextGetValue = null;
        int viewModelIsShowSearchKeyViewVISIBLEViewGONE = 0;
        boolean viewModelIsShowSearchKeyGetValue = false;
        int viewModelIsShowDelViewVISIBLEViewGONE = 0;
        com.sybenor.sybenor.databinding.ActivitySearchBindingImpl.AfterTextChangedImpl viewModelOnInputTextChangedAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSearchText = null;

        // 0x3f matches any of the six stored bits. Bits 0x40 and above are only ever set on the
        // local copy below.
        if ((dirtyFlags & 0x3fL) != 0) {


            // The listeners and the adapter depend only on the view model itself, so a single
            // LiveData change does not rebuild them. With a null view model they all stay null,
            // which detaches the adapter and removes the handlers.
            if ((dirtyFlags & 0x30L) != 0) {

                    if (viewModel != null) {
                        // read viewModel::onSearchClearClick
                        viewModelSearchClearClickAndroidDatabindingAdaptersViewOnClickListener = (((mSearchBackClickListener == null) ? (mSearchBackClickListener = new com.sybenor.sybenor.databinding.ActivitySearchBindingImpl.SearchBackClickListener()) : mSearchBackClickListener).setValue(viewModel));
                    }
                    if (viewModel != null) {
                        // read viewModel::getSearchKeyAdapter
                        viewModelSearchKeyAdapter = viewModel.getMSearchKeyAdapter();
                    }
                    if (viewModel != null) {
                        // read viewModel::onEditorAction
                        viewModelOnEditorActionAndroidWidgetTextViewOnEditorActionListener = (((mSearchEditorActionListener == null) ? (mSearchEditorActionListener = new com.sybenor.sybenor.databinding.ActivitySearchBindingImpl.SearchEditorActionListener()) : mSearchEditorActionListener).setValue(viewModel));
                    }
                    if (viewModel != null) {
                        // read viewModel::onSearchClick
                        viewModelOnSearchClickAndroidViewViewOnClickListener = (((mSearchTextClickListener == null) ? (mSearchTextClickListener = new com.sybenor.sybenor.databinding.ActivitySearchBindingImpl.SearchTextClickListener()) : mSearchTextClickListener).setValue(viewModel));
                    }
                    if (viewModel != null) {
                        // read viewModel::onInputTextChanged
                        viewModelOnInputTextChangedAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = (((mAfterTextChangedImpl == null) ? (mAfterTextChangedImpl = new com.sybenor.sybenor.databinding.ActivitySearchBindingImpl.AfterTextChangedImpl()) : mAfterTextChangedImpl).setValue(viewModel));
                    }
                    if (viewModel != null) {
                        // read viewModel::onBackClick
                        viewModelOnBackClickAndroidViewViewOnClickListener = (((mSearchLayoutClickListener == null) ? (mSearchLayoutClickListener = new com.sybenor.sybenor.databinding.ActivitySearchBindingImpl.SearchLayoutClickListener()) : mSearchLayoutClickListener).setValue(viewModel));
                    }
            }
            // Example: if only the key-tip LiveData changed, dirtyFlags is 0x1. Both 0x1 & 0x3f
            // and 0x1 & 0x31 are non-zero, while 0x30, 0x32, 0x34 and 0x38 give zero, so only the
            // list visibility is recomputed and applied.
            if ((dirtyFlags & 0x31L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.isShowSearchKey
                        viewModelIsShowSearchKey = viewModel.getMIsShowSearchKey();
                    }
                    // Re-registering on every pass moves the observer onto the current model's
                    // LiveData; a null here, as with no view model, stops observing slot 0.
                    updateLiveDataRegistration(0, viewModelIsShowSearchKey);


                    // A null LiveData or a null value unboxes to false, so the list stays GONE
                    // until the value is true.
                    if (viewModelIsShowSearchKey != null) {
                        // read viewModel.isShowSearchKey.getValue()
                        viewModelIsShowSearchKeyGet = viewModelIsShowSearchKey.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isShowSearchKey.getValue())
                    viewModelIsShowSearchKeyGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsShowSearchKeyGet);
                if((dirtyFlags & 0x31L) != 0) {
                    if(viewModelIsShowSearchKeyGetValue) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isShowSearchKey.getValue()) ? View.VISIBLE : View.GONE
                    viewModelIsShowSearchKeyViewVISIBLEViewGONE = ((viewModelIsShowSearchKeyGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The search view is enabled only while slot 1 holds true; a missing value unboxes to
            // false and disables it.
            if ((dirtyFlags & 0x32L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.isSearchEnable
                        viewModelIsSearchEnable = viewModel.getMIsSearchEnable();
                    }
                    updateLiveDataRegistration(1, viewModelIsSearchEnable);


                    if (viewModelIsSearchEnable != null) {
                        // read viewModel.isSearchEnable.getValue()
                        viewModelIsSearchEnableGet = viewModelIsSearchEnable.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isSearchEnable.getValue())
                    viewModelIsSearchEnableGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsSearchEnableGet);
            }
            // Slot 2 is filled from getMIsSearchEnable, the same getter as slot 1. The icon is
            // therefore VISIBLE when that value is true, and GONE when it is false or null.
            if ((dirtyFlags & 0x34L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.isShowDel: the clear icon shows while there is text, as
                        // the search button is enabled
                        viewModelIsShowDel = viewModel.getMIsSearchEnable();
                    }
                    updateLiveDataRegistration(2, viewModelIsShowDel);


                    if (viewModelIsShowDel != null) {
                        // read viewModel.isShowDel.getValue()
                        viewModelIsShowDelGet = viewModelIsShowDel.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isShowDel.getValue())
                    viewModelIsShowDelGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsShowDelGet);
                if((dirtyFlags & 0x34L) != 0) {
                    if(viewModelIsShowDelGetValue) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isShowDel.getValue()) ? View.VISIBLE : View.GONE
                    viewModelIsShowDelViewVISIBLEViewGONE = ((viewModelIsShowDelGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Slot 3 observes the same input LiveData that the inverse listener writes, which
            // closes the two-way loop for the text.
            if ((dirtyFlags & 0x38L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.inputText
                        viewModelSearchText = viewModel.getMInputText();
                    }
                    updateLiveDataRegistration(3, viewModelSearchText);


                    if (viewModelSearchText != null) {
                        // read viewModel.inputText.getValue()
                        viewModelSearchTextGetValue = viewModelSearchText.getValue();
                    }
            }
        }
        // This block runs only for a new view model or a full refresh. Passing null listeners
        // clears the previous handlers from the views.
        if ((dirtyFlags & 0x30L) != 0) {

            this.rvSearchKeyTip.setAdapter(viewModelSearchKeyAdapter);
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.titleBack, viewModelOnBackClickAndroidViewViewOnClickListener, false);
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.titleSearch, viewModelOnSearchClickAndroidViewViewOnClickListener, false);
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.titleSearchDel, viewModelSearchClearClickAndroidDatabindingAdaptersViewOnClickListener, false);
            this.titleSearchInput.setOnEditorActionListener(viewModelOnEditorActionAndroidWidgetTextViewOnEditorActionListener);
            // Only the after-text callback and the inverse listener are installed; the
            // before-change and on-change hooks are null. After an edit, the inverse listener
            // stores the text and the after-text callback calls onInputTextChanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.titleSearchInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, viewModelOnInputTextChangedAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged
            , titleSearchInputandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // Either VISIBLE or GONE, computed above from slot 0, so the list never takes up
            // hidden space.
            this.rvSearchKeyTip.setVisibility(viewModelIsShowSearchKeyViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            this.titleSearch.setEnabled(viewModelIsSearchEnableGetValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            this.titleSearchDel.setVisibility(viewModelIsShowDelViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // A null value from a missing model or LiveData is passed as is to the adapter.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleSearchInput, viewModelSearchTextGetValue);
        }
    }
    // Listener Stub Implementations
    public static class SearchBackClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.search.viewmodel.SearchActivityViewModel value;
        public SearchBackClickListener setValue(com.sybenor.sybenor.search.viewmodel.SearchActivityViewModel value) {
            this.value = value;
            // Returns null for a null model, so a caller can install no handler at all.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to onClearClick; executeBindings attaches this wrapper to titleSearchDel.
            this.value.onClearClick(arg0);
        }
    }
    public static class SearchEditorActionListener implements android.widget.TextView.OnEditorActionListener{
        private com.sybenor.sybenor.search.viewmodel.SearchActivityViewModel value;
        public SearchEditorActionListener setValue(com.sybenor.sybenor.search.viewmodel.SearchActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public boolean onEditorAction(android.widget.TextView arg0, int arg1, android.view.KeyEvent arg2) {
            // The view model's boolean is returned unchanged and tells the field whether the
            // action was handled.
            return this.value.onEditorAction(arg0, arg1, arg2);
        }
    }
    public static class SearchTextClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.search.viewmodel.SearchActivityViewModel value;
        public SearchTextClickListener setValue(com.sybenor.sybenor.search.viewmodel.SearchActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to onSearchClick; executeBindings attaches this wrapper to titleSearch.
            this.value.onSearchClick(arg0);
        }
    }
    public static class SearchLayoutClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.search.viewmodel.SearchActivityViewModel value;
        public SearchLayoutClickListener setValue(com.sybenor.sybenor.search.viewmodel.SearchActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to onBackClick; executeBindings attaches this wrapper to titleBack.
            this.value.onBackClick(arg0);
        }
    }
    public static class AfterTextChangedImpl implements androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private com.sybenor.sybenor.search.viewmodel.SearchActivityViewModel value;
        public AfterTextChangedImpl setValue(com.sybenor.sybenor.search.viewmodel.SearchActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            // Receives the field's Editable after each change.
            this.value.onInputTextChanged(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isShowSearchKey
        flag 1 (0x2L): viewModel.isSearchEnable
        flag 2 (0x4L): viewModel.isShowDel
        flag 3 (0x8L): viewModel.inputText
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
        flag 6 (0x40L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isShowSearchKey.getValue()) ? View.VISIBLE : View.GONE
        flag 7 (0x80L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isShowSearchKey.getValue()) ? View.VISIBLE : View.GONE
        flag 8 (0x100L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isShowDel.getValue()) ? View.VISIBLE : View.GONE
        flag 9 (0x200L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isShowDel.getValue()) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
