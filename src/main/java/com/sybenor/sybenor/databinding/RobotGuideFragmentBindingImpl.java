/*
 * Binds the robot guide screen's layout to a RobotGuideFragmentViewModel. The view model supplies
 * a pager adapter, a back-click handler and three LiveData values: a loading flag, a first-step
 * flag and the current step. These drive a loading overlay, the previous button's visibility, a
 * row of step indicators and the pager's page. Setters and LiveData callbacks only OR bits into
 * mDirtyFlags and ask for a rebind; executeBindings later takes and clears those bits under the
 * lock and writes just the affected values into the views. Next and previous clicks return through
 * onViewClick, which forwards to whichever view model is bound at click time.
 */
package com.sybenor.sybenor.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.robot.viewmodel.RobotGuideFragmentViewModel;

public class RobotGuideFragmentBindingImpl extends RobotGuideFragmentBinding implements com.sybenor.sybenor.generated.callback.ViewClickListener.ClickHandler {

    /**
     * No included layouts, so mapBindings resolves views only from binding tags and the id table
     * below.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id take array slots 14 to 18, after the tagged views in slots 0 to 13;
        // mapBindings fills a 19-slot array holding both.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 14);
        sViewsWithIds.put(R.id.title, 15);
        sViewsWithIds.put(R.id.container, 16);
        sViewsWithIds.put(R.id.guideLayout, 17);
        sViewsWithIds.put(R.id.guideButton, 18);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * mboundView2 through mboundView9 form the step indicator row. Views 2, 5 and 8 take indicator
     * backgrounds, views 4 and 7 take connector-line backgrounds, and views 3, 6 and 9 take text
     * colours, grouped by steps 0, 1 and 2.
     */
    @NonNull
    private final android.view.View mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.view.View mboundView4;
    @NonNull
    private final android.view.View mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.view.View mboundView7;
    @NonNull
    private final android.view.View mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;
    // click callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * mCallback1 leads to previousStep and mCallback2 to nextStep through onViewClick, told apart
     * by the ids 1 and 2 passed at construction.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // listeners
    private ViewModelClickListener mViewModelClickListener;

    /**
     * Bits: 0x1 loading LiveData changed, 0x2 first-step LiveData changed, 0x4 step LiveData
     * changed, 0x8 view model replaced, 0x10 full refresh; the constructor's invalidateAll
     * replaces the initial -1 with 0x10.
     */
    private long mDirtyFlags = -1L;

    public RobotGuideFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private RobotGuideFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of LiveData slots used by updateLiveDataRegistration (0 loading, 1
        // first step, 2 step), matching the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[17]
            , (com.sybenor.sybenor.widget.LoadingView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.viewpager2.widget.ViewPager2) bindings[12]
            );
        // Clearing the binding tags marks these views as taken by this binding; setRootTag then
        // links the root view back to it.
        this.backButton.setTag(null);
        this.loadingLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.view.View) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.view.View) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.view.View) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.nextButton.setTag(null);
        this.prevButton.setTag(null);
        this.viewPager.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.sybenor.sybenor.generated.callback.ViewClickListener(this, 2);
        mCallback1 = new com.sybenor.sybenor.generated.callback.ViewClickListener(this, 1);
        // Starts with everything dirty so the first executeBindings fills every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x10 alone is enough because every mask tested in executeBindings
                // includes 0x10.
                mDirtyFlags = 0x10L;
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
        // Only variable id 60 is handled and routed to setViewModel; any other id changes nothing
        // and returns false so the caller knows it was not set.
        if (60 == variableId) {
            setViewModel((com.sybenor.sybenor.robot.viewmodel.RobotGuideFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sybenor.sybenor.robot.viewmodel.RobotGuideFragmentViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x8 falls inside masks 0x18, 0x19, 0x1a and 0x1c but not the 0x10-only click block,
            // since those click listeners look up the view model when pressed.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; fieldId 0 means the
        // LiveData value itself changed, so only then is the matching bit raised and true returned
        // to ask for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsShowLoading((MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelIsFirstStep((LiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelStep((LiveData<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsShowLoading(MutableLiveData<Boolean> ViewModelIsShowLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsFirstStep(LiveData<Boolean> ViewModelIsFirstStep, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStep(LiveData<Integer> ViewModelStep, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock so a change arriving during this pass sets fresh
            // bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sybenor.sybenor.robot.viewmodel.RobotGuideFragmentViewModel viewModel = this.viewModel;
        RecyclerView.Adapter<RecyclerView.ViewHolder> viewModelSteps = null;
        ViewModelClickListener viewModelOnBackClick = null;
        int loadingVisibility = 0;
        int prevButtonVisibility = 0;
        int viewModelStep = 0;
        Drawable mboundView2Background = null;
        int mboundView3TextColor = 0;
        Drawable mboundView4Background = null;
        Drawable mboundView5Background = null;
        int mboundView6TextColor = 0;
        Drawable mboundView7Background = null;
        Drawable mboundView8Background = null;
        int mboundView9TextColor = 0;

        if ((dirtyFlags & 0x1fL) != 0) {
            // Adapter and back listener depend only on the view model reference, so they are
            // rebuilt on replacement or full refresh; with a null view model both stay null and
            // are applied as null below.
            if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
                // read viewModel.steps
                viewModelSteps = viewModel.getMAdapter();
                if (mViewModelClickListener == null) {
                    mViewModelClickListener = new ViewModelClickListener();
                }
                // One listener instance is reused across rebinds; setValue just points it at the
                // current view model.
                viewModelOnBackClick = mViewModelClickListener.setValue(viewModel);
            }
            if ((dirtyFlags & 0x19L) != 0) {
                LiveData<Boolean> viewModelIsShowLoading = null;
                if (viewModel != null) {
                    // read viewModel.isShowLoading
                    viewModelIsShowLoading = viewModel.getMIsShowLoading();
                }
                // Registering on each pass moves the observer to whatever LiveData the current
                // view model returns, or drops it when that is null.
                updateLiveDataRegistration(0, viewModelIsShowLoading);
                // A null LiveData or a null value unboxes to false, so the overlay becomes GONE.
                boolean showLoading = safeUnbox(viewModelIsShowLoading != null ? viewModelIsShowLoading.getValue() : null);
                if ((dirtyFlags & 0x19L) != 0) {
                    // Records the branch in bits above 0x1f; the later tests in this method mask
                    // only the low five bits.
                    dirtyFlags |= showLoading ? 0x4000L : 0x2000L;
                }
                loadingVisibility = ((showLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                LiveData<Boolean> viewModelIsFirstStep = null;
                if (viewModel != null) {
                    // read viewModel.isFirstStep
                    viewModelIsFirstStep = viewModel.isFirstStep();
                }
                updateLiveDataRegistration(1, viewModelIsFirstStep);
                // A null flag unboxes to false, so the previous button stays visible unless the
                // flag is true.
                boolean firstStep = safeUnbox(viewModelIsFirstStep != null ? viewModelIsFirstStep.getValue() : null);
                if ((dirtyFlags & 0x1aL) != 0) {
                    dirtyFlags |= firstStep ? 0x1000000L : 0x800000L;
                }
                // the previous button is hidden on the first step
                prevButtonVisibility = ((firstStep) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                LiveData<Integer> viewModelStepData = null;
                if (viewModel != null) {
                    // read viewModel.step
                    viewModelStepData = viewModel.getStepLiveData();
                }
                updateLiveDataRegistration(2, viewModelStepData);
                // A missing step unboxes to 0, which lights only the first indicator.
                viewModelStep = safeUnbox(viewModelStepData != null ? viewModelStepData.getValue() : null);
                // Each threshold lights one stage. For step 1, stages 0 and 1 (views 2 to 6) get
                // active drawables and blue text while stage 2 (views 7 to 9) stays inactive with
                // gray text. A negative step leaves all three stages inactive.
                boolean stepReached1 = viewModelStep >= 1;
                boolean stepReached0 = viewModelStep >= 0;
                boolean stepReached2 = viewModelStep >= 2;
                if ((dirtyFlags & 0x1cL) != 0) {
                    if (stepReached1) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x20000L;
                    }
                }
                if ((dirtyFlags & 0x1cL) != 0) {
                    if (stepReached0) {
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x80000L;
                    }
                }
                if ((dirtyFlags & 0x1cL) != 0) {
                    if (stepReached2) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x200000L;
                    }
                }
                mboundView5Background = ((stepReached1) ? (AppCompatResources.getDrawable(mboundView5.getContext(), R.drawable.robot_step_indicator_active)) : (AppCompatResources.getDrawable(mboundView5.getContext(), R.drawable.robot_step_indicator_inactive)));
                mboundView4Background = ((stepReached1) ? (AppCompatResources.getDrawable(mboundView4.getContext(), R.drawable.robot_step_line_active)) : (AppCompatResources.getDrawable(mboundView4.getContext(), R.drawable.robot_step_line_inactive)));
                mboundView6TextColor = ((stepReached1) ? (getColorFromResource(mboundView6, R.color.robot_blue)) : (getColorFromResource(mboundView6, R.color.robot_text_gray)));
                mboundView3TextColor = ((stepReached0) ? (getColorFromResource(mboundView3, R.color.robot_blue)) : (getColorFromResource(mboundView3, R.color.robot_gray)));
                mboundView2Background = ((stepReached0) ? (AppCompatResources.getDrawable(mboundView2.getContext(), R.drawable.robot_step_indicator_active)) : (AppCompatResources.getDrawable(mboundView2.getContext(), R.drawable.robot_step_indicator_inactive)));
                mboundView9TextColor = getColorFromResource(mboundView9, ((stepReached2) ? (R.color.robot_blue) : (R.color.robot_text_gray)));
                mboundView8Background = ((stepReached2) ? (AppCompatResources.getDrawable(mboundView8.getContext(), R.drawable.robot_step_indicator_active)) : (AppCompatResources.getDrawable(mboundView8.getContext(), R.drawable.robot_step_indicator_inactive)));
                mboundView7Background = AppCompatResources.getDrawable(mboundView7.getContext(), ((stepReached2) ? (R.drawable.robot_step_line_active) : (R.drawable.robot_step_line_inactive)));
            }
        }
        // This block runs before the step block below, so on a full refresh the new adapter is in
        // place before setCurrentItem applies the page.
        if ((dirtyFlags & 0x18L) != 0) {
            ViewBindingAdapters.setOnClick(this.backButton, viewModelOnBackClick, false);
            this.viewPager.setAdapter(viewModelSteps);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.loadingLayout.setVisibility(loadingVisibility);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            ViewBindingAdapter.setBackground(this.mboundView2, mboundView2Background);
            this.mboundView3.setTextColor(mboundView3TextColor);
            ViewBindingAdapter.setBackground(this.mboundView4, mboundView4Background);
            ViewBindingAdapter.setBackground(this.mboundView5, mboundView5Background);
            this.mboundView6.setTextColor(mboundView6TextColor);
            ViewBindingAdapter.setBackground(this.mboundView7, mboundView7Background);
            ViewBindingAdapter.setBackground(this.mboundView8, mboundView8Background);
            this.mboundView9.setTextColor(mboundView9TextColor);
            // The page index follows the step value directly, so step n shows page n of the view
            // model's adapter.
            this.viewPager.setCurrentItem(viewModelStep);
        }
        // Next and previous listeners do not depend on bound data, so they are attached only on a
        // full refresh.
        if ((dirtyFlags & 0x10L) != 0) {
            ViewBindingAdapters.setOnClick(this.nextButton, mCallback2, false);
            ViewBindingAdapters.setOnClick(this.prevButton, mCallback1, false);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.prevButton.setVisibility(prevButtonVisibility);
        }
    }
    @Override
    public final void onViewClick(int sourceId , android.view.View callbackArg_0) {

        // sourceId is the id given when the callback was built: 2 is the next button and 1 the
        // previous; with no view model bound the click does nothing.
        switch(sourceId) {
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.sybenor.sybenor.robot.viewmodel.RobotGuideFragmentViewModel viewModel = this.viewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.nextStep();
                }
                break;
            }
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.sybenor.sybenor.robot.viewmodel.RobotGuideFragmentViewModel viewModel = this.viewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.previousStep();
                }
                break;
            }
        }
    }

    /**
     * Carries the view model into the back button's click; the binding keeps one instance and
     * points it at the current view model on each rebind.
     */
    public static class ViewModelClickListener implements View.OnClickListener {
        private RobotGuideFragmentViewModel value;

        public ViewModelClickListener setValue(RobotGuideFragmentViewModel value) {
            this.value = value;
            // Returning null for a null view model lets the back button be bound with no listener
            // at all.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onBackClick(arg0);
        }
    }
}
