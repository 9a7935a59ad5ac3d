/*
 * Keeps the course-calendar screen's views in step with a StudyCourseCalendarFragmentViewModel
 * through androidx data binding. Setting the view model, or a change in one of its seven observed
 * LiveData values, sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes
 * and clears those bits under a lock and pushes only the affected values into the calendar, list,
 * refresh and loading views. Four small handler classes, one instance each kept in fields, forward
 * calendar, scroll and refresh events to the current view model. Two ViewClickListener callbacks
 * route the fold and today clicks through onViewClick.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel;
import com.sybenor.sybenor.widget.calendar.CalendarView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class StudyCourseCalendarFragmentBindingImpl extends StudyCourseCalendarFragmentBinding implements com.sybenor.sybenor.generated.callback.ViewClickListener.ClickHandler {

    /**
     * No included layouts; sViewsWithIds maps the ids of views that carry no binding tag to their
     * slot in the bindings array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // top_container is found by its id and stored in slot 9, the last of the 10 slots passed
        // to mapBindings.
        sViewsWithIds.put(R.id.top_container, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mRootView;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * mCallback1 fires onViewClick with source id 2 and is attached to hideOrShow; mCallback2
     * fires it with source id 1 and is attached to today.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Created lazily in executeBindings and reused across rebinds; withViewModel re-points each
     * one at whichever view model is current.
     */
    private CalendarEventHandler calendarEventListener;
    private MonthChangeHandler monthChangeListener;
    private ScrollHandler scrollListener;
    private DateSelectedHandler dateSelectedListener;

    public StudyCourseCalendarFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills a 10-slot array: slot 0 is the root, tagged
        // views go to their tag index, and top_container goes to slot 9 through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private StudyCourseCalendarFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of LiveData fields this binding observes, matching localFieldId 0 to 6
        // in onFieldChange.
        super(bindingComponent, root, 7
            , (com.sybenor.sybenor.widget.calendar.CalendarLayout) bindings[3]
            , (com.sybenor.sybenor.widget.calendar.CalendarView) bindings[4]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.sybenor.sybenor.widget.LoadingView) bindings[8]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            );
        // Clears the tags that mapBindings used to find each view.
        this.calendarLayout.setTag(null);
        this.calendarView.setTag(null);
        this.date.setTag(null);
        this.hideOrShow.setTag(null);
        this.listLayout.setTag(null);
        this.loadingLayout.setTag(null);
        this.mRootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
        this.refreshLayout.setTag(null);
        this.today.setTag(null);
        // Ties this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback1 = new com.sybenor.sybenor.generated.callback.ViewClickListener(this, 2);
        // The source ids run opposite to the field names: mCallback1 carries 2 and mCallback2
        // carries 1, and onViewClick switches on these numbers.
        mCallback2 = new com.sybenor.sybenor.generated.callback.ViewClickListener(this, 1);
        // Starts with the full-rebind bit so the first executeBindings binds every view, including
        // the one-time click and bold setup.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x100 alone is enough: every section mask in
                // executeBindings includes it, e.g. 0x181 & 0x100 != 0.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from setViewModel, a LiveData change or invalidateAll, counts
            // as pending until executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 78 is the only variable id this binding accepts and it is routed to setViewModel; any
        // other id changes nothing and returns false.
        if (78 == variableId) {
            setViewModel((com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel ViewModel) {
        // Bit 0x80 makes the next executeBindings re-read every LiveData, re-register the
        // observers on the new view model's LiveData and rebind all listeners and the adapter.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        // Notifies observers of this binding that variable 78 changed, then schedules the rebind.
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration, and slot n sets bit 1 <<
        // n; for example, slot 4 (isRefreshing) sets 0x10. An unknown slot returns false, so no
        // rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeIsNeedShrinkCalendar((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeIsScrollToTop((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeIsCalendarExpand((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeScheduleScheme((androidx.lifecycle.MutableLiveData<java.util.List<com.sybenor.sybenor.widget.calendar.Calendar>>) object, fieldId);
            case 4 :
                return onChangeIsRefreshing((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeLiveDate((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeIsShowLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 counts as a value change. A true result tells the base class to schedule a
     * rebind, and false ignores the event; the six methods below follow the same pattern, each
     * with its own bit.
     */
    private boolean onChangeIsNeedShrinkCalendar(androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsNeedShrinkCalendar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeIsScrollToTop(androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsScrollToTop, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeIsCalendarExpand(androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsCalendarExpand, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeScheduleScheme(androidx.lifecycle.MutableLiveData<java.util.List<com.sybenor.sybenor.widget.calendar.Calendar>> ScheduleScheme, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeIsRefreshing(androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsRefreshing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeLiveDate(androidx.lifecycle.MutableLiveData<java.lang.String> LiveDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeIsShowLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsShowLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the flags under the lock, so changes that arrive while the views
        // are being updated set fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults used when the view model or a LiveData is null: references stay null and
        // booleans stay false.
        java.util.List<com.sybenor.sybenor.widget.calendar.Calendar> viewModelScheduleSchemeGetValue = null;
        java.lang.String viewModelLiveDateGetValue = null;
        CalendarEventHandler viewModelCalendarEventListenerJavaLangObjectNullCalendarEventListener = null;
        DateSelectedHandler viewModelDateSelectedListenerJavaLangObjectNullDateSelectedListener = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelShrinkCalendar = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelShrinkCalendarGetValue = false;
        androidx.lifecycle.LiveData<java.util.List<com.sybenor.sybenor.widget.calendar.Calendar>> viewModelScheduleScheme = null;
        java.lang.Boolean viewModelIsShowLoadingGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsShowLoadingGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelLoadMore = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsShowLoading = null;
        MonthChangeHandler viewModelMonthChangeListenerJavaLangObjectNullMonthChangeListener = null;
        com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel viewModel = mViewModel;
        boolean viewModelLoadMoreGetValueJavaLangObjectNull = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsRefreshingGetValue = false;
        androidx.recyclerview.widget.RecyclerView.Adapter viewModelAdapter = null;
        CalendarEventHandler viewModelCalendarEventListener = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelLiveDate = null;
        MonthChangeHandler viewModelMonthChangeListener = null;
        ScrollHandler viewModelScrollListener = null;
        boolean viewModelIsCalendarExpandGetValue1 = false;
        DateSelectedHandler viewModelDateSelectedListener = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsRefreshing = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsCalendarExpand = null;
        int viewModelIsShowLoadingGetValueViewVISIBLEViewGONE = 0;

        // 0x1ff covers bits 0x1 through 0x100; with none of them set, every read below is skipped.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // Each section's mask is its own LiveData bit plus 0x80 (new view model) and 0x100
            // (full rebind); for example, 0x181 runs on a shrinkCalendar change, a new view model
            // or invalidateAll.
            if ((dirtyFlags & 0x181L) != 0) {
                    // read viewModel.shrinkCalendar
                    viewModelShrinkCalendar = viewModel != null ? viewModel.getShrinkCalendar() : null;
                    // Observes this LiveData in slot 0, so later changes arrive through
                    // onFieldChange with localFieldId 0.
                    updateLiveDataRegistration(0, viewModelShrinkCalendar);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.shrinkCalendar.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelShrinkCalendarGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShrinkCalendar != null ? viewModelShrinkCalendar.getValue() : null);
            }
            // Listeners and the adapter are read only when the view model itself changes or on a
            // full rebind, never on a LiveData change.
            if ((dirtyFlags & 0x180L) != 0) {
                if (viewModel != null) {
                    // read viewModel::calendarEventListener
                    viewModelCalendarEventListener = calendarEventListener;
                    // One handler of each kind is created on first need and then reused;
                    // withViewModel points it at the current view model and returns it.
                    if (viewModelCalendarEventListener == null) {
                        viewModelCalendarEventListener = new CalendarEventHandler();
                        calendarEventListener = viewModelCalendarEventListener;
                    }
                    viewModelCalendarEventListenerJavaLangObjectNullCalendarEventListener = viewModelCalendarEventListener.withViewModel(viewModel);
                    // read viewModel::monthChangeListener
                    viewModelMonthChangeListener = monthChangeListener;
                    if (viewModelMonthChangeListener == null) {
                        viewModelMonthChangeListener = new MonthChangeHandler();
                        monthChangeListener = viewModelMonthChangeListener;
                    }
                    viewModelMonthChangeListenerJavaLangObjectNullMonthChangeListener = viewModelMonthChangeListener.withViewModel(viewModel);
                    // read viewModel::scrollListener
                    viewModelScrollListener = scrollListener;
                    if (viewModelScrollListener == null) {
                        viewModelScrollListener = new ScrollHandler();
                        scrollListener = viewModelScrollListener;
                    }
                    // Here the result goes back into the same variable that is later passed to
                    // setRvScrollListeners.
                    viewModelScrollListener = viewModelScrollListener.withViewModel(viewModel);
                    // read viewModel.adapter
                    viewModelAdapter = viewModel.getAdapter();
                    // read viewModel::dateSelectedListener
                    viewModelDateSelectedListener = dateSelectedListener;
                    if (viewModelDateSelectedListener == null) {
                        viewModelDateSelectedListener = new DateSelectedHandler();
                        dateSelectedListener = viewModelDateSelectedListener;
                    }
                    viewModelDateSelectedListenerJavaLangObjectNullDateSelectedListener = viewModelDateSelectedListener.withViewModel(viewModel);
                }
            }
            if ((dirtyFlags & 0x182L) != 0) {


                    // read viewModel.loadMore
                    viewModelLoadMore = viewModel != null ? viewModel.getLoadMore() : null;
                    // loadMore occupies slot 1, whose change method is onChangeIsScrollToTop, and
                    // its unboxed value drives setScrollToTop below.
                    updateLiveDataRegistration(1, viewModelLoadMore);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loadMore.getValue())
                    viewModelLoadMoreGetValueJavaLangObjectNull = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadMore != null ? viewModelLoadMore.getValue() : null);
            }
            if ((dirtyFlags & 0x184L) != 0) {


                    // read viewModel.isCalendarExpand
                    viewModelIsCalendarExpand = viewModel != null ? viewModel.getCalendarExpand() : null;
                    updateLiveDataRegistration(2, viewModelIsCalendarExpand);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isCalendarExpand.getValue())
                    viewModelIsCalendarExpandGetValue1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsCalendarExpand != null ? viewModelIsCalendarExpand.getValue() : null);
            }
            if ((dirtyFlags & 0x188L) != 0) {


                    // read viewModel.scheduleScheme
                    viewModelScheduleScheme = viewModel != null ? viewModel.getSchemeData() : null;
                    updateLiveDataRegistration(3, viewModelScheduleScheme);


                    // read viewModel.scheduleScheme.getValue()
                    viewModelScheduleSchemeGetValue = viewModelScheduleScheme != null ? viewModelScheduleScheme.getValue() : null;
            }
            if ((dirtyFlags & 0x190L) != 0) {


                    // read viewModel.isRefreshing
                    viewModelIsRefreshing = viewModel != null ? viewModel.getRefreshing() : null;
                    updateLiveDataRegistration(4, viewModelIsRefreshing);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isRefreshing.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsRefreshingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsRefreshing != null ? viewModelIsRefreshing.getValue() : null);
            }
            if ((dirtyFlags & 0x1a0L) != 0) {


                    // read viewModel.liveDate
                    viewModelLiveDate = viewModel != null ? viewModel.getDateTitle() : null;
                    updateLiveDataRegistration(5, viewModelLiveDate);


                    // read viewModel.liveDate.getValue()
                    viewModelLiveDateGetValue = viewModelLiveDate != null ? viewModelLiveDate.getValue() : null;
            }
            if ((dirtyFlags & 0x1c0L) != 0) {


                    // read viewModel.isShowLoading
                    viewModelIsShowLoading = viewModel != null ? viewModel.getLoadingState() : null;
                    updateLiveDataRegistration(6, viewModelIsShowLoading);


                    // read viewModel.isShowLoading.getValue()
                    viewModelIsShowLoadingGetValue = viewModelIsShowLoading != null ? viewModelIsShowLoading.getValue() : null;


                    // read safeUnbox(viewModel.isShowLoading.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsShowLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsShowLoadingGetValue);
                if((dirtyFlags & 0x1c0L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsShowLoadingGetValue) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isShowLoading.getValue()) ? View.VISIBLE : View.GONE
                    viewModelIsShowLoadingGetValueViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsShowLoadingGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Each view write is guarded by the same mask used when its value was read, so a view is
        // touched only when its source may have changed.
        if ((dirtyFlags & 0x181L) != 0) {

            this.calendarLayout.setShrinkCalendar(androidxDatabindingViewDataBindingSafeUnboxViewModelShrinkCalendarGetValue);
        }
        // With a null view model these values are all still null, so the date, month, scroll and
        // refresh listeners and the adapter are all cleared.
        if ((dirtyFlags & 0x180L) != 0) {

            this.calendarView.setOnDateSelectedListener(viewModelDateSelectedListenerJavaLangObjectNullDateSelectedListener);
            this.calendarView.setOnMonthChangeListener(viewModelMonthChangeListenerJavaLangObjectNullMonthChangeListener);
            this.listLayout.setAdapter(viewModelAdapter);
            com.sybenor.sybenor.base.mvvm.bindingadapters.RecyclerViewBindingAdapter.setRvScrollListeners(this.listLayout, viewModelScrollListener, null);
            com.sybenor.sybenor.base.mvvm.bindingadapters.SmartRefreshBindingAdapter.setRefreshListener(this.refreshLayout, viewModelCalendarEventListenerJavaLangObjectNullCalendarEventListener);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            this.calendarView.setSchemeDate(viewModelScheduleSchemeGetValue);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, viewModelLiveDateGetValue);
        }
        // Runs only on a full rebind, since none of these values depend on the view model; both
        // click handlers are the fixed callbacks built in the constructor.
        if ((dirtyFlags & 0x100L) != 0) {

            this.date.setTvIsFakeBold(true);
            ViewBindingAdapters.setOnClick(this.hideOrShow, mCallback1, false);
            ViewBindingAdapters.setOnClick(this.today, mCallback2, false);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            // View.setActivated exists only from API level 11, so on older builds the activated
            // state that tracks calendar expansion is not set.
            if(getBuildSdkInt() >= 11) { 
                this.hideOrShow.setActivated(viewModelIsCalendarExpandGetValue1);
            }
        }
        if ((dirtyFlags & 0x182L) != 0) {

            // The loadMore boolean is the value passed to setScrollToTop.
            com.sybenor.sybenor.base.mvvm.bindingadapters.RecyclerViewBindingAdapter.setScrollToTop(this.listLayout, viewModelLoadMoreGetValueJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            this.loadingLayout.setVisibility(viewModelIsShowLoadingGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            // A false or null isRefreshing value is passed to setRefreshing as false.
            com.sybenor.sybenor.base.mvvm.bindingadapters.SmartRefreshBindingAdapter.setRefreshing(this.refreshLayout, androidxDatabindingViewDataBindingSafeUnboxViewModelIsRefreshingGetValue);
        }
    }
    // Listener Stub Implementations
    public static class CalendarEventHandler implements com.scwang.smart.refresh.layout.listener.OnRefreshListener {
        /**
         * Adapts the refresh layout's OnRefreshListener to viewModel.refresh.
         */
        private StudyCourseCalendarFragmentViewModel viewModel;
        public CalendarEventHandler withViewModel(StudyCourseCalendarFragmentViewModel viewModel) {
            this.viewModel = viewModel;
            // A null view model yields a null listener for the caller to bind. onRefresh
            // dereferences viewModel without a check, so this handler must be attached only after
            // a non-null view model was given.
            return (viewModel == null) ? null : this;
        }
        @Override
        public void onRefresh(@NonNull RefreshLayout arg0) {
            viewModel.refresh(arg0);
        }
    }
    /**
     * Forwards the calendar's month changes to onMonthChanged, passing both ints unchanged.
     */
    public static class MonthChangeHandler implements CalendarView.OnMonthChangeListener {
        private StudyCourseCalendarFragmentViewModel viewModel;
        public MonthChangeHandler withViewModel(StudyCourseCalendarFragmentViewModel viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }
        @Override
        public void onMonthChanged(int arg0, int arg1) {
            viewModel.onMonthChanged(arg0, arg1);
        }
    }
    /**
     * Forwards RecyclerView scroll callbacks, with the view and both deltas, to onListScrolled.
     */
    public static class ScrollHandler implements com.sybenor.sybenor.base.mvvm.bindingadapters.RecyclerViewBindingAdapter.RecyclerScrollListener {
        private StudyCourseCalendarFragmentViewModel viewModel;
        public ScrollHandler withViewModel(StudyCourseCalendarFragmentViewModel viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }
        @Override
        public void onScrolled(androidx.recyclerview.widget.RecyclerView arg0, int arg1, int arg2) {
            viewModel.onListScrolled(arg0, arg1, arg2);
        }
    }
    /**
     * Forwards the calendar's date selection, two Calendar values and a flag, unchanged to
     * onCalendarSelected.
     */
    public static class DateSelectedHandler implements CalendarView.OnDateSelectListener {
        private StudyCourseCalendarFragmentViewModel viewModel;
        public DateSelectedHandler withViewModel(StudyCourseCalendarFragmentViewModel viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }
        @Override
        public void onDateSelected(com.sybenor.sybenor.widget.calendar.Calendar arg0, boolean arg1, com.sybenor.sybenor.widget.calendar.Calendar arg2) {
            viewModel.onCalendarSelected(arg0, arg1, arg2);
        }
    }
    // Callback Impls
    @Override
    public final void onViewClick(int sourceId, android.view.View callbackArg_0) {
        // Dispatches on the source id each ViewClickListener was built with; any id other than 1
        // and 2 does nothing.
        switch(sourceId) {
            case 1: 
            {
                // localize variables for thread safety
                 // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel viewModel = mViewModel;


                // mViewModel is copied to a local first, so the value checked is the one called. A
                // null view model ignores the click.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // Source id 1 comes from the today view and passes R.id.calendar_view as the
                    // target id.
                    viewModel.onCalendarViewClick(callbackArg_0, com.sybenor.sybenor.R.id.calendar_view);
                }
                break;
            }
            case 2: 
            {
                // localize variables for thread safety
                // viewModel
                com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // Source id 2 comes from hideOrShow and passes R.id.calendar_layout as the
                    // target id.
                    viewModel.onCalendarFoldClick(callbackArg_0, com.sybenor.sybenor.R.id.calendar_layout);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
