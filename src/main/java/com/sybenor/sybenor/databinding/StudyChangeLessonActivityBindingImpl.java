/*
 * Binds a StudyChangeLessonViewModel to the change-lesson screen. Four LiveData values from the
 * model drive the refresh state, the loading view, empty-state visibility and the service time
 * icon. The model itself supplies the list adapter and the click and refresh handlers. Each source
 * owns one bit in mDirtyFlags: setViewModel sets 0x10, a LiveData change arriving through
 * onFieldChange sets 0x1 to 0x8, and invalidateAll sets 0x20. requestRebind then schedules
 * executeBindings, which takes and clears the bits under the lock. It re-reads and re-observes
 * only the values whose bits are set, and writes only the views those values feed.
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
import com.sybenor.sybenor.study.model.StudyChangeLessonData;
import com.sybenor.sybenor.study.model.StudyServiceTime;
import com.sybenor.sybenor.study.viewmodel.StudyChangeLessonViewModel;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class StudyChangeLessonActivityBindingImpl extends StudyChangeLessonActivityBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only the two views that no expression writes are looked up by id, at slots 8 and 9.
        // Slots 0 to 7 hold the root and the seven views that executeBindings updates.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 8);
        sViewsWithIds.put(R.id.title, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView2;
    @NonNull
    private final com.sybenor.sybenor.widget.CommonEmptyView mboundView6;
    // listeners
    private RefreshListener mViewModelOnRefreshListener;
    /**
     * Each holder is created on the first rebind that has a non-null model and is reused
     * afterwards. Every such rebind re-points the holder at the current model through setValue.
     */
    private ServiceTimeClickListener mViewModelOnServiceTimeClickListener;
    private ActionClickListener mViewModelOnActionClickListener;
    private BackClickListener mViewModelOnBackClickListener;
    /**
     * Bit meanings: 0x1 isRefreshing, 0x2 isShowLoading, 0x4 isShowEmpty, 0x8 coursesData, 0x10
     * viewModel and 0x20 invalidateAll. executeBindings ORs higher bits (0x40 to 0x8000) into its
     * local copy only. The field starts at -1 so that work shows as pending before the
     * constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public StudyChangeLessonActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills ten slots: the root, the seven bound views and the two views found by
        // id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private StudyChangeLessonActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable local fields, matching ids 0 to 3 used by
        // onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 4
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.sybenor.sybenor.widget.LoadingView) bindings[7]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            );
        // Clears the layout tags on every bound view; setRootTag then records this binding on the
        // root view.
        this.actionView.setTag(null);
        this.backImage.setTag(null);
        this.listRecyclerView.setTag(null);
        this.loadingView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView6 = (com.sybenor.sybenor.widget.CommonEmptyView) bindings[6];
        this.mboundView6.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x20 alone forces a full rebind, because every mask executeBindings
                // tests (0x31, 0x30, 0x32, 0x34, 0x38) contains it. It is also the only bit that
                // applies the empty view's fixed icon and text.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit from setViewModel, a LiveData change or invalidateAll is still
            // waiting for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 74 is the binding variable id of the view model
        if (74 == variableId) {
            // The cast throws ClassCastException if an object of another type is passed for this
            // id.
            setViewModel((com.sybenor.sybenor.study.viewmodel.StudyChangeLessonViewModel) variable);
        }
        else {
            // Ids other than 74 are reported as not set, and nothing changes.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sybenor.sybenor.study.viewmodel.StudyChangeLessonViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 makes the next pass re-read all four LiveData values from the new model and
            // rebuild the listeners and adapter.
            mDirtyFlags |= 0x10L;
        }
        // Notifies callbacks registered on this binding that its viewModel property changed.
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 isRefreshing, 1
        // isShowLoading, 2 isShowEmpty, 3 coursesData. Returning true makes the base class request
        // a rebind, and unknown slots are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsRefreshing((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelIsShowLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelIsShowEmpty((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelCoursesData((androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.study.model.StudyChangeLessonData>) object, fieldId);
        }
        return false;
    }
    // fieldId 0 means the whole observable changed
    private boolean onChangeViewModelIsRefreshing(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsRefreshing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 is only part of the 0x31 masks, so this change re-evaluates just the
                    // refresh state.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsShowLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsShowLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 feeds only the loadingView visibility.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsShowEmpty(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsShowEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x4 feeds the actionView visibility and the empty view visibility
                    // together.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCoursesData(androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.study.model.StudyChangeLessonData> ViewModelCoursesData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x8 feeds only the service time icon.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and zeroed under the lock, so a change that arrives while views are
        // being written sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once per pass. A setViewModel call made during this pass sets 0x10
        // again and is handled by the next pass.
        StudyChangeLessonViewModel viewModel = mViewModel;
        List<StudyServiceTime> viewModelServiceTimes = null;
        boolean viewModelIsRefreshingGet;
        RefreshListener viewModelOnRefreshListener;
        ServiceTimeClickListener viewModelOnServiceTimeClickListener;
        RecyclerView.Adapter viewModelAdapter;
        ActionClickListener viewModelOnActionClickListener;
        BackClickListener viewModelOnBackClickListener;
        int viewModelIsShowLoadingVisibility;
        int viewModelIsShowEmptyActionVisibility;
        int viewModelIsShowEmptyVisibility;
        boolean viewModelServiceTimesNotNull;

        // Mask 0x3f covers all six source bits. When none is set, the else branch supplies
        // defaults, and every view write below is skipped as well.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                LiveData<Boolean> viewModelIsRefreshing = null;
                if (viewModel != null) {
                    viewModelIsRefreshing = viewModel.getRefreshing();
                }
                // Registering again on each pass moves the observer to whatever LiveData the
                // current model returns, and drops it when that LiveData is null.
                updateLiveDataRegistration(0, viewModelIsRefreshing);
                // safeUnbox turns a missing LiveData or a null value into false.
                viewModelIsRefreshingGet = ViewDataBinding.safeUnbox(viewModelIsRefreshing != null ? viewModelIsRefreshing.getValue() : null);
            } else {
                viewModelIsRefreshingGet = false;
            }

            // Listeners and the adapter depend only on the model, so they are rebuilt on 0x10 or
            // 0x20. With a null model they all stay null, which clears the handlers and the
            // adapter below.
            if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
                if (mViewModelOnRefreshListener == null) {
                    mViewModelOnRefreshListener = new RefreshListener();
                }
                // For a non-null model, setValue returns the same holder, now pointing at this
                // model.
                viewModelOnRefreshListener = mViewModelOnRefreshListener.setValue(viewModel);
                if (mViewModelOnServiceTimeClickListener == null) {
                    mViewModelOnServiceTimeClickListener = new ServiceTimeClickListener();
                }
                viewModelOnServiceTimeClickListener = mViewModelOnServiceTimeClickListener.setValue(viewModel);
                viewModelAdapter = viewModel.getMAdapter();
                if (mViewModelOnActionClickListener == null) {
                    mViewModelOnActionClickListener = new ActionClickListener();
                }
                viewModelOnActionClickListener = mViewModelOnActionClickListener.setValue(viewModel);
                if (mViewModelOnBackClickListener == null) {
                    mViewModelOnBackClickListener = new BackClickListener();
                }
                viewModelOnBackClickListener = mViewModelOnBackClickListener.setValue(viewModel);
            } else {
                viewModelOnActionClickListener = null;
                viewModelOnRefreshListener = null;
                viewModelOnBackClickListener = null;
                viewModelOnServiceTimeClickListener = null;
                viewModelAdapter = null;
            }

            if ((dirtyFlags & 0x32L) != 0) {
                LiveData<Boolean> viewModelIsShowLoading = null;
                if (viewModel != null) {
                    viewModelIsShowLoading = viewModel.getMIsShowLoading();
                }
                updateLiveDataRegistration(1, viewModelIsShowLoading);
                boolean viewModelIsShowLoadingGet = ViewDataBinding.safeUnbox(viewModelIsShowLoading != null ? viewModelIsShowLoading.getValue() : null);
                // Bits 0x40 and 0x80 only record the branch taken in the local copy; nothing below
                // tests them.
                dirtyFlags |= viewModelIsShowLoadingGet ? 0x80L : 0x40L;
                // Example: true gives VISIBLE, while false, a null value or no model gives GONE.
                viewModelIsShowLoadingVisibility = viewModelIsShowLoadingGet ? View.VISIBLE : View.GONE;
            } else {
                // Although 0 equals View.VISIBLE, it is never applied, because the loadingView
                // write uses the same 0x32 mask.
                viewModelIsShowLoadingVisibility = 0;
            }

            if ((dirtyFlags & 0x34L) != 0) {
                LiveData<Boolean> viewModelIsShowEmpty = null;
                if (viewModel != null) {
                    viewModelIsShowEmpty = viewModel.getMIsShowEmpty();
                }
                updateLiveDataRegistration(2, viewModelIsShowEmpty);
                boolean viewModelIsShowEmptyGet = ViewDataBinding.safeUnbox(viewModelIsShowEmpty != null ? viewModelIsShowEmpty.getValue() : null);
                if (viewModelIsShowEmptyGet) {
                    // These four bits also stay local and are never tested below.
                    dirtyFlags |= 0x200L | 0x800L;
                } else {
                    dirtyFlags |= 0x100L | 0x400L;
                }
                // Empty true hides actionView and shows the empty view; false does the reverse.
                viewModelIsShowEmptyActionVisibility = viewModelIsShowEmptyGet ? View.GONE : View.VISIBLE;
                viewModelIsShowEmptyVisibility = viewModelIsShowEmptyGet ? View.VISIBLE : View.GONE;
            } else {
                viewModelIsShowEmptyActionVisibility = 0;
                viewModelIsShowEmptyVisibility = 0;
            }

            if ((dirtyFlags & 0x38L) != 0) {
                LiveData<StudyChangeLessonData> viewModelCoursesData = null;
                if (viewModel != null) {
                    viewModelCoursesData = viewModel.getMCoursesData();
                }
                updateLiveDataRegistration(3, viewModelCoursesData);
                StudyChangeLessonData viewModelCoursesDataGetValue = null;
                if (viewModelCoursesData != null) {
                    viewModelCoursesDataGetValue = viewModelCoursesData.getValue();
                }
                // A missing LiveData, a null value or a null service time list all leave
                // viewModelServiceTimes null.
                if (viewModelCoursesDataGetValue != null) {
                    viewModelServiceTimes = viewModelCoursesDataGetValue.getServiceTime();
                }
                viewModelServiceTimesNotNull = viewModelServiceTimes != null;
                // 0x8000 is the only helper bit tested later. It lets the isEmpty check below run
                // only when the list exists.
                dirtyFlags |= viewModelServiceTimesNotNull ? 0x8000L : 0x4000L;
            } else {
                viewModelServiceTimesNotNull = false;
            }
        } else {
            viewModelOnActionClickListener = null;
            viewModelOnRefreshListener = null;
            viewModelOnBackClickListener = null;
            viewModelOnServiceTimeClickListener = null;
            viewModelAdapter = null;
            viewModelServiceTimesNotNull = false;
            viewModelIsRefreshingGet = false;
            viewModelIsShowLoadingVisibility = 0;
            viewModelIsShowEmptyActionVisibility = 0;
            viewModelIsShowEmptyVisibility = 0;
        }

        // the service time icon shows only for a non-empty service time list
        boolean viewModelShowServiceTime;
        if ((dirtyFlags & 0x8000L) != 0) {
            // Whenever 0x8000 is set the list is non-null, so this is true exactly when the list
            // holds at least one element.
            viewModelShowServiceTime = !(viewModelServiceTimes != null ? viewModelServiceTimes.isEmpty() : false);
        } else {
            viewModelShowServiceTime = false;
        }
        int viewModelServiceTimeVisibility;
        if ((dirtyFlags & 0x38L) != 0) {
            // Example: a null list gives 0x4000, so the icon is GONE; a list of two times gives
            // VISIBLE; an empty list gives GONE.
            if (!viewModelServiceTimesNotNull) {
                viewModelShowServiceTime = false;
            }
            dirtyFlags |= viewModelShowServiceTime ? 0x2000L : 0x1000L;
            viewModelServiceTimeVisibility = viewModelShowServiceTime ? View.VISIBLE : View.GONE;
        } else {
            // This 0 is never applied, because the icon's visibility is written only under the
            // same 0x38 mask.
            viewModelServiceTimeVisibility = 0;
        }

        // Each block below uses the same mask as the value it writes, so a view is touched only
        // when that value was recomputed in this pass.
        if ((dirtyFlags & 0x34L) != 0) {
            this.actionView.setVisibility(viewModelIsShowEmptyActionVisibility);
            this.mboundView6.setVisibility(viewModelIsShowEmptyVisibility);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            ViewBindingAdapters.setOnClick(this.actionView, viewModelOnActionClickListener, false);
            ViewBindingAdapters.setOnClick(this.backImage, viewModelOnBackClickListener, false);
            // Runs on 0x10 or 0x20, so a new model replaces the list's adapter and a null model
            // removes it.
            this.listRecyclerView.setAdapter(viewModelAdapter);
            ViewBindingAdapters.setOnClick(this.mboundView2, viewModelOnServiceTimeClickListener, false);
            SmartRefreshBindingAdapter.setRefreshListener(this.refreshLayout, viewModelOnRefreshListener);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            this.loadingView.setVisibility(viewModelIsShowLoadingVisibility);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            this.mboundView2.setVisibility(viewModelServiceTimeVisibility);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Applied only under 0x20, which invalidateAll sets; the icon and text do not depend
            // on the model.
            this.mboundView6.setIconRes(AppCompatResources.getDrawable(this.mboundView6.getContext(), R.drawable.empty_no_data));
            this.mboundView6.setText(this.mboundView6.getResources().getString(R.string.course_empty));
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // Runs on an isRefreshing change, a new model or invalidateAll. It passes false when
            // the model, its LiveData or the value is missing.
            SmartRefreshBindingAdapter.setRefreshing(this.refreshLayout, viewModelIsRefreshingGet);
        }
    }
    /**
     * Forwards onRefresh to the view model. setValue returns null for a null view model, so a view is
     * never given a holder whose value is null.
     */
    public static class RefreshListener implements OnRefreshListener {
        private com.sybenor.sybenor.study.viewmodel.StudyChangeLessonViewModel value;
        public RefreshListener setValue(com.sybenor.sybenor.study.viewmodel.StudyChangeLessonViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onRefresh(@NonNull RefreshLayout arg0) {
            // setValue is only called from executeBindings with a non-null model, so value is set
            // by the time a layout holds this holder.
            this.value.onRefresh(arg0);
        }
    }
    /**
     * Holder set on the service time icon, mboundView2, which sends its clicks to the model's
     * onServiceTimeClick.
     */
    public static class ServiceTimeClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.study.viewmodel.StudyChangeLessonViewModel value;
        public ServiceTimeClickListener setValue(com.sybenor.sybenor.study.viewmodel.StudyChangeLessonViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onServiceTimeClick(arg0);
        }
    }
    /**
     * Holder set on backImage, which sends its clicks to the model's onBackClick.
     */
    public static class BackClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.study.viewmodel.StudyChangeLessonViewModel value;
        public BackClickListener setValue(com.sybenor.sybenor.study.viewmodel.StudyChangeLessonViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onBackClick(arg0);
        }
    }
    /**
     * Forwards the actionView click to the view model's onBackClick, which hands back the chosen
     * lesson (the view model has no onActionClick). It is handed out only after setValue with a
     * non-null view model.
     */
    public static class ActionClickListener implements android.view.View.OnClickListener{
        /**
         * Like the other holders, this keeps the last non-null model that executeBindings passed
         * in.
         */
        private com.sybenor.sybenor.study.viewmodel.StudyChangeLessonViewModel value;
        public ActionClickListener setValue(com.sybenor.sybenor.study.viewmodel.StudyChangeLessonViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onBackClick(arg0);
        }
    }
}
