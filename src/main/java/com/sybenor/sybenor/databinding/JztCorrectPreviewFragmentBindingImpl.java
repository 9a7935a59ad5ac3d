/*
 * Binds the preview fragment's layout to its view model, keeping a crop view, a loading overlay,
 * an upload animation, three caption views and four click targets in step with seven LiveData
 * values. A change to an observed LiveData, a new view model or a full invalidation sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits under the
 * lock and re-reads and re-applies only the values whose bits are set. Caption visibility comes
 * from comparing the current image's page type with constants on JztCorrectActivityViewModel.
 * Clicks reach the view model through reusable listener holders and, for submit, through the
 * onViewClick callback.
 */
package com.sybenor.sybenor.databinding;

import android.graphics.Bitmap;
import android.util.SizeF;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.sybelio.library.views.CustomProgressBar;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.correct.model.JztCorrectImageData;
import com.sybenor.sybenor.correct.model.JztCorrectOcrData;
import com.sybenor.sybenor.correct.viewmodel.JztCorrectActivityViewModel;
import com.sybenor.sybenor.correct.viewmodel.JztCorrectPreviewFragmentViewModel;
import com.sybenor.sybenor.correct.widget.JztCorrectCropView;
import com.sybenor.sybenor.widget.CommonStatusbar;

import java.util.ArrayList;

/**
 * Besides binding, it is the click handler for the generated submit callback, which reports back
 * with source id 1.
 */
public class JztCorrectPreviewFragmentBindingImpl extends JztCorrectPreviewFragmentBinding implements com.sybenor.sybenor.generated.callback.ViewClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of untagged layout views to their slots 12 to 20 in the bindings array, so that
     * mapBindings can place them by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // This layout has no included layouts.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.statusPlace, 12);
        sViewsWithIds.put(R.id.topLayout, 13);
        sViewsWithIds.put(R.id.bottomLayout, 14);
        sViewsWithIds.put(R.id.jztOcrPreviewReTakeImageView, 15);
        sViewsWithIds.put(R.id.jztOcrPreviewReTakeTextView, 16);
        sViewsWithIds.put(R.id.jztOcrPreviewRotationImageView, 17);
        sViewsWithIds.put(R.id.jztOcrPreviewRotationTextView, 18);
        sViewsWithIds.put(R.id.space1, 19);
        sViewsWithIds.put(R.id.uploadHintView, 20);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final AppCompatTextView mboundView2;
    @NonNull
    private final AppCompatTextView mboundView3;
    @NonNull
    private final AppCompatTextView mboundView4;
    @NonNull
    private final ConstraintLayout mboundView5;
    @NonNull
    private final ConstraintLayout mboundView7;
    // listeners
    @Nullable
    private final View.OnClickListener mSubmitCallback;
    private JztCorrectPreviewFragmentBindingImpl.RotateClickListener mRotateListener;
    private JztCorrectPreviewFragmentBindingImpl.BackClickListener mBackListener;
    private JztCorrectPreviewFragmentBindingImpl.ReTakeClickListener mReTakeListener;

    public JztCorrectPreviewFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the size of the bindings array, covering slots 0 to 20, which are filled either by
        // tag or through the id table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private JztCorrectPreviewFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of local observable slots, one for each LiveData registered in
        // executeBindings (slots 0 to 6). The views are passed in the parent's field order, each
        // cast from its slot.
        super(bindingComponent, root, 7
            , (AppCompatImageView) bindings[8]
            , (ConstraintLayout) bindings[14]
            , (AppCompatImageView) bindings[15]
            , (AppCompatTextView) bindings[16]
            , (AppCompatImageView) bindings[17]
            , (AppCompatTextView) bindings[18]
            , (ConstraintLayout) bindings[9]
            , (CustomProgressBar) bindings[10]
            , (JztCorrectCropView) bindings[1]
            , (View) bindings[19]
            , (CommonStatusbar) bindings[12]
            , (AppCompatImageView) bindings[6]
            , (ConstraintLayout) bindings[13]
            , (AppCompatTextView) bindings[20]
            , (AppCompatImageView) bindings[11]
            );
        // Clearing the tags removes the binding markers that were used to locate these views,
        // which leaves each view's tag free for other uses.
        this.backView.setTag(null);
        this.loadingLayout.setTag(null);
        this.loadingView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (ConstraintLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (ConstraintLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.previewCropView.setTag(null);
        this.submitView.setTag(null);
        this.uploadScanView.setTag(null);
        setRootTag(root);
        // listeners
        mSubmitCallback = new com.sybenor.sybenor.generated.callback.ViewClickListener(this, 1);
        // Sets the full-invalidation bit and schedules the first bind. Field initializers run
        // before this constructor body, so this also replaces the all-ones starting value of
        // mDirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // 0x100 is part of every primary mask in executeBindings, so each LiveData is re-read,
        // each view is rewritten and the one-time crop view setup runs again.
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending work. The read happens under the same lock that every
        // writer of mDirtyFlags uses.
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
        // 14 is the only variable id this layout accepts. Any other id returns false, so the
        // caller learns that the variable is not bound here.
        if (14 == variableId) {
            setViewModel((JztCorrectPreviewFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable JztCorrectPreviewFragmentViewModel ViewModel) {
        // Bit 0x80 forces the listeners and all seven LiveData values to be re-read from the new
        // view model. notifyPropertyChanged then informs any observers of the bindable property.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Runs when a LiveData registered under localFieldId changes. Slot numbers match the
        // updateLiveDataRegistration calls, and each handler turns its change into one dirty bit,
        // 0x1 for slot 0 up to 0x40 for slot 6. A return of true means a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsShowUploading((MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelLoadBitmap((MutableLiveData<Bitmap>) object, fieldId);
            case 2 :
                return onChangeViewModelIsShowLoading((MutableLiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelStartCropMode((MutableLiveData<String>) object, fieldId);
            case 4 :
                return onChangeViewModelMoreTopicData((MutableLiveData<ArrayList<JztCorrectOcrData.QueDetail>>) object, fieldId);
            case 5 :
                return onChangeViewModelSingleModeSize((MutableLiveData<SizeF>) object, fieldId);
            case 6 :
                return onChangeViewModelCurImageData((MutableLiveData<JztCorrectImageData>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsShowUploading(MutableLiveData<Boolean> ViewModelIsShowUploading, int fieldId) {
        // Only fieldId 0, a change to the LiveData's own value, sets the bit. Any other field id
        // is ignored and returns false, and the same holds for the six handlers below.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoadBitmap(MutableLiveData<Bitmap> ViewModelLoadBitmap, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsShowLoading(MutableLiveData<Boolean> ViewModelIsShowLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStartCropMode(MutableLiveData<String> ViewModelStartCropMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMoreTopicData(MutableLiveData<ArrayList<JztCorrectOcrData.QueDetail>> ViewModelMoreTopicData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSingleModeSize(MutableLiveData<SizeF> ViewModelSingleModeSize, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCurImageData(MutableLiveData<JztCorrectImageData> ViewModelCurImageData, int fieldId) {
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
        // The bits are copied and cleared together under the lock, so a change that arrives
        // mid-bind sets a fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copied to a local so that a concurrent setViewModel cannot swap the view model partway
        // through one pass.
        JztCorrectPreviewFragmentViewModel viewModel = mViewModel;
        String answerKeySource;
        String fullPageSource;
        // 0x1c0 joins the current-image bit 0x40 with the view-model bit 0x80 and the
        // full-invalidation bit 0x100. The static page-type constants are read only when the
        // captions may need recomputing.
        if ((dirtyFlags & 0x1c0L) != 0) {
            answerKeySource = JztCorrectActivityViewModel.answerKey;
            fullPageSource = JztCorrectActivityViewModel.aiPqaFullPageSource;
        } else {
            answerKeySource = null;
            fullPageSource = null;
        }
        RotateClickListener viewModelOnRotateClick;
        BackClickListener viewModelNavigateBack;
        ReTakeClickListener viewModelOnRetakeClick;
        Bitmap viewModelLoadBitmap;
        int loadingVisibility;
        ArrayList<JztCorrectOcrData.QueDetail> viewModelMoreTopicData;
        int mboundView2Visibility;
        boolean isFullPageSource;
        SizeF viewModelSingleModeSize;
        String curSource;
        boolean isShowLoading;
        boolean isShowUploading;
        String viewModelStartCropMode;
        // 0x1ff covers every primary bit. When none of them is set, all locals take neutral values
        // in the else branch and no dependent view is written.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // The three listener holders are created once and then reused, each pointed at the
            // current view model. With no view model, all three stay null.
            if ((dirtyFlags & 0x180L) != 0 && viewModel != null) {
                if (mRotateListener == null) {
                    mRotateListener = new RotateClickListener();
                }
                viewModelOnRotateClick = mRotateListener.setValue(viewModel);
                if (mBackListener == null) {
                    mBackListener = new BackClickListener();
                }
                viewModelNavigateBack = mBackListener.setValue(viewModel);
                if (mReTakeListener == null) {
                    mReTakeListener = new ReTakeClickListener();
                }
                viewModelOnRetakeClick = mReTakeListener.setValue(viewModel);
            }
            else {
                viewModelOnRotateClick = null;
                viewModelNavigateBack = null;
                viewModelOnRetakeClick = null;
            }

            // Each block below re-reads one LiveData when its own bit or 0x180 is set.
            // updateLiveDataRegistration moves the observer for that slot to whatever LiveData the
            // view model now returns, and onFieldChange maps the slot back to the bit.
            if ((dirtyFlags & 0x181L) != 0) {
                // read viewModel.isShowUploading
                LiveData<Boolean> viewModelIsShowUploading = viewModel != null ? viewModel.getUploadingState() : null;
                updateLiveDataRegistration(0, viewModelIsShowUploading);
                // safeUnbox turns a null value into false, so a missing view model or an unset
                // LiveData reads as not uploading.
                isShowUploading = safeUnbox(viewModelIsShowUploading != null ? viewModelIsShowUploading.getValue() : null);
            } else {
                isShowUploading = false;
            }

            if ((dirtyFlags & 0x182L) != 0) {
                // read viewModel.loadBitmap
                LiveData<Bitmap> viewModelLoadBitmapData = viewModel != null ? viewModel.getLoadBitmap() : null;
                updateLiveDataRegistration(1, viewModelLoadBitmapData);
                // A null bitmap is passed on to the crop view as it is whenever there is no view
                // model or no value yet.
                viewModelLoadBitmap = viewModelLoadBitmapData != null ? viewModelLoadBitmapData.getValue() : null;
            } else {
                viewModelLoadBitmap = null;
            }

            if ((dirtyFlags & 0x184L) != 0) {
                // read viewModel.isShowLoading
                LiveData<Boolean> viewModelIsShowLoading = viewModel != null ? viewModel.getLoadingState() : null;
                updateLiveDataRegistration(2, viewModelIsShowLoading);
                isShowLoading = safeUnbox(viewModelIsShowLoading != null ? viewModelIsShowLoading.getValue() : null);
                dirtyFlags |= isShowLoading ? 0x10000L : 0x8000L;
                // For example, a loading state of true gives VISIBLE for the overlay, and false or
                // unset gives GONE.
                loadingVisibility = isShowLoading ? View.VISIBLE : View.GONE;
            } else {
                isShowLoading = false;
                // This value is never written, because loadingLayout is updated below only under
                // the same 0x184 mask.
                loadingVisibility = 0;
            }

            if ((dirtyFlags & 0x188L) != 0) {
                // read viewModel.startCropMode
                LiveData<String> viewModelStartCropModeData = viewModel != null ? viewModel.getStartCropMode() : null;
                updateLiveDataRegistration(3, viewModelStartCropModeData);
                viewModelStartCropMode = viewModelStartCropModeData != null ? viewModelStartCropModeData.getValue() : null;
            } else {
                viewModelStartCropMode = null;
            }

            if ((dirtyFlags & 0x190L) != 0) {
                // read viewModel.moreTopicData
                LiveData<ArrayList<JztCorrectOcrData.QueDetail>> viewModelMoreTopicDataLive = viewModel != null ? viewModel.getCropMoreModeTopicDatas() : null;
                updateLiveDataRegistration(4, viewModelMoreTopicDataLive);
                viewModelMoreTopicData = viewModelMoreTopicDataLive != null ? viewModelMoreTopicDataLive.getValue() : null;
            } else {
                viewModelMoreTopicData = null;
            }

            if ((dirtyFlags & 0x1a0L) != 0) {
                // read viewModel.singleModeSize
                LiveData<SizeF> viewModelSingleModeSizeData = viewModel != null ? viewModel.getCropSingleModeSize() : null;
                updateLiveDataRegistration(5, viewModelSingleModeSizeData);
                viewModelSingleModeSize = viewModelSingleModeSizeData != null ? viewModelSingleModeSizeData.getValue() : null;
            } else {
                viewModelSingleModeSize = null;
            }

            if ((dirtyFlags & 0x1c0L) != 0) {
                // read viewModel.curImageData
                LiveData<JztCorrectImageData> viewModelCurImageData = viewModel != null ? viewModel.getCurImageData() : null;
                updateLiveDataRegistration(6, viewModelCurImageData);
                JztCorrectImageData viewModelCurImageDataGetValue = viewModelCurImageData != null ? viewModelCurImageData.getValue() : null;
                // The page type is null when there is no view model, no current image yet or no
                // page type on it. All three comparisons then come out false and every caption is
                // GONE.
                curSource = viewModelCurImageDataGetValue != null ? viewModelCurImageDataGetValue.getPageType() : null;
                boolean isAnswerKeySource;
                if (curSource != null) {
                    // Because equals is called on curSource rather than on the constants, a null
                    // constant simply fails the match.
                    isAnswerKeySource = curSource.equals(answerKeySource);
                    isFullPageSource = curSource.equals(fullPageSource);
                } else {
                    isAnswerKeySource = false;
                    isFullPageSource = false;
                }
                dirtyFlags |= isAnswerKeySource ? 0x40000L : 0x20000L;
                // Bit 0x800 means the page is not full-page and lets the photo-correct comparison
                // below run. 0x1000 marks the full-page case, where that comparison is skipped.
                dirtyFlags |= isFullPageSource ? 0x1000L : 0x800L;
                // mboundView2 is visible only when the page type matches the answer-key constant.
                mboundView2Visibility = isAnswerKeySource ? View.VISIBLE : View.GONE;
            } else {
                mboundView2Visibility = 0;
                curSource = null;
                isFullPageSource = false;
            }
        } else {
            isShowLoading = false;
            mboundView2Visibility = 0;
            viewModelMoreTopicData = null;
            viewModelLoadBitmap = null;
            viewModelOnRotateClick = null;
            viewModelSingleModeSize = null;
            curSource = null;
            viewModelStartCropMode = null;
            viewModelNavigateBack = null;
            viewModelOnRetakeClick = null;
            isShowUploading = false;
            loadingVisibility = 0;
            isFullPageSource = false;
        }

        // the photo-correct source is only compared when the source is not the full-page one
        boolean isFullPageOrPhotoCorrectSource;
        if ((dirtyFlags & 0x800L) != 0) {
            String photoCorrectSource = JztCorrectActivityViewModel.aiPhotoCorrectSource;
            isFullPageOrPhotoCorrectSource = curSource != null && curSource.equals(photoCorrectSource);
        } else {
            // Without bit 0x800 the page was either full-page or not recomputed, so the flag
            // starts as false here.
            isFullPageOrPhotoCorrectSource = false;
        }
        int mboundView4Visibility;
        if ((dirtyFlags & 0x1c0L) != 0) {
            // The full-page match is folded in here, so mboundView4 is visible for full-page or
            // photo-correct pages.
            if (isFullPageSource) {
                isFullPageOrPhotoCorrectSource = true;
            }
            // For example, a page type equal to aiPhotoCorrectSource fails the full-page test, so
            // bit 0x800 runs the photo comparison, which succeeds. 0x400 is then set instead of
            // 0x200, the wrong-question comparison is skipped, and both mboundView3 and
            // mboundView4 become VISIBLE.
            dirtyFlags |= isFullPageOrPhotoCorrectSource ? (0x400L | 0x4000L) : (0x200L | 0x2000L);
            mboundView4Visibility = isFullPageOrPhotoCorrectSource ? View.VISIBLE : View.GONE;
        } else {
            isFullPageOrPhotoCorrectSource = false;
            mboundView4Visibility = 0;
        }

        // the wrong-question source is only compared when neither of the two above matched
        boolean isAnyCorrectSource;
        // Bit 0x200 is set only when neither the full-page nor the photo-correct type matched.
        if ((dirtyFlags & 0x200L) != 0) {
            String wrongQuestionSource = JztCorrectActivityViewModel.aiWrongQuestionSource;
            isAnyCorrectSource = curSource != null && curSource.equals(wrongQuestionSource);
        } else {
            isAnyCorrectSource = false;
        }
        int mboundView3Visibility;
        if ((dirtyFlags & 0x1c0L) != 0) {
            // As a result, mboundView3 is visible for the full-page, photo-correct or
            // wrong-question page types.
            if (isFullPageOrPhotoCorrectSource) {
                isAnyCorrectSource = true;
            }
            dirtyFlags |= isAnyCorrectSource ? 0x100000L : 0x80000L;
            mboundView3Visibility = isAnyCorrectSource ? View.VISIBLE : View.GONE;
        } else {
            mboundView3Visibility = 0;
        }

        // Click targets are rebound only when the view model changes or on full invalidation.
        // Without a view model they receive null listeners.
        if ((dirtyFlags & 0x180L) != 0) {
            ViewBindingAdapters.setOnClick(this.backView, viewModelNavigateBack, false);
            ViewBindingAdapters.setOnClick(this.mboundView5, viewModelOnRetakeClick, false);
            ViewBindingAdapters.setOnClick(this.mboundView7, viewModelOnRotateClick, false);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            this.loadingLayout.setVisibility(loadingVisibility);
            com.sybenor.sybenor.base.mvvm.BindingAdapters.setProgressLoading(this.loadingView, isShowLoading);
        }
        // The three caption views are written together, since all of their visibilities derive
        // from the same page type.
        if ((dirtyFlags & 0x1c0L) != 0) {
            this.mboundView2.setVisibility(mboundView2Visibility);
            this.mboundView3.setVisibility(mboundView3Visibility);
            this.mboundView4.setVisibility(mboundView4Visibility);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            previewCropView.setImageBitmap(viewModelLoadBitmap);
        }
        // Bit 0x100 is set only by invalidateAll. So this fixed setup runs on the first bind and
        // after each full invalidation, never on a LiveData change: the crop view is made
        // editable, its mask and border colours are loaded from resources, and the submit callback
        // is attached.
        if ((dirtyFlags & 0x100L) != 0) {
            previewCropView.setIsCanEdit(true);
            previewCropView.setMaskColor(getColorFromResource(previewCropView, R.color.parent_correct_preview_crop_mask_color));
            previewCropView.setTopicSelectedBorderColor(getColorFromResource(previewCropView, R.color.parent_correct_crop_selected_border_color));
            previewCropView.setTopicUnselectedBorderColor(getColorFromResource(previewCropView, R.color.parent_correct_crop_unselected_border_color));
            previewCropView.setTopicUnselectedFillColor(getColorFromResource(previewCropView, R.color.parent_correct_crop_unselected_color));
            // The submit callback is a single instance created in the constructor. It reads
            // mViewModel when clicked, so it never needs rebinding when the view model changes.
            ViewBindingAdapters.setOnClick(this.submitView, mSubmitCallback, false);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            previewCropView.setMoreTopicData(viewModelMoreTopicData);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            previewCropView.setSingleTopicData(viewModelSingleModeSize);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            previewCropView.setStartWithMode(viewModelStartCropMode);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            // bindUploadAnim is a static helper on the view model class. It is applied to
            // uploadScanView with the current uploading flag.
            JztCorrectPreviewFragmentViewModel.bindUploadAnim(this.uploadScanView, isShowUploading);
        }
    }
    /**
     * Holds the view model and forwards clicks to onRotateClick. setValue returns null for a null
     * view model, so the binding then attaches no holder. One instance is reused across rebinds.
     */
    public static class RotateClickListener implements View.OnClickListener {
        private JztCorrectPreviewFragmentViewModel value;
        public RotateClickListener setValue(JztCorrectPreviewFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onRotateClick(arg0);
        }
    }
    /**
     * Uses the same holder pattern as the rotate listener, forwarding clicks to navigateBack.
     */
    public static class BackClickListener implements View.OnClickListener {
        private JztCorrectPreviewFragmentViewModel value;
        public BackClickListener setValue(JztCorrectPreviewFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.navigateBack(arg0);
        }
    }
    /**
     * Uses the same holder pattern, forwarding clicks to onRetakeClick.
     */
    public static class ReTakeClickListener implements View.OnClickListener {
        private JztCorrectPreviewFragmentViewModel value;
        public ReTakeClickListener setValue(JztCorrectPreviewFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onRetakeClick(arg0);
        }
    }
    /**
     * Handles the submit click. The click is dropped when no view model is set. Otherwise
     * onSubmitClick receives the clicked view and the id of the crop view.
     */
    @Override
    public final void onViewClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        JztCorrectPreviewFragmentViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onSubmitClick(callbackArg_0, R.id.previewCropView);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
