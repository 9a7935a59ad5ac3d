/*
 * Keeps the add-error screen's views in step with a JztCorrectAddErrorFragmentViewModel. Five
 * MutableLiveData values are observed through numbered registrations: the loading flag, bitmap,
 * crop start mode, bottom drag height and topic list. Each change sets one bit in mDirtyFlags, and
 * setViewModel and invalidateAll set further bits. requestRebind schedules executeBindings, which
 * snapshots and clears the bits under the lock, recomputes only the values whose masks match and
 * pushes them into the views. Three cached handler objects forward view callbacks (back click,
 * drag target change, topic rect repeat) to the view model that was last bound. Every read and
 * write of mDirtyFlags is guarded by synchronized(this).
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;

/**
 * Concrete binding for the layout; inherited fields such as backView, bottomDragLayout and
 * previewCropView are filled by the superclass call in the private constructor from the bindings
 * array.
 */
public class JztCorrectAdderrorFragmentBindingImpl extends JztCorrectAdderrorFragmentBinding {

    /**
     * There are no included layouts, so mapBindings has none to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the ids of views with no binding expressions to their slots in the bindings array
        // (6 to 10); slots 0 to 5 are the root and the views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.statusPlace, 6);
        sViewsWithIds.put(R.id.topLayout, 7);
        sViewsWithIds.put(R.id.webTopIndicatorLayout, 8);
        sViewsWithIds.put(R.id.webTopIndicatorView, 9);
        sViewsWithIds.put(R.id.webFragment, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // cached listener instances
    private JztCorrectAdderrorFragmentBindingImpl.TopicSelectedHandler mViewModelRepeatCallback;
    /**
     * Each handler is created on the first pass with a non-null view model and then only
     * re-pointed at the current view model, so views keep getting the same listener instance.
     */
    private JztCorrectAdderrorFragmentBindingImpl.DragFinishHandler mViewModelOnTargetPercentChangedCallback;
    private JztCorrectAdderrorFragmentBindingImpl.ClickHandler mViewModelOnBackClickAndroidViewViewOnClickListener;
    /**
     * Pending-work bits: 0x1 to 0x10 are the five LiveData values in registration order, 0x20 is
     * the view model and 0x40 is a full refresh. The field starts as all ones, but the
     * constructor's invalidateAll call overwrites it with 0x40.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public JztCorrectAdderrorFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the number of view slots mapBindings fills, indices 0 to 10, which the private
        // constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private JztCorrectAdderrorFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the count of observed local fields, matching registration ids 0 to 4 in
        // executeBindings and onFieldChange. The casts depend on the slot order from mapBindings,
        // so a layout change needs the indices to change with it.
        super(bindingComponent, root, 5
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (com.sybenor.sybenor.correct.widget.JztCorrectResultBottomDragView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.sybelio.library.views.CustomProgressBar) bindings[5]
            , (com.sybenor.sybenor.correct.widget.JztCorrectCropView) bindings[1]
            , (com.sybenor.sybenor.widget.CommonStatusbar) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.view.View) bindings[9]
            );
        // Clearing the tags that mapBindings used to locate these views keeps those lookup tags
        // off the views afterwards.
        this.backView.setTag(null);
        this.bottomDragLayout.setTag(null);
        this.loadingLayout.setTag(null);
        this.loadingView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.previewCropView.setTag(null);
        // Ties this binding to the root view so that it can be looked up from that view later.
        setRootTag(root);
        // Schedules the first pass, in which every block of executeBindings runs because 0x40 is
        // in every mask.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops any pending bits, but 0x40 alone still
                // triggers every section, since each mask in executeBindings includes it.
                mDirtyFlags = 0x40L;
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
        // 12 is the binding id of the view model variable
        if (12 == variableId) {
            setViewModel((com.sybenor.sybenor.correct.viewmodel.JztCorrectAddErrorFragmentViewModel) variable);
        }
        else {
            // Any other id is left untouched, and false tells the caller that this binding has no
            // such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sybenor.sybenor.correct.viewmodel.JztCorrectAddErrorFragmentViewModel ViewModel) {
        // Only the dirty bit is written under the lock; the field itself is assigned outside it.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x20 is in 0x60 and in every LiveData mask (0x61, 0x62, 0x64, 0x68, 0x70), so a new
            // view model re-reads all five values and re-points the listeners, but it does not
            // redo the 0x40 static setup.
            mDirtyFlags |= 0x20L;
        }
        // Notifies observers of this binding that property 12 changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 is the loading flag, 1
        // the bitmap, 2 the crop mode, 3 the drag height and 4 the topic list. Unknown slots
        // return false.
        switch (localFieldId) {
            case 0 :
                return onIsShowLoadingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onLoadBitmapChanged((androidx.lifecycle.MutableLiveData<android.graphics.Bitmap>) object, fieldId);
            case 2 :
                return onStartCropModeChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onDragHeightChanged((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
            case 4 :
                return onMoreTopicDataChanged((androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.sybenor.sybenor.correct.model.JztCorrectOcrData.QueDetail>>) object, fieldId);
        }
        return false;
    }
    private boolean onIsShowLoadingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsShowLoading, int fieldId) {
        // LiveData changes arrive with fieldId 0; any other id returns false and leaves the bits
        // alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onLoadBitmapChanged(androidx.lifecycle.MutableLiveData<android.graphics.Bitmap> ViewModelLoadBitmap, int fieldId) {
        // Bit 0x2 means that on the next pass only the bitmap section and setImageBitmap run.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onStartCropModeChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelStartCropMode, int fieldId) {
        // Bit 0x4 re-reads the crop mode and calls setStartWithMode only.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onDragHeightChanged(androidx.lifecycle.MutableLiveData<java.lang.Float> ViewModelBottomDragHeight, int fieldId) {
        // Bit 0x8 re-reads the drag height and reapplies setViewHeightPercent only.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onMoreTopicDataChanged(androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.sybenor.sybenor.correct.model.JztCorrectOcrData.QueDetail>> ViewModelCropMoreModeTopicDatas, int fieldId) {
        // Bit 0x10 re-reads the topic list and calls setMoreTopicData only.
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
        // The bits are copied and zeroed together under the lock. A change that lands during this
        // pass sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsShowLoading = null;
        boolean viewModelIsShowLoadingGetValue = false;
        int viewModelIsShowLoadingViewVisibleViewGone = 0;
        com.sybenor.sybenor.correct.widget.TopicRectRepeatListener viewModelRepeatCallbackAndroidX = null;
        com.sybenor.sybenor.correct.widget.DragPercentListener viewModelOnTargetPercentChangedCallbackAndroidX = null;
        androidx.lifecycle.MutableLiveData<android.graphics.Bitmap> viewModelLoadBitmap = null;
        android.view.View.OnClickListener viewModelOnBackClickAndroidViewViewOnClickListener = null;
        java.lang.Boolean viewModelIsShowLoadingJavaLangObjectNull = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStartCropMode = null;
        android.graphics.Bitmap viewModelLoadBitmapGetValue = null;
        java.lang.String viewModelStartCropModeGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Float> viewModelBottomDragHeight = null;
        float viewModelBottomDragHeightGetValue = 0f;
        // The field is read once, so the whole pass works against the same view model even if
        // setViewModel runs during it.
        com.sybenor.sybenor.correct.viewmodel.JztCorrectAddErrorFragmentViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.sybenor.sybenor.correct.model.JztCorrectOcrData.QueDetail>> viewModelCropMoreModeTopicDatas = null;
        java.lang.Float viewModelBottomDragHeightJavaLangObjectNull = null;
        java.util.ArrayList<com.sybenor.sybenor.correct.model.JztCorrectOcrData.QueDetail> viewModelCropMoreModeTopicDatasGetValue = null;

        // 0x7f covers every bit from 0x1 to 0x40, so nothing is computed when no bit is pending.
        if ((dirtyFlags & 0x7fL) != 0) {


            // For example, a loading change sets 0x1. 0x1 & 0x61 is non-zero, while 0x60, 0x62,
            // 0x64, 0x68 and 0x70 give zero, so only this value is re-read and only the loading
            // views are updated.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isShowLoading
                        viewModelIsShowLoading = viewModel.isShowLoading();
                    }
                    // This runs even when the LiveData is null, so a view model switch stops
                    // observing the old object in slot 0 and starts observing the new one.
                    updateLiveDataRegistration(0, viewModelIsShowLoading);


                    if (viewModelIsShowLoading != null) {
                        // read viewModel.isShowLoading.getValue()
                        viewModelIsShowLoadingJavaLangObjectNull = viewModelIsShowLoading.getValue();
                    }

                    // safeUnbox turns a null Boolean (no view model, no LiveData, or no value yet)
                    // into false, so the loading layout becomes GONE.
                    viewModelIsShowLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsShowLoadingJavaLangObjectNull);
                if((dirtyFlags & 0x61L) != 0) {
                    if(viewModelIsShowLoadingGetValue) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read viewModel.isShowLoading.getValue() ? View.VISIBLE : View.GONE
                    viewModelIsShowLoadingViewVisibleViewGone = ((viewModelIsShowLoadingGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The handlers depend only on the view model, so they are rebuilt on 0x20 or 0x40 and
            // never on a LiveData bit. With a null view model the three locals stay null, so the
            // views get null listeners while the cached handlers keep their last view model.
            if ((dirtyFlags & 0x60L) != 0) {



                    if (viewModel != null) {
                        // read viewModel::onTopicSelected
                        viewModelRepeatCallbackAndroidX = (((mViewModelRepeatCallback == null) ? (mViewModelRepeatCallback = new TopicSelectedHandler()) : mViewModelRepeatCallback).setViewModel(viewModel));
                    }


                    if (viewModel != null) {
                        // read viewModel::setBottomDragHeight
                        viewModelOnTargetPercentChangedCallbackAndroidX = (((mViewModelOnTargetPercentChangedCallback == null) ? (mViewModelOnTargetPercentChangedCallback = new DragFinishHandler()) : mViewModelOnTargetPercentChangedCallback).setViewModel(viewModel));
                    }


                    if (viewModel != null) {
                        // read viewModel::onBackClick
                        viewModelOnBackClickAndroidViewViewOnClickListener = (((mViewModelOnBackClickAndroidViewViewOnClickListener == null) ? (mViewModelOnBackClickAndroidViewViewOnClickListener = new ClickHandler()) : mViewModelOnBackClickAndroidViewViewOnClickListener).setViewModel(viewModel));
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loadBitmap
                        viewModelLoadBitmap = viewModel.getLoadBitmap();
                    }
                    // Slot 1: a null LiveData or a null value leaves the bitmap local null, and it
                    // is passed to the crop view as it is.
                    updateLiveDataRegistration(1, viewModelLoadBitmap);


                    if (viewModelLoadBitmap != null) {
                        // read viewModel.loadBitmap.getValue()
                        viewModelLoadBitmapGetValue = viewModelLoadBitmap.getValue();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.startCropMode
                        viewModelStartCropMode = viewModel.getStartCropMode();
                    }
                    // Slot 2: the crop mode string may likewise be null when it reaches
                    // setStartWithMode.
                    updateLiveDataRegistration(2, viewModelStartCropMode);


                    if (viewModelStartCropMode != null) {
                        // read viewModel.startCropMode.getValue()
                        viewModelStartCropModeGetValue = viewModelStartCropMode.getValue();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.bottomDragHeight
                        viewModelBottomDragHeight = viewModel.getBottomDragHeight();
                    }
                    updateLiveDataRegistration(3, viewModelBottomDragHeight);


                    if (viewModelBottomDragHeight != null) {
                        // read viewModel.bottomDragHeight.getValue()
                        viewModelBottomDragHeightJavaLangObjectNull = viewModelBottomDragHeight.getValue();
                    }

                    // A null Float unboxes to 0f, so without a value setViewHeightPercent receives
                    // 0.
                    viewModelBottomDragHeightGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelBottomDragHeightJavaLangObjectNull);
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.cropMoreModeTopicDatas
                        viewModelCropMoreModeTopicDatas = viewModel.getCropMoreModeTopicDatas();
                    }
                    // Slot 4: a null topic list is passed on to setMoreTopicData unchanged.
                    updateLiveDataRegistration(4, viewModelCropMoreModeTopicDatas);


                    if (viewModelCropMoreModeTopicDatas != null) {
                        // read viewModel.cropMoreModeTopicDatas.getValue()
                        viewModelCropMoreModeTopicDatasGetValue = viewModelCropMoreModeTopicDatas.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x60L) != 0) {

            // The three listeners are pushed together; each is null when no view model is bound,
            // which clears it on its view.
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.backView, viewModelOnBackClickAndroidViewViewOnClickListener, false);
            this.bottomDragLayout.setDragFinish(viewModelOnTargetPercentChangedCallbackAndroidX);
            this.previewCropView.setOnTopicSelected(viewModelRepeatCallbackAndroidX);
        }
        if ((dirtyFlags & 0x40L) != 0) {

            // Fixed setup that runs only on a full refresh (0x40), never on a view model change.
            // It sets three drag targets in ascending order (0.24, 0.42, 0.75) and the crop view's
            // icon sizes, drawables and colours.
            this.bottomDragLayout.setMaxTargetPercent(0.75f);
            this.bottomDragLayout.setMiddleTargetPercent(0.42f);
            this.bottomDragLayout.setMinTargetPercent(0.24f);
            this.previewCropView.setAddIconMaxSize(18.0f);
            this.previewCropView.setAddIconMinSize(10.0f);
            // Drawables and colours are resolved from the crop view's own context.
            this.previewCropView.setHasAddDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.previewCropView.getContext(), R.drawable.jzt_correct_ocr_has_add_right));
            this.previewCropView.setIsShowAdds(true);
            this.previewCropView.setMaskColor(androidx.databinding.ViewDataBinding.getColorFromResource(this.previewCropView, R.color.parent_correct_adderror_crop_mask_color));
            this.previewCropView.setNeedAddDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.previewCropView.getContext(), R.drawable.jzt_correct_ocr_need_add_right));
            this.previewCropView.setTopicSelectedBorderColor(androidx.databinding.ViewDataBinding.getColorFromResource(this.previewCropView, R.color.parent_correct_crop_selected_border_color));
            this.previewCropView.setTopicUnselectedBorderColor(androidx.databinding.ViewDataBinding.getColorFromResource(this.previewCropView, R.color.parent_correct_crop_unselected_border_color));
            this.previewCropView.setTopicUnselectedFillColor(androidx.databinding.ViewDataBinding.getColorFromResource(this.previewCropView, R.color.parent_correct_crop_unselected_color));
        }
        if ((dirtyFlags & 0x68L) != 0) {

            com.sybenor.sybenor.base.mvvm.BindingAdapters.setViewHeightPercent(this.bottomDragLayout, viewModelBottomDragHeightGetValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // The visibility and the progress state both come from the same unboxed flag, so they
            // always agree in a single pass.
            this.loadingLayout.setVisibility(viewModelIsShowLoadingViewVisibleViewGone);
            com.sybenor.sybenor.base.mvvm.BindingAdapters.setProgressLoading(this.loadingView, viewModelIsShowLoadingGetValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            this.previewCropView.setImageBitmap(viewModelLoadBitmapGetValue);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // Within a pass the topic data is set before the start mode, so when both bits are set
            // the crop view receives the data first.
            this.previewCropView.setMoreTopicData(viewModelCropMoreModeTopicDatasGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            this.previewCropView.setStartWithMode(viewModelStartCropModeGetValue);
        }
    }
    // Listener Stub Implementations
    // callback impl for com.sybenor.sybenor.correct.widget.DragPercentListener
    public static class DragFinishHandler implements com.sybenor.sybenor.correct.widget.DragPercentListener {
        /**
         * The binding hands this handler to a view only after setViewModel has received a non-null
         * view model.
         */
        private com.sybenor.sybenor.correct.viewmodel.JztCorrectAddErrorFragmentViewModel viewModel;
        /**
         * Forwards the drag view and the new percent unchanged to the view model's
         * setBottomDragHeight.
         */
        @Override
        public void onTargetPercentChanged(com.sybenor.sybenor.correct.widget.JztCorrectResultBottomDragView bottomDragView, float percent) {
            viewModel.setBottomDragHeight(bottomDragView, percent);
        }

        /**
         * Returns null for a null view model, so the caller installs no listener instead of one
         * that would dereference null.
         */
        public DragFinishHandler setViewModel(com.sybenor.sybenor.correct.viewmodel.JztCorrectAddErrorFragmentViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
    }
    // callback impl for com.sybenor.sybenor.correct.widget.TopicRectRepeatListener
    public static class TopicSelectedHandler implements com.sybenor.sybenor.correct.widget.TopicRectRepeatListener {
        /**
         * Set through setViewModel and read on every topic callback.
         */
        private com.sybenor.sybenor.correct.viewmodel.JztCorrectAddErrorFragmentViewModel viewModel;
        /**
         * Forwards the crop view, the topic and the wordSelected flag unchanged to
         * onTopicSelected.
         */
        @Override
        public void onTopicRectRepeated(com.sybenor.sybenor.correct.widget.JztCorrectCropView cropView, com.sybenor.sybenor.correct.model.JztCorrectOcrData.QueDetail data, boolean wordSelected) {
            viewModel.onTopicSelected(cropView, data, wordSelected);
        }

        /**
         * Same null rule as the drag handler: a null view model yields a null listener.
         */
        public TopicSelectedHandler setViewModel(com.sybenor.sybenor.correct.viewmodel.JztCorrectAddErrorFragmentViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
    }
    // callback impl for android.view.View.OnClickListener
    public static class ClickHandler implements android.view.View.OnClickListener {
        /**
         * Follows the same pattern as the other handlers, with the view model held in value.
         */
        private com.sybenor.sybenor.correct.viewmodel.JztCorrectAddErrorFragmentViewModel value;
        /**
         * Passes the clicked view to the view model's onBackClick.
         */
        @Override
        public void onClick(android.view.View arg0) {
            value.onBackClick(arg0);
        }

        /**
         * Returns null for a null view model, so backView gets no click listener.
         */
        public ClickHandler setViewModel(com.sybenor.sybenor.correct.viewmodel.JztCorrectAddErrorFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
}
