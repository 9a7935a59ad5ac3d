/*
 * Binds the study tab screen to one view model: five LiveData values drive an empty-state view, a
 * tab bar with its pager and two language icons, and view model methods receive clicks on four
 * views and on the empty view's option button. Setting the view model, calling invalidateAll or a
 * change in an observed LiveData marks bits in mDirtyFlags and requests a rebind. executeBindings
 * then takes and clears those bits under the object's lock and updates only the views whose masks
 * match. Each LiveData is registered again under its own local field number on every pass, which
 * is how onFieldChange maps a later change back to its bit. Click listener objects are kept
 * between passes and pointed at the current view model.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

/**
 * Owns the dirty-flag state and the listener objects; the public view fields it fills belong to
 * the abstract parent and are set through the super call.
 */
public class MainStudyTabFragmentBindingImpl extends MainStudyTabFragmentBinding {

    /**
     * Null because this layout pulls in no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry an id but no binding expression, mapped to their slots 7 to 9 in the
        // array that mapBindings fills.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.statusBar, 7);
        sViewsWithIds.put(R.id.topContainerLayout, 8);
        sViewsWithIds.put(R.id.mainStudyTabBannerBottomView, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The empty-state view: it receives its text, icon, option button text and visibility, and the
     * retry listener, and its own visibility follows the tab list.
     */
    @NonNull
    private final com.sybenor.sybenor.widget.CommonEmptyView mboundView6;
    // listeners
    private ChineseClickListener mViewModelOnChineseClickAndroidViewViewOnClickListener;
    /**
     * The listener fields start null, are created on the first pass that has a non-null view
     * model, and are then reused, only being pointed at the current view model.
     */
    private EmptyClickListener mViewModelOnEmptyClickAndroidViewViewOnClickListener;
    private EnglishClickListener mViewModelOnEnglishClickAndroidViewViewOnClickListener;
    private MyResourceClickListener mViewModelOnMyResourceClickAndroidViewViewOnClickListener;
    private RetryClickListener mViewModelOnRetryClickAndroidViewViewOnClickListener;

    public MainStudyTabFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into a 10-slot array; slots 0 to 6 hold the views with
        // binding expressions and slots 7 to 9 the id-only views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private MainStudyTabFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the local field count, one slot per observed LiveData, matching the ids 0 to 4
        // handled in onFieldChange.
        super(bindingComponent, root, 5
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.view.View) bindings[9]
            , (com.sybenor.sybenor.widget.CommonStatusbar) bindings[7]
            , (com.sybenor.sybenor.widget.NoScrollTabLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.viewpager2.widget.ViewPager2) bindings[5]
            );
        // The tags only served to locate these views during mapBindings and are cleared once the
        // views are captured.
        this.chineseView.setTag(null);
        this.englishView.setTag(null);
        this.resourceView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (com.sybenor.sybenor.widget.CommonEmptyView) bindings[6];
        this.mboundView6.setTag(null);
        this.tabLayout.setTag(null);
        this.viewPager.setTag(null);
        // Links the root view to this binding so the binding can be found from the view later.
        setRootTag(root);
        // Schedules the first pass; bit 0x40 is part of every mask tested in executeBindings, so
        // that pass updates all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than ORing is enough because 0x40 alone already selects every
                // block.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones start value of the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 37 is the only variable id accepted; any other id returns false and leaves the view
        // model unchanged.
        if (37 == variableId) {
            setViewModel((com.sybenor.sybenor.study.viewmodel.MainStudyTabFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sybenor.sybenor.study.viewmodel.MainStudyTabFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x20 appears in every mask except the full-rebind one, so a new view model reads all
            // five LiveData values again and retargets the listeners.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the number passed to updateLiveDataRegistration: 0 button visibility, 1
        // empty text, 2 tab titles, 3 entry data, 4 button text. A true result lets the base class
        // schedule a rebind; other ids return false.
        switch (localFieldId) {
            case 0 :
                return onEmptyOptBtnVisibleChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onEmptyTextChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onTabTitlesChanged((androidx.lifecycle.MutableLiveData<java.util.List<java.lang.String>>) object, fieldId);
            case 3 :
                return onEntryDataChanged((androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.study.model.MainStudyEntryData>) object, fieldId);
            case 4 :
                return onEmptyOptBtnTxtChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onEmptyOptBtnVisibleChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> EmptyOptBtnVisible, int fieldId) {
        // fieldId 0 signals that the LiveData's value changed; the four handlers below follow the
        // same pattern with bits 0x2, 0x4, 0x8 and 0x10.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onEmptyTextChanged(androidx.lifecycle.MutableLiveData<java.lang.String> EmptyText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onTabTitlesChanged(androidx.lifecycle.MutableLiveData<java.util.List<java.lang.String>> TabTitles, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onEntryDataChanged(androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.study.model.MainStudyEntryData> EntryData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onEmptyOptBtnTxtChanged(androidx.lifecycle.MutableLiveData<java.lang.String> EmptyOptBtnTxt, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change arriving while the views are
            // being updated sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each local keeps its default of null, false or 0 when the view model or its LiveData is
        // null, and that default is what gets written to the views.
        boolean viewModelTabsIsEmpty = false;
        java.lang.String viewModelEntryDataEnglishIcon = null;
        boolean viewModelEntryDataHasChinese = false;
        java.lang.Boolean viewModelEmptyOptBtnVisibleValue = null;
        boolean viewModelEmptyOptBtnVisibleGetValue = false;
        java.lang.String viewModelEntryDataChineseIcon = null;
        boolean viewModelEntryDataHasEnglish = false;
        java.util.List<java.lang.String> viewModelTabsGetValue = null;
        com.sybenor.sybenor.study.model.MainStudyEntryData viewModelEntryDataGetValue = null;
        androidx.lifecycle.MutableLiveData<java.util.List<java.lang.String>> viewModelTabs = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmptyOptBtnText = null;
        java.lang.String viewModelEmptyOptBtnTextGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelEmptyOptBtnVisible = null;
        androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.study.model.MainStudyEntryData> viewModelEntryData = null;
        com.sybenor.sybenor.study.viewmodel.MainStudyTabFragmentViewModel viewModel = mViewModel;
        java.lang.String viewModelEmptyTextGetValue = null;
        boolean viewModelEntryDataGetValueNotNull = false;
        int emptyViewVisibility = 0;
        int tabsVisibility = 0;
        int chineseViewVisibility = 0;
        int englishViewVisibility = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmptyText = null;
        ChineseClickListener viewModelOnChineseClickAndroidViewViewOnClickListener = null;
        EnglishClickListener viewModelOnEnglishClickAndroidViewViewOnClickListener = null;
        MyResourceClickListener viewModelOnMyResourceClickAndroidViewViewOnClickListener = null;
        EmptyClickListener viewModelOnEmptyClickAndroidViewViewOnClickListener = null;
        RetryClickListener viewModelOnRetryClickAndroidViewViewOnClickListener = null;

        // Mask 0x61 is button visibility (0x1), a new view model (0x20) or a full rebind (0x40);
        // the masks below follow the same scheme.
        if ((dirtyFlags & 0x61L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.emptyOptBtnVisible
                        viewModelEmptyOptBtnVisible = viewModel.getEmptyOptBtnVisible();
                    }
                    // Registering even a null LiveData drops the observer held on field 0, so a
                    // replaced or cleared view model stops driving this view.
                    updateLiveDataRegistration(0, viewModelEmptyOptBtnVisible);


                    if (viewModelEmptyOptBtnVisible != null) {
                        // read viewModel.emptyOptBtnVisible.getValue()
                        viewModelEmptyOptBtnVisibleValue = viewModelEmptyOptBtnVisible.getValue();
                    }
                    // safeUnbox maps a null Boolean to false, so an unset value reaches
                    // setOptBtnVisible as false.
                    viewModelEmptyOptBtnVisibleGetValue = safeUnbox(viewModelEmptyOptBtnVisibleValue);
        }
        if ((dirtyFlags & 0x70L) != 0) {
                if ((dirtyFlags & 0x70L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.emptyOptBtnTxt
                        viewModelEmptyOptBtnText = viewModel.getEmptyOptBtnText();
                    }
                    updateLiveDataRegistration(4, viewModelEmptyOptBtnText);


                    if (viewModelEmptyOptBtnText != null) {
                        // read viewModel.emptyOptBtnTxt.getValue()
                        viewModelEmptyOptBtnTextGetValue = viewModelEmptyOptBtnText.getValue();
                    }
                }
        }
        if ((dirtyFlags & 0x62L) != 0) {
                if ((dirtyFlags & 0x62L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.emptyText
                        viewModelEmptyText = viewModel.getEmptyText();
                    }
                    updateLiveDataRegistration(1, viewModelEmptyText);


                    if (viewModelEmptyText != null) {
                        // read viewModel.emptyText.getValue()
                        viewModelEmptyTextGetValue = viewModelEmptyText.getValue();
                    }
                }
        }
        // Entry data decides two things here: the icon URLs read now and, through the branch bits,
        // whether hasChinese() and hasEnglish() are called further down.
        if ((dirtyFlags & 0x68L) != 0) {
                if ((dirtyFlags & 0x68L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.entryData
                        viewModelEntryData = viewModel.getEntryData();
                    }
                    updateLiveDataRegistration(3, viewModelEntryData);


                    // getValue() returns null before the LiveData is first set; the null checks
                    // below cover that case.
                    if (viewModelEntryData != null) {
                        // read viewModel.entryData.getValue()
                        viewModelEntryDataGetValue = viewModelEntryData.getValue();
                    }


                    // With null entry data both icon URLs stay null, so the image loader receives
                    // a null URL along with the drawables below.
                    if (viewModelEntryDataGetValue != null) {
                        viewModelEntryDataEnglishIcon = viewModelEntryDataGetValue.getEnglishIcon();
                        viewModelEntryDataChineseIcon = viewModelEntryDataGetValue.getChineseIcon();
                    }


                    // read viewModel.entryData.getValue() != null
                    viewModelEntryDataGetValueNotNull = (viewModelEntryDataGetValue) != (null);
                    // These bits live only on the local copy; of them only 0x400 and 0x1000 are
                    // tested later, to allow the hasChinese() and hasEnglish() calls.
                    if ((dirtyFlags & 0x68L) != 0) {
                        if (viewModelEntryDataGetValueNotNull) {
                                dirtyFlags |= 0x400L;
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                                dirtyFlags |= 0x800L;
                        }
                    }
                }
        }
        if ((dirtyFlags & 0x60L) != 0) {
                if ((dirtyFlags & 0x60L) != 0) {
                    // When viewModel is null this block is skipped, the listener locals stay null
                    // and every view below gets a null listener.
                    if (viewModel != null) {
                        // read viewModel::onChineseClick
                        viewModelOnChineseClickAndroidViewViewOnClickListener = (((mViewModelOnChineseClickAndroidViewViewOnClickListener == null) ? (mViewModelOnChineseClickAndroidViewViewOnClickListener = new ChineseClickListener()) : mViewModelOnChineseClickAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel::onRetryClick
                        viewModelOnRetryClickAndroidViewViewOnClickListener = (((mViewModelOnRetryClickAndroidViewViewOnClickListener == null) ? (mViewModelOnRetryClickAndroidViewViewOnClickListener = new RetryClickListener()) : mViewModelOnRetryClickAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel::onEnglishClick
                        viewModelOnEnglishClickAndroidViewViewOnClickListener = (((mViewModelOnEnglishClickAndroidViewViewOnClickListener == null) ? (mViewModelOnEnglishClickAndroidViewViewOnClickListener = new EnglishClickListener()) : mViewModelOnEnglishClickAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel::onMyResourceClick
                        viewModelOnMyResourceClickAndroidViewViewOnClickListener = (((mViewModelOnMyResourceClickAndroidViewViewOnClickListener == null) ? (mViewModelOnMyResourceClickAndroidViewViewOnClickListener = new MyResourceClickListener()) : mViewModelOnMyResourceClickAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel::onEmptyClick
                        viewModelOnEmptyClickAndroidViewViewOnClickListener = (((mViewModelOnEmptyClickAndroidViewViewOnClickListener == null) ? (mViewModelOnEmptyClickAndroidViewViewOnClickListener = new EmptyClickListener()) : mViewModelOnEmptyClickAndroidViewViewOnClickListener).setValue(viewModel));
                    }
                }
        }
        if ((dirtyFlags & 0x64L) != 0) {
                if ((dirtyFlags & 0x64L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.tabs
                        viewModelTabs = viewModel.getTabs();
                    }
                    // Registered under field 2, so a later change to the titles sets bit 0x4
                    // through onTabTitlesChanged.
                    updateLiveDataRegistration(2, viewModelTabs);


                    if (viewModelTabs != null) {
                        // read viewModel.tabs.getValue()
                        viewModelTabsGetValue = viewModelTabs.getValue();
                    }


                    // A null list and an empty list count alike; for example ["A", "B"] yields
                    // tabsVisibility VISIBLE and an INVISIBLE empty view.
                    viewModelTabsIsEmpty = ((viewModelTabsGetValue) == (null)) || ((viewModelTabsGetValue != null) && (viewModelTabsGetValue.isEmpty()));
                    if ((dirtyFlags & 0x64L) != 0) {
                        if (viewModelTabsIsEmpty) {
                                dirtyFlags |= 0x40000L;
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                                dirtyFlags |= 0x4000L;
                        }
                    }


                    // the empty view shows only without tabs, the tab bar and the pager only with them
                    emptyViewVisibility = ((viewModelTabsIsEmpty) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                    tabsVisibility = ((viewModelTabsIsEmpty) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                }
        }
        // hasChinese() is called only if bit 0x400 shows the entry data was non-null; otherwise
        // the flag stays false.
        if ((dirtyFlags & 0x400L) != 0 && viewModelEntryDataGetValue != null) {
            viewModelEntryDataHasChinese = viewModelEntryDataGetValue.hasChinese();
        }
        if ((dirtyFlags & 0x1000L) != 0 && viewModelEntryDataGetValue != null) {
            viewModelEntryDataHasEnglish = viewModelEntryDataGetValue.hasEnglish();
        }
        if ((dirtyFlags & 0x68L) != 0) {
                // Example: entry data with hasChinese() true and hasEnglish() false gives
                // chineseView VISIBLE and englishView INVISIBLE; null entry data makes both
                // INVISIBLE, which keeps their layout space.
                viewModelEntryDataHasChinese = viewModelEntryDataGetValueNotNull && viewModelEntryDataHasChinese;
                viewModelEntryDataHasEnglish = viewModelEntryDataGetValueNotNull && viewModelEntryDataHasEnglish;
                if (viewModelEntryDataHasChinese) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
                if (viewModelEntryDataHasEnglish) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
                chineseViewVisibility = ((viewModelEntryDataHasChinese) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                englishViewVisibility = ((viewModelEntryDataHasEnglish) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // Each write is guarded by the same mask that loaded its value, so a local still at its
        // default never overwrites a view that was not due for an update.
        if ((dirtyFlags & 0x70L) != 0) {
            // A null text from a missing view model or LiveData is passed through to the empty
            // view.
            this.mboundView6.setOptBtnTxt(viewModelEmptyOptBtnTextGetValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            this.mboundView6.setOptBtnVisible(viewModelEmptyOptBtnVisibleGetValue);
        }
        // Clicks on the root layout reach onEmptyClick and the empty view's option button reaches
        // onRetryClick.
        if ((dirtyFlags & 0x60L) != 0) {
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.chineseView, viewModelOnChineseClickAndroidViewViewOnClickListener, false);
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.englishView, viewModelOnEnglishClickAndroidViewViewOnClickListener, false);
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.resourceView, viewModelOnMyResourceClickAndroidViewViewOnClickListener, false);
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.mboundView0, viewModelOnEmptyClickAndroidViewViewOnClickListener, false);
            this.mboundView6.setOnOptClick(viewModelOnRetryClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            this.chineseView.setVisibility(chineseViewVisibility);
            // The icon URL from the entry data is passed together with a drawable from the app's
            // resources, which is looked up again on every pass of this block.
            com.sybenor.sybenor.common.imageloader.ImageLoaderHelper.loadImageBinding(this.chineseView, viewModelEntryDataChineseIcon, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.chineseView.getContext(), R.drawable.main_study_chinese_icon), 0f, false);
            this.englishView.setVisibility(englishViewVisibility);
            com.sybenor.sybenor.common.imageloader.ImageLoaderHelper.loadImageBinding(this.englishView, viewModelEntryDataEnglishIcon, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.englishView.getContext(), R.drawable.main_study_english_icon), 0f, false);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // Only a full rebind applies these constant resources, since no observed value affects
            // them: the empty icon, the tab indicator and bold selected tabs.
            this.mboundView6.setIconRes(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.mboundView6.getContext(), R.drawable.empty_no_data));
            com.sybenor.sybenor.base.mvvm.bindingadapters.TabLayoutBindingAdapter.setGradientIndicator(this.tabLayout, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.tabLayout.getContext(), R.drawable.ax_main_study_tab_indicator));
            com.sybenor.sybenor.base.mvvm.bindingadapters.TabLayoutBindingAdapter.setTabSelectedBold(this.tabLayout, java.lang.Boolean.TRUE);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // The empty text updates on its own bit, so a text change does not touch the tab
            // views.
            this.mboundView6.setText(viewModelEmptyTextGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            this.mboundView6.setVisibility(emptyViewVisibility);
            this.tabLayout.setVisibility(tabsVisibility);
            // The title list goes to the adapter unchanged, a null list included.
            com.sybenor.sybenor.base.mvvm.bindingadapters.TabLayoutBindingAdapter.setTabs(this.tabLayout, viewModelTabsGetValue, java.lang.Boolean.FALSE, null);
            // The pager shares the tab bar's visibility, so both show or hide together.
            this.viewPager.setVisibility(tabsVisibility);
        }
    }
    // Listener Stub Implementations
    public static class ChineseClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.study.viewmodel.MainStudyTabFragmentViewModel value;
        /**
         * Returns null for a null view model so the caller binds no listener rather than one with
         * no target; otherwise it returns itself after retargeting.
         */
        public ChineseClickListener setValue(com.sybenor.sybenor.study.viewmodel.MainStudyTabFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the view model set most recently through setValue.
            this.value.onChineseClick(arg0); 
        }
    }
    /**
     * Same pattern for onEmptyClick; this is the listener set on the root layout.
     */
    public static class EmptyClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.study.viewmodel.MainStudyTabFragmentViewModel value;
        public EmptyClickListener setValue(com.sybenor.sybenor.study.viewmodel.MainStudyTabFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onEmptyClick(arg0); 
        }
    }
    /**
     * Same pattern for onEnglishClick, set on englishView.
     */
    public static class EnglishClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.study.viewmodel.MainStudyTabFragmentViewModel value;
        public EnglishClickListener setValue(com.sybenor.sybenor.study.viewmodel.MainStudyTabFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onEnglishClick(arg0); 
        }
    }
    /**
     * Same pattern for onMyResourceClick, set on resourceView.
     */
    public static class MyResourceClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.study.viewmodel.MainStudyTabFragmentViewModel value;
        public MyResourceClickListener setValue(com.sybenor.sybenor.study.viewmodel.MainStudyTabFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onMyResourceClick(arg0); 
        }
    }
    /**
     * Same pattern for onRetryClick, handed to the empty view's option button through
     * setOnOptClick.
     */
    public static class RetryClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.study.viewmodel.MainStudyTabFragmentViewModel value;
        public RetryClickListener setValue(com.sybenor.sybenor.study.viewmodel.MainStudyTabFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onRetryClick(arg0); 
        }
    }
    // dirty flag: bits 0-4 live data fields, bit 5 view model, bit 6 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
