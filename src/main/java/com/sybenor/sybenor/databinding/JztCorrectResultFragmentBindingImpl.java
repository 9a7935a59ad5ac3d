/*
 * Binds the correction-result fragment layout to JztCorrectResultFragmentViewModel. It finds the
 * layout's views by index, watches six LiveData values on the view model and pushes their current
 * values into the back button, the bottom drag panel, the loading overlay and the crop preview. A
 * LiveData change only sets a bit in mDirtyFlags and asks for a rebind; executeBindings later
 * reads and clears those bits and updates just the views tied to them. Once a view model is set,
 * it also receives back clicks, drag-finish events and topic selections through three small
 * reusable listener classes, and fixed styling values are applied on the first pass after
 * construction or invalidateAll.
 */
package com.sybenor.sybenor.databinding;

import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.sybelio.library.views.CustomProgressBar;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.BindingAdapters;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.correct.model.JztCorrectOcrData;
import com.sybenor.sybenor.correct.viewmodel.JztCorrectActivityViewModel;
import com.sybenor.sybenor.correct.viewmodel.JztCorrectResultFragmentViewModel;
import com.sybenor.sybenor.correct.widget.DragPercentListener;
import com.sybenor.sybenor.correct.widget.JztCorrectCropView;
import com.sybenor.sybenor.correct.widget.JztCorrectResultBottomDragView;
import com.sybenor.sybenor.correct.widget.TopicRectRepeatListener;
import com.sybenor.sybenor.widget.CommonStatusbar;

import java.util.ArrayList;

public class JztCorrectResultFragmentBindingImpl extends JztCorrectResultFragmentBinding  {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids that carry no binding expression to their slot in the bindings array;
        // slots 0 to 5 hold the root and the views tagged in the layout, and slots 6 to 10 come
        // from this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.statusPlace, 6);
        sViewsWithIds.put(R.id.topLayout, 7);
        sViewsWithIds.put(R.id.webTopIndicatorLayout, 8);
        sViewsWithIds.put(R.id.webTopIndicatorView, 9);
        sViewsWithIds.put(R.id.webFragment, 10);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // variables
    private OnClickListenerImpl mViewModelOnBackClickListener;
    /**
     * Each listener wrapper is created once and kept, so every rebind reuses the same object and
     * only swaps the view model held inside it.
     */
    private OnDragFinishListenerImpl mViewModelOnDragFinishListener;
    private OnTopicSelectedListenerImpl mViewModelOnTopicSelectedListener;
    // bits 0x1-0x20: live data fields, 0x40: view model, 0x80: static values
    private long mDirtyFlags = -1L;

    /**
     * 11 is the total number of view slots, 0 through 10, that mapBindings fills.
     */
    public JztCorrectResultFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private JztCorrectResultFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observed LiveData slots, matching the local field ids 0 to 5 used by
        // onFieldChange and updateLiveDataRegistration. Each view is cast from a fixed array
        // index, so this order must agree with the id table above and the layout's tags.
        super(bindingComponent, root, 6
            , (AppCompatImageView) bindings[3]
            , (JztCorrectResultBottomDragView) bindings[2]
            , (ConstraintLayout) bindings[4]
            , (CustomProgressBar) bindings[5]
            , (JztCorrectCropView) bindings[1]
            , (CommonStatusbar) bindings[6]
            , (ConstraintLayout) bindings[7]
            , (FrameLayout) bindings[10]
            , (ConstraintLayout) bindings[8]
            , (View) bindings[9]
            );
        // Clearing the tags removes the markers mapBindings used to find these views.
        this.backView.setTag(null);
        this.bottomDragLayout.setTag(null);
        this.loadingLayout.setTag(null);
        this.loadingView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.previewCropView.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the fixed values and any view model already set get
        // applied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the static bit 0x80 is set, but every mask tested in executeBindings
                // includes 0x80, so the next pass refreshes every view and listener.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one from a LiveData change that has not
            // been bound yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 15 is the variable id this layout uses for its view model; any other id returns false
        // and is left untouched.
        if (15 == variableId) {
            setViewModel((JztCorrectResultFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable JztCorrectResultFragmentViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x40 is part of every data mask, so a new view model makes the next pass re-read
            // all six LiveData values and move the observers onto the new model's instances.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration, so slot 3 is the bitmap
        // and slot 5 the page type; an unknown slot returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsShowLoading((MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelBottomDragHeight((MutableLiveData<Float>) object, fieldId);
            case 2 :
                return onChangeViewModelCropMoreModeTopicDatas((MutableLiveData<ArrayList<JztCorrectOcrData.QueDetail>>) object, fieldId);
            case 3 :
                return onChangeViewModelLoadBitmap((MutableLiveData<Bitmap>) object, fieldId);
            case 4 :
                return onChangeViewModelStartCropMode((MutableLiveData<String>) object, fieldId);
            case 5 :
                return onChangeViewModelPageType((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each of the six handlers sets its own bit, 0x1 through 0x20 in slot order, only when field
     * id 0 reports that the LiveData value changed, and returns true so a rebind follows.
     */
    private boolean onChangeViewModelIsShowLoading(MutableLiveData<Boolean> ViewModelIsShowLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBottomDragHeight(MutableLiveData<Float> ViewModelBottomDragHeight, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCropMoreModeTopicDatas(MutableLiveData<ArrayList<JztCorrectOcrData.QueDetail>> ViewModelCropMoreModeTopicDatas, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoadBitmap(MutableLiveData<Bitmap> ViewModelLoadBitmap, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStartCropMode(MutableLiveData<String> ViewModelStartCropMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPageType(MutableLiveData<String> ViewModelPageType, int fieldId) {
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
        synchronized(this) {
            // The flags are copied and reset under the lock, so a change that arrives while views
            // are being updated sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        JztCorrectResultFragmentViewModel ViewModel = this.viewModel;
        boolean viewModelIsShowLoading = false;
        int viewModelIsShowLoadingViewVISIBLEViewGONE = 0;
        OnClickListenerImpl viewModelOnBackClickListener = null;
        OnDragFinishListenerImpl viewModelOnDragFinishListener = null;
        OnTopicSelectedListenerImpl viewModelOnTopicSelectedListener = null;
        float viewModelBottomDragHeight = 0.0f;
        ArrayList<JztCorrectOcrData.QueDetail> viewModelCropMoreModeTopicDatas = null;
        Bitmap viewModelLoadBitmap = null;
        String viewModelStartCropMode = null;
        String viewModelPageType = null;
        boolean viewModelPageTypeEqualsAiPhotoCorrectSource = false;

        // 0xff covers the six LiveData bits plus the view model and static bits; with none of them
        // set, no value is read.
        if ((dirtyFlags & 0xffL) != 0) {

            // 0xc1 is 0x80 | 0x40 | 0x1, so the loading state is read on the first pass, after a
            // new view model, or when isShowLoading changes.
            if ((dirtyFlags & 0xc1L) != 0) {
                    LiveData<Boolean> viewModelIsShowLoadingGet = null;
                    if (ViewModel != null) {
                        // read viewModel.isShowLoading()
                        viewModelIsShowLoadingGet = ViewModel.isShowLoading();
                    }
                    // Moves slot 0's observer onto the current LiveData; passing null removes it
                    // when there is no view model.
                    updateLiveDataRegistration(0, viewModelIsShowLoadingGet);

                    // read viewModel.isShowLoading().getValue()
                    viewModelIsShowLoading = ViewDataBinding.safeUnbox(viewModelIsShowLoadingGet != null ? viewModelIsShowLoadingGet.getValue() : null);
                if(viewModelIsShowLoading) {
                        dirtyFlags |= 0x200L;
                } else {
                        dirtyFlags |= 0x100L;
                }

                    // read viewModelIsShowLoading ? View.VISIBLE : View.GONE
                    viewModelIsShowLoadingViewVISIBLEViewGONE = ((viewModelIsShowLoading) ? (View.VISIBLE) : (View.GONE));
            }
            // Listeners are built only when a view model exists; otherwise these locals stay null
            // and the views below receive null listeners.
            if ((dirtyFlags & 0xc0L) != 0 && ViewModel != null) {
                    // read (View v) -> viewModel.onBackClick(v)
                    if (mViewModelOnBackClickListener == null) {
                        mViewModelOnBackClickListener = new OnClickListenerImpl();
                    }
                    // Since ViewModel is non-null here, setValue returns the wrapper itself rather
                    // than null.
                    viewModelOnBackClickListener = mViewModelOnBackClickListener.setValue(ViewModel);
                    if (mViewModelOnDragFinishListener == null) {
                        mViewModelOnDragFinishListener = new OnDragFinishListenerImpl();
                    }
                    viewModelOnDragFinishListener = mViewModelOnDragFinishListener.setValue(ViewModel);
                    if (mViewModelOnTopicSelectedListener == null) {
                        mViewModelOnTopicSelectedListener = new OnTopicSelectedListenerImpl();
                    }
                    viewModelOnTopicSelectedListener = mViewModelOnTopicSelectedListener.setValue(ViewModel);
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                    LiveData<Float> viewModelBottomDragHeightGet = null;
                    if (ViewModel != null) {
                        // read viewModel.getBottomDragHeight()
                        viewModelBottomDragHeightGet = ViewModel.getBottomDragHeight();
                    }
                    updateLiveDataRegistration(1, viewModelBottomDragHeightGet);

                    // read viewModel.getBottomDragHeight().getValue()
                    viewModelBottomDragHeight = ViewDataBinding.safeUnbox(viewModelBottomDragHeightGet != null ? viewModelBottomDragHeightGet.getValue() : null);
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                    LiveData<ArrayList<JztCorrectOcrData.QueDetail>> viewModelCropMoreModeTopicDatasGet = null;
                    if (ViewModel != null) {
                        // read viewModel.getCropMoreModeTopicDatas()
                        viewModelCropMoreModeTopicDatasGet = ViewModel.getCropMoreModeTopicDatas();
                    }
                    updateLiveDataRegistration(2, viewModelCropMoreModeTopicDatasGet);

                    // read viewModel.getCropMoreModeTopicDatas().getValue()
                    if (viewModelCropMoreModeTopicDatasGet != null) {
                        viewModelCropMoreModeTopicDatas = viewModelCropMoreModeTopicDatasGet.getValue();
                    }
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                    LiveData<Bitmap> viewModelLoadBitmapGet = null;
                    if (ViewModel != null) {
                        // read viewModel.getLoadBitmap()
                        viewModelLoadBitmapGet = ViewModel.getLoadBitmap();
                    }
                    updateLiveDataRegistration(3, viewModelLoadBitmapGet);

                    // read viewModel.getLoadBitmap().getValue()
                    if (viewModelLoadBitmapGet != null) {
                        viewModelLoadBitmap = viewModelLoadBitmapGet.getValue();
                    }
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                    LiveData<String> viewModelStartCropModeGet = null;
                    if (ViewModel != null) {
                        // read viewModel.getStartCropMode()
                        viewModelStartCropModeGet = ViewModel.getStartCropMode();
                    }
                    updateLiveDataRegistration(4, viewModelStartCropModeGet);

                    // read viewModel.getStartCropMode().getValue()
                    if (viewModelStartCropModeGet != null) {
                        viewModelStartCropMode = viewModelStartCropModeGet.getValue();
                    }
            }
            // 0xe0 is 0x80 | 0x40 | 0x20: the page type is read on the first pass, after a new
            // view model, or when pageType changes.
            if ((dirtyFlags & 0xe0L) != 0) {
                    LiveData<String> viewModelPageTypeGet = null;
                    if (ViewModel != null) {
                        // read viewModel.getPageType()
                        viewModelPageTypeGet = ViewModel.getPageType();
                    }
                    updateLiveDataRegistration(5, viewModelPageTypeGet);

                    // read viewModel.getPageType().getValue()
                    if (viewModelPageTypeGet != null) {
                        viewModelPageType = viewModelPageTypeGet.getValue();
                    }
            }
        }
        // This test sits outside the read block but uses the same mask 0xe0, so it runs exactly
        // when the page type was read; a null page type counts as not equal.
        if ((dirtyFlags & 0xe0L) != 0) {
            viewModelPageTypeEqualsAiPhotoCorrectSource = viewModelPageType != null ? viewModelPageType.equals(JztCorrectActivityViewModel.aiPhotoCorrectSource) : false;
        }
        // Listeners are reattached only for the view model or static bits; a LiveData change alone
        // leaves them as they are.
        if ((dirtyFlags & 0xc0L) != 0) {
            ViewBindingAdapters.setOnClick(this.backView, viewModelOnBackClickListener, false);
            this.bottomDragLayout.setDragFinish(viewModelOnDragFinishListener);
            this.previewCropView.setOnTopicSelected(viewModelOnTopicSelectedListener);
        }
        // Runs only when bit 0x80 is set, which happens after construction and after
        // invalidateAll, never because of a view model or LiveData change.
        if ((dirtyFlags & 0x80L) != 0) {
            this.bottomDragLayout.setMaxTargetPercent(0.9F);
            this.bottomDragLayout.setMiddleTargetPercent(0.5F);
            this.bottomDragLayout.setMinTargetPercent(0.25F);
            this.previewCropView.setAnswerRightDrawableMinSize(20f);
            this.previewCropView.setAnswerRightDrawableMaxSize(50f);
            this.previewCropView.setAnswerUnknowDrawableMinSize(20f);
            this.previewCropView.setAnswerWrongDrawableMinSize(20f);
            this.previewCropView.setMaskColor(ViewDataBinding.getColorFromResource(this.previewCropView, R.color.parent_correct_result_crop_mask_color));
            this.previewCropView.setRightDrawable(AppCompatResources.getDrawable(this.previewCropView.getContext(), R.drawable.jzt_correct_ocr_answer_right));
            this.previewCropView.setRightDrawableRatio(1.6666666F);
            this.previewCropView.setTopicSelectedBorderColor(ViewDataBinding.getColorFromResource(this.previewCropView, R.color.parent_correct_crop_selected_border_color));
            this.previewCropView.setTopicUnselectedBorderColor(ViewDataBinding.getColorFromResource(this.previewCropView, R.color.parent_correct_crop_unselected_border_color));
            this.previewCropView.setTopicUnselectedFillColor(ViewDataBinding.getColorFromResource(this.previewCropView, R.color.parent_correct_crop_unselected_color));
            this.previewCropView.setUnknowDrawable(AppCompatResources.getDrawable(this.previewCropView.getContext(), R.drawable.jzt_correct_ocr_answer_unknow));
            this.previewCropView.setUnknowDrawableRatio(0.0f);
            this.previewCropView.setWrongDrawable(AppCompatResources.getDrawable(this.previewCropView.getContext(), R.drawable.jzt_correct_ocr_answer_unknow));
            this.previewCropView.setWrongDrawableRatio(0.0f);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            // The value read from bottomDragHeight is passed unchanged; for example 0.5 from the
            // view model reaches setViewHeightPercent as 0.5.
            BindingAdapters.setViewHeightPercent(this.bottomDragLayout, viewModelBottomDragHeight);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // GONE rather than INVISIBLE means a hidden overlay takes no layout space; the
            // progress bar separately receives the raw boolean.
            this.loadingLayout.setVisibility(viewModelIsShowLoadingViewVISIBLEViewGONE);
            BindingAdapters.setProgressLoading(this.loadingView, viewModelIsShowLoading);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            this.previewCropView.setImageBitmap(viewModelLoadBitmap);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            // Answers are shown only when the page type equals
            // JztCorrectActivityViewModel.aiPhotoCorrectSource; any other value, or null, hides
            // them.
            this.previewCropView.setIsShowAnswers(viewModelPageTypeEqualsAiPhotoCorrectSource);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            this.previewCropView.setMoreTopicData(viewModelCropMoreModeTopicDatas);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            this.previewCropView.setStartWithMode(viewModelStartCropMode);
        }
    }

    /**
     * Passes each topic selection from the crop view, with its repeat flag, to selectTopic on the
     * view model held in value.
     */
    public static class OnTopicSelectedListenerImpl implements TopicRectRepeatListener {
        private JztCorrectResultFragmentViewModel value;

        @Override
        public void onTopicRectRepeated(JztCorrectCropView cropView, JztCorrectOcrData.QueDetail topic, boolean repeat) {
            this.value.selectTopic(cropView, topic, repeat);
        }

        /**
         * Returning null for a null view model lets the caller hand the result straight to the
         * view; otherwise the same instance comes back.
         */
        public OnTopicSelectedListenerImpl setValue(JztCorrectResultFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
    }

    /**
     * Passes each drag target percent change from the bottom panel to onBottomDragPercentChanged
     * on the held view model.
     */
    public static class OnDragFinishListenerImpl implements DragPercentListener {
        private JztCorrectResultFragmentViewModel value;

        @Override
        public void onTargetPercentChanged(JztCorrectResultBottomDragView dragView, float percent) {
            this.value.onBottomDragPercentChanged(dragView, percent);
        }

        public OnDragFinishListenerImpl setValue(JztCorrectResultFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
    }

    /**
     * Click handler for the back view that calls onBackClick on the held view model.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private JztCorrectResultFragmentViewModel value;

        public OnClickListenerImpl setValue(JztCorrectResultFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.onBackClick(view);
        }
    }
}
