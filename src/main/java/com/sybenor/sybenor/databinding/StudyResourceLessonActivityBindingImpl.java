/*
 * Binds the study resource lesson screen's views to a StudyResourceLessonActivityViewModel. Eight
 * LiveData fields and the view model slot each own one bit of mDirtyFlags. A change sets its bit
 * and asks for a rebind, and executeBindings then refreshes only the views whose bit mask
 * overlaps. While doing so it re-subscribes to the current LiveData objects, so later changes come
 * back through onFieldChange. Click and refresh events go through small reusable listener classes
 * that forward each event to a method of the view model held at the last bind.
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
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.study.model.StudyResourceLessonData;
import com.sybenor.sybenor.study.model.StudyServiceTime;
import com.sybenor.sybenor.study.viewmodel.StudyResourceLessonActivityViewModel;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class StudyResourceLessonActivityBindingImpl extends StudyResourceLessonActivityBinding {

    /**
     * No included layouts are used, so mapBindings gets null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding expressions sit at indices 8 to 12 of the bindings
        // array. The tagged, bound views take indices 0 to 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 8);
        sViewsWithIds.put(R.id.title, 9);
        sViewsWithIds.put(R.id.studyResourcePracticeEntryIconView, 10);
        sViewsWithIds.put(R.id.studyResourcePracticeEntryStatusText2View, 11);
        sViewsWithIds.put(R.id.studyResourcePracticeEntryStatusIcon2View, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView2;
    @NonNull
    private final com.sybenor.sybenor.widget.CommonEmptyView mboundView6;
    // listeners
    private ServiceTimeClickListener mServiceTimeClickListener;
    /**
     * Each listener field is created on first use and then reused on every later bind, with only
     * its view model reference replaced.
     */
    private EmptyOptClickListener mEmptyOptClickListener;
    private ViewModelRefreshListener mRefreshListener;
    private PracticeClickListener mPracticeClickListener;
    private BackClickListener mBackClickListener;
    // 0x1..0x80: the view model's live data fields (in onFieldChange order), 0x100: viewModel,
    // 0x200: invalidateAll, higher bits: branch results recorded in executeBindings
    private long mDirtyFlags = 0xffffffffffffffffL;

    public StudyResourceLessonActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the length of the bindings array that mapBindings fills, one slot for each view
        // index from 0 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private StudyResourceLessonActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the local field count. It matches the LiveData slots 0 to 7 that are passed to
        // updateLiveDataRegistration and decoded in onFieldChange.
        super(bindingComponent, root, 8
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.sybenor.sybenor.widget.LoadingView) bindings[7]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[4]
            , (android.widget.ImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            );
        // Clearing the tags removes the markers the layout used to locate bound views, so later
        // tag lookups do not see them.
        this.backView.setTag(null);
        this.listView.setTag(null);
        this.loadingView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView6 = (com.sybenor.sybenor.widget.CommonEmptyView) bindings[6];
        this.mboundView6.setTag(null);
        this.refreshLayout.setTag(null);
        this.practiceEntryLayout.setTag(null);
        setRootTag(root);
        // Schedules the first full bind. Until it runs, views keep their layout defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, not an OR. The result is the same, because every
                // block's mask includes 0x200.
                mDirtyFlags = 0x200L;
        }
        // requestRebind schedules executeBindings instead of running it here, so several changes
        // in a row share one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including a single LiveData bit, counts as pending. The flags are read
            // under the same lock that executeBindings uses to clear them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 113 is the only variable id this binding accepts, and it is the same id that
        // setViewModel reports through notifyPropertyChanged. Any other id returns false and
        // leaves the binding unchanged.
        if (113 == variableId) {
            setViewModel((com.sybenor.sybenor.study.viewmodel.StudyResourceLessonActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sybenor.sybenor.study.viewmodel.StudyResourceLessonActivityViewModel ViewModel) {
        // The field is assigned before the bit is set. The next executeBindings then reads the new
        // view model and rebuilds every value from it, because every mask includes 0x100.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(113);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot index that executeBindings passed to
        // updateLiveDataRegistration. For example, slot 4 is coursesData, and its change sets bit
        // 0x10.
        switch (localFieldId) {
            case 0 :
                return onEmptyOptBtnTxtChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onIsShowLoadingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onIsRefreshingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onIsShowEmptyChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onCoursesDataChanged((androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.study.model.StudyResourceLessonData>) object, fieldId);
            case 5 :
                return onEmptyTextChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onEmptyOptBtnVisibleChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onIsSeasonCardChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        // An unknown slot returns false, so no rebind is requested.
        return false;
    }
    private boolean onEmptyOptBtnTxtChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelEmptyOptBtnTxt, int fieldId) {
        // Only fieldId 0 marks the slot dirty and returns true to trigger a rebind. Any other
        // fieldId returns false and changes nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onIsShowLoadingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsShowLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onIsRefreshingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelRefreshing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onIsShowEmptyChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsShowEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onCoursesDataChanged(androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.study.model.StudyResourceLessonData> ViewModelCoursesData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onEmptyTextChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelEmptyText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onEmptyOptBtnVisibleChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelEmptyOptBtnVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onIsSeasonCardChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsSeasonCard, int fieldId) {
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
        // The flags are copied and cleared under the lock. A change that arrives during this pass
        // sets a fresh bit and gets its own pass, instead of being lost by a later reset.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelEmptyOptBtnTxtGetValue = null;
        boolean viewModelIsShowLoadingGetValueBoolean = false;
        StudyResourceLessonActivityViewModel viewModel = this.viewModel;
        LiveData<java.lang.String> viewModelEmptyOptBtnTxt = null;
        RecyclerView.Adapter<RecyclerView.ViewHolder> viewModelAdapter = null;
        LiveData<java.lang.Boolean> viewModelIsShowLoading = null;
        int viewModelIsShowLoadingGetValueInt8VisibleViewVISIBLEViewGONE = 0;
        boolean viewModelRefreshingGetValueBoolean = false;
        LiveData<java.lang.Boolean> viewModelRefreshing = null;
        boolean viewModelIsShowEmptyGetValue = false;
        int viewModelIsShowEmptyInt8Visible = 0;
        LiveData<java.lang.Boolean> viewModelIsShowEmpty = null;
        LiveData<StudyResourceLessonData> viewModelCoursesData = null;
        StudyResourceLessonData viewModelCoursesDataGetValue = null;
        List<StudyServiceTime> viewModelCoursesDataGetValueServiceTime = null;
        boolean viewModelCoursesDataGetValueServiceTimeNotNull = false;
        boolean viewModelCoursesDataGetValueServiceTimeNotEmpty = false;
        boolean viewModelServiceTimeShown = false;
        int viewModelServiceTimeVisibility = 0;
        java.lang.String viewModelEmptyTextGetValue = null;
        LiveData<java.lang.String> viewModelEmptyText = null;
        LiveData<java.lang.Boolean> viewModelEmptyOptBtnVisible = null;
        boolean viewModelEmptyOptBtnVisibleGetValue = false;
        LiveData<java.lang.Boolean> viewModelIsSeasonCard = null;
        boolean viewModelIsSeasonCardGetValue = false;
        int viewModelIsSeasonCardGetValueInt8VisibleViewVISIBLEViewGONE = 0;
        ServiceTimeClickListener viewModelServiceTimeClick = null;
        EmptyOptClickListener viewModelEmptyOptClick = null;
        ViewModelRefreshListener viewModelRefreshListener = null;
        PracticeClickListener viewModelPracticeClick = null;
        BackClickListener viewModelBackClick = null;

        // 0x3ff covers the eight LiveData bits plus 0x100 and 0x200. Any of them means at least
        // one value must be read from the view model.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // Each mask joins one LiveData bit with 0x100 and 0x200. For example, 0x301 reruns
            // this block when emptyOptBtnTxt fires, when a new view model is set, or on
            // invalidateAll.
            if ((dirtyFlags & 0x301L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.emptyOptBtnTxt
                        viewModelEmptyOptBtnTxt = viewModel.getEmptyOptBtnTxt();
                    }
                    // This registers an observer on whatever LiveData the view model returns now,
                    // replacing the one held for slot 0. With a null view model, null is passed
                    // for the slot.
                    updateLiveDataRegistration(0, viewModelEmptyOptBtnTxt);


                    if (viewModelEmptyOptBtnTxt != null) {
                        // read viewModel.emptyOptBtnTxt.getValue()
                        viewModelEmptyOptBtnTxtGetValue = viewModelEmptyOptBtnTxt.getValue();
                    }
            }
            // The listeners and the adapter depend only on the view model itself, so a LiveData
            // change never rebuilds them.
            if ((dirtyFlags & 0x300L) != 0) {



                    if (viewModel != null) {
                        // read viewModel::onServiceTimeClick
                        viewModelServiceTimeClick = (((mServiceTimeClickListener == null) ? (mServiceTimeClickListener = new ServiceTimeClickListener()) : mServiceTimeClickListener).withViewModel(viewModel));
                        // read viewModel::onEmptyOptClick
                        viewModelEmptyOptClick = (((mEmptyOptClickListener == null) ? (mEmptyOptClickListener = new EmptyOptClickListener()) : mEmptyOptClickListener).withViewModel(viewModel));
                        // read viewModel::onRefresh
                        viewModelRefreshListener = (((mRefreshListener == null) ? (mRefreshListener = new ViewModelRefreshListener()) : mRefreshListener).withViewModel(viewModel));
                        // read viewModel::onPracticeClick
                        viewModelPracticeClick = (((mPracticeClickListener == null) ? (mPracticeClickListener = new PracticeClickListener()) : mPracticeClickListener).withViewModel(viewModel));
                        // read viewModel::onBackClick
                        viewModelBackClick = (((mBackClickListener == null) ? (mBackClickListener = new BackClickListener()) : mBackClickListener).withViewModel(viewModel));
                        // read viewModel.adapter
                        viewModelAdapter = viewModel.getAdapter();
                    }
            }
            if ((dirtyFlags & 0x302L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.isShowLoading
                        viewModelIsShowLoading = viewModel.isShowLoading();
                    }
                    updateLiveDataRegistration(1, viewModelIsShowLoading);


                    if (viewModelIsShowLoading != null) {
                        // read viewModel.isShowLoading.getValue()
                        viewModelIsShowLoadingGetValueBoolean = safeUnbox(viewModelIsShowLoading.getValue());
                    }
                if((dirtyFlags & 0x302L) != 0) {
                    if(viewModelIsShowLoadingGetValueBoolean) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // read viewModel.isShowLoading.getValue() ? View.VISIBLE : View.GONE
                    viewModelIsShowLoadingGetValueInt8VisibleViewVISIBLEViewGONE = ((viewModelIsShowLoadingGetValueBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x304L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.refreshing
                        viewModelRefreshing = viewModel.getRefreshing();
                    }
                    updateLiveDataRegistration(2, viewModelRefreshing);


                    if (viewModelRefreshing != null) {
                        // read viewModel.refreshing.getValue()
                        viewModelRefreshingGetValueBoolean = safeUnbox(viewModelRefreshing.getValue());
                    }
            }
            if ((dirtyFlags & 0x308L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.isShowEmpty
                        viewModelIsShowEmpty = viewModel.isShowEmpty();
                    }
                    updateLiveDataRegistration(3, viewModelIsShowEmpty);


                    if (viewModelIsShowEmpty != null) {
                        // read viewModel.isShowEmpty.getValue()
                        viewModelIsShowEmptyGetValue = safeUnbox(viewModelIsShowEmpty.getValue());
                    }
                if((dirtyFlags & 0x308L) != 0) {
                    if(viewModelIsShowEmptyGetValue) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }


                    // read viewModel.isShowEmpty.getValue() ? View.VISIBLE : View.GONE
                    viewModelIsShowEmptyInt8Visible = ((viewModelIsShowEmptyGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x310L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.coursesData
                        viewModelCoursesData = viewModel.getCoursesData();
                    }
                    updateLiveDataRegistration(4, viewModelCoursesData);


                    if (viewModelCoursesData != null) {
                        // read viewModel.coursesData.getValue()
                        viewModelCoursesDataGetValue = viewModelCoursesData.getValue();
                    }
                // A null coursesData value leaves serviceTime null, and that later makes the
                // service time icon GONE.
                if((viewModelCoursesDataGetValue) != null) {


                    // read viewModel.coursesData.getValue().serviceTime
                    viewModelCoursesDataGetValueServiceTime = viewModelCoursesDataGetValue.getServiceTime();
                }
                    // read viewModel.coursesData.getValue().serviceTime != null
                    viewModelCoursesDataGetValueServiceTimeNotNull = (viewModelCoursesDataGetValueServiceTime) != (null);
                if((dirtyFlags & 0x310L) != 0) {
                    if(viewModelCoursesDataGetValueServiceTimeNotNull) {
                            // Bit 0x2000 means serviceTime is non-null. It is the only condition
                            // under which the isEmpty check below runs.
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
            }
            if ((dirtyFlags & 0x320L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.emptyText
                        viewModelEmptyText = viewModel.getEmptyText();
                    }
                    updateLiveDataRegistration(5, viewModelEmptyText);


                    if (viewModelEmptyText != null) {
                        // read viewModel.emptyText.getValue()
                        viewModelEmptyTextGetValue = viewModelEmptyText.getValue();
                    }
            }
            if ((dirtyFlags & 0x340L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.emptyOptBtnVisible
                        viewModelEmptyOptBtnVisible = viewModel.getEmptyOptBtnVisible();
                    }
                    updateLiveDataRegistration(6, viewModelEmptyOptBtnVisible);


                    if (viewModelEmptyOptBtnVisible != null) {
                        // read viewModel.emptyOptBtnVisible.getValue()
                        viewModelEmptyOptBtnVisibleGetValue = safeUnbox(viewModelEmptyOptBtnVisible.getValue());
                    }
            }
            if ((dirtyFlags & 0x380L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.isSeasonCard
                        viewModelIsSeasonCard = viewModel.isSeasonCard();
                    }
                    updateLiveDataRegistration(7, viewModelIsSeasonCard);


                    if (viewModelIsSeasonCard != null) {
                        // read viewModel.isSeasonCard.getValue()
                        viewModelIsSeasonCardGetValue = safeUnbox(viewModelIsSeasonCard.getValue());
                    }
                if((dirtyFlags & 0x380L) != 0) {
                    if(viewModelIsSeasonCardGetValue) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }


                    // read viewModel.isSeasonCard.getValue() ? View.VISIBLE : View.GONE
                    viewModelIsSeasonCardGetValueInt8VisibleViewVISIBLEViewGONE = ((viewModelIsSeasonCardGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // This check sits outside the 0x3ff block, but 0x2000 is only set inside it. For example,
        // a two-item serviceTime list gives NotNull true, sets 0x2000, and makes NotEmpty true. An
        // empty list gives NotNull true and NotEmpty false.
        if ((dirtyFlags & 0x2000L) != 0) {

                // read !viewModel.coursesData.getValue().serviceTime.isEmpty()
                viewModelCoursesDataGetValueServiceTimeNotEmpty = !((viewModelCoursesDataGetValueServiceTime != null) ? (viewModelCoursesDataGetValueServiceTime.isEmpty()) : (false));
        }
        if ((dirtyFlags & 0x310L) != 0) {

                // read serviceTime != null ? !serviceTime.isEmpty() : false
                viewModelServiceTimeShown = ((viewModelCoursesDataGetValueServiceTimeNotNull) ? (viewModelCoursesDataGetValueServiceTimeNotEmpty) : (false));
            if((dirtyFlags & 0x310L) != 0) {
                if(viewModelServiceTimeShown) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


                // read (serviceTime != null ? !serviceTime.isEmpty() : false) ? View.VISIBLE : View.GONE
                viewModelServiceTimeVisibility = ((viewModelServiceTimeShown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x300L) != 0) {

            // The back view, the service time icon and the practice entry all receive their
            // listener through the same ViewBindingAdapters.setOnClick helper with the same false
            // flag. The empty view and the refresh layout use their own setters.
            ViewBindingAdapters.setOnClick(this.backView, viewModelBackClick, false);
            // The RecyclerView adapter is taken from the view model, so a new view model brings a
            // new adapter. A null view model passes null.
            this.listView.setAdapter(viewModelAdapter);
            ViewBindingAdapters.setOnClick(this.mboundView2, viewModelServiceTimeClick, false);
            this.mboundView6.setOnOptClick(viewModelEmptyOptClick);
            SmartRefreshBindingAdapter.setRefreshListener(this.refreshLayout, viewModelRefreshListener);
            ViewBindingAdapters.setOnClick(this.practiceEntryLayout, viewModelPracticeClick, false);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            // The loading view's visibility follows isShowLoading and changes only when bit 0x2 or
            // the view model bits change.
            this.loadingView.setVisibility(viewModelIsShowLoadingGetValueInt8VisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            // The service time icon's visibility comes from the serviceTime null and empty checks.
            // It depends on bit 0x10 and the view model bits, not on any separate flag.
            this.mboundView2.setVisibility(viewModelServiceTimeVisibility);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            // The empty view shows when isShowEmpty is true, even if the list also has items. The
            // two states are not coordinated here.
            this.mboundView6.setVisibility(viewModelIsShowEmptyInt8Visible);
        }
        // Only invalidateAll sets 0x200, so the fixed icon is loaded on the first bind and after
        // each full invalidate. A new view model alone does not load it again.
        if ((dirtyFlags & 0x200L) != 0) {

            this.mboundView6.setIconRes(AppCompatResources.getDrawable(this.mboundView6.getContext(), R.drawable.empty_no_data));
        }
        if ((dirtyFlags & 0x301L) != 0) {

            // Button text, button visibility and message text are pushed to the empty view
            // separately. Each one updates only when its own LiveData bit or the view model bits
            // are set.
            this.mboundView6.setOptBtnTxt(viewModelEmptyOptBtnTxtGetValue);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            this.mboundView6.setOptBtnVisible(viewModelEmptyOptBtnVisibleGetValue);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            this.mboundView6.setText(viewModelEmptyTextGetValue);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            // The refreshing state goes through the refresh binding adapter. A null refreshing
            // value unboxes to false.
            SmartRefreshBindingAdapter.setRefreshing(this.refreshLayout, viewModelRefreshingGetValueBoolean);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            // The practice entry is shown only when isSeasonCard is true.
            this.practiceEntryLayout.setVisibility(viewModelIsSeasonCardGetValueInt8VisibleViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    public static class BackClickListener implements android.view.View.OnClickListener {
        /**
         * The view model that the next click is forwarded to. Each bind replaces it through
         * withViewModel.
         */
        private com.sybenor.sybenor.study.viewmodel.StudyResourceLessonActivityViewModel value;
        public BackClickListener withViewModel(com.sybenor.sybenor.study.viewmodel.StudyResourceLessonActivityViewModel value) {
            this.value = value;
            // Returning null for a null view model lets the caller clear the view's listener with
            // the same expression.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The clicked view is passed through unchanged to onBackClick.
            this.value.onBackClick(arg0); 
        }
    }
    /**
     * Forwards onRefresh to the view model's onRefresh with the same argument.
     */
    public static class ViewModelRefreshListener implements com.scwang.smart.refresh.layout.listener.OnRefreshListener {
        private com.sybenor.sybenor.study.viewmodel.StudyResourceLessonActivityViewModel value;
        public ViewModelRefreshListener withViewModel(com.sybenor.sybenor.study.viewmodel.StudyResourceLessonActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onRefresh(@NonNull RefreshLayout arg0) {
            // The refresh layout that fired the event is passed as the argument.
            this.value.onRefresh(arg0); 
        }
    }
    /**
     * Forwards clicks on the service time icon to onServiceTimeClick.
     */
    public static class ServiceTimeClickListener implements android.view.View.OnClickListener {
        private com.sybenor.sybenor.study.viewmodel.StudyResourceLessonActivityViewModel value;
        public ServiceTimeClickListener withViewModel(com.sybenor.sybenor.study.viewmodel.StudyResourceLessonActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onServiceTimeClick(arg0); 
        }
    }
    /**
     * Forwards clicks on the practice entry layout to onPracticeClick.
     */
    public static class PracticeClickListener implements android.view.View.OnClickListener {
        private com.sybenor.sybenor.study.viewmodel.StudyResourceLessonActivityViewModel value;
        public PracticeClickListener withViewModel(com.sybenor.sybenor.study.viewmodel.StudyResourceLessonActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onPracticeClick(arg0); 
        }
    }
    /**
     * Set as the empty view's option button listener through setOnOptClick.
     */
    public static class EmptyOptClickListener implements android.view.View.OnClickListener {
        private com.sybenor.sybenor.study.viewmodel.StudyResourceLessonActivityViewModel value;
        public EmptyOptClickListener withViewModel(com.sybenor.sybenor.study.viewmodel.StudyResourceLessonActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Although its cached field is named for the empty option click, this listener calls
            // onRetryClick on the view model.
            this.value.onRetryClick(arg0); 
        }
    }
}
