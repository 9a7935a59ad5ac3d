/*
 * Binds the OCR camera fragment layout to a JztCorrectOcrFragmentViewModel. It maps 27 views out
 * of the inflated root, watches thirteen LiveData properties of the view model, and pushes their
 * values into text, colors, backgrounds, visibility, activated state and click listeners. Each
 * LiveData slot, the view model variable and a full-refresh request own one bit in mDirtyFlags.
 * Setters and change callbacks only set bits and ask for a rebind; executeBindings later snapshots
 * and clears the bits under the object lock and rewrites just the views those bits reach. Within
 * that method a first pass reads dirty values and marks in local flag copies which conditional
 * sub-expressions are needed, and a second pass reads only those, so data behind a false
 * showTabIndicator or the other page type is not read.
 */
package com.sybenor.sybenor.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.BindingAdapters;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.correct.model.JztCorrectOcrTypeDatas;
import com.sybenor.sybenor.correct.viewmodel.JztCorrectActivityViewModel;
import com.sybenor.sybenor.correct.viewmodel.JztCorrectOcrFragmentViewModel;
import com.sybenor.sybenor.widget.CommonStatusbar;

/**
 * Fills the view fields that the superclass constructor receives (backIcon, the bottomTake tab
 * views, historyLayout, takePhotoIcon and others) and keeps six more container and icon views as
 * private fields. The class also holds the view model's click listeners.
 */
public class JztCorrectOcrFragmentBindingImpl extends JztCorrectOcrFragmentBinding  {

    /**
     * Null because the layout has no included layouts; it is passed to mapBindings unchanged.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps plain view IDs to slots 20 to 26 of the bindings array, after the tagged views in slots
     * 0 to 19. None of these seven views is written by executeBindings; they are only handed to
     * the superclass constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The slot number decides which cast in the private constructor receives the view, so
        // bindings[20] must be a ConstraintLayout and bindings[21] a PreviewView.
        sViewsWithIds.put(R.id.ocrLayout, 20);
        sViewsWithIds.put(R.id.cameraView, 21);
        sViewsWithIds.put(R.id.bottomLayout, 22);
        sViewsWithIds.put(R.id.toolLayout, 23);
        sViewsWithIds.put(R.id.statusBar, 24);
        sViewsWithIds.put(R.id.exposureView, 25);
        sViewsWithIds.put(R.id.historyIconView, 26);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Container whose visibility follows the subtype layout rule computed near the end of
     * executeBindings: full page page type, error parent type, or wrong question page type.
     */
    @NonNull
    private final ConstraintLayout mboundView1;
    /**
     * Image view that receives the album click listener; no other value is bound to it.
     */
    @NonNull
    private final AppCompatImageView mboundView11;
    /**
     * Image view that takes the flash click listener, and whose activated state mirrors
     * flashLightIsOpen.
     */
    @NonNull
    private final AppCompatImageView mboundView13;
    /**
     * Container that is VISIBLE only while the page type equals answerKey, the same test that
     * selects the single question tab.
     */
    @NonNull
    private final ConstraintLayout mboundView2;
    /**
     * Container that is VISIBLE only while the parent type equals the translate source constant.
     */
    @NonNull
    private final ConstraintLayout mboundView3;
    // listeners
    private HistoryClickListener mViewModelOnHistoryClickAndroidViewViewOnClickListener;
    /**
     * Each listener field starts null and is created on the first bind that has a non-null view
     * model. Later view model changes reuse the same object and rebind it through setValue, so a
     * view keeps one listener instance across rebinds.
     */
    private FlashClickListener mViewModelOnFlashClickAndroidViewViewOnClickListener;
    private ErrorBookTabClickListener mViewModelOnErrorBookTabClickAndroidViewViewOnClickListener;
    private AutoLightClickListener mViewModelOnAutoLightClickAndroidViewViewOnClickListener;
    private FullPageTabClickListener mViewModelOnFullPageTabClickAndroidViewViewOnClickListener;
    private SingleQuestionTabClickListener mViewModelOnSingleQuestionTabClickAndroidViewViewOnClickListener;
    private CorrectTabClickListener mViewModelOnCorrectTabClickAndroidViewViewOnClickListener;
    private TabResetClickListener mViewModelOnTabResetAndroidViewViewOnClickListener;
    private AlbumClickListener mViewModelOnAlbumClickAndroidViewViewOnClickListener;
    private TranslateTabClickListener mViewModelOnTranslateTabClickAndroidViewViewOnClickListener;
    private TakePhotoClickListener mViewModelOnTakePhotoClickAndroidViewViewOnClickListener;
    private CloseClickListener mViewModelOnCloseClickAndroidViewViewOnClickListener;

    /**
     * mapBindings walks the inflated root and returns an array of 27 views: tagged views in slots
     * 0 to 19 and the ID-mapped views in slots 20 to 26.
     */
    public JztCorrectOcrFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    /**
     * The value 13 passed to the superclass is the number of observable field slots, matching
     * localFieldId cases 0 to 12 in onFieldChange and the slot numbers given to
     * updateLiveDataRegistration.
     */
    private JztCorrectOcrFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of these casts must match the superclass constructor's parameter order. A slot
        // that holds another view class makes the cast throw ClassCastException while the binding
        // is built.
        super(bindingComponent, root, 13
            , (AppCompatImageView) bindings[14]
            , (ConstraintLayout) bindings[22]
            , (AppCompatTextView) bindings[6]
            , (ConstraintLayout) bindings[4]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[7]
            , (AppCompatTextView) bindings[8]
            , (AppCompatTextView) bindings[10]
            , (AppCompatTextView) bindings[9]
            , (PreviewView) bindings[21]
            , (ConstraintLayout) bindings[15]
            , (View) bindings[17]
            , (ConstraintLayout) bindings[16]
            , (AppCompatTextView) bindings[25]
            , (AppCompatImageView) bindings[26]
            , (ConstraintLayout) bindings[18]
            , (AppCompatTextView) bindings[19]
            , (ConstraintLayout) bindings[20]
            , (CommonStatusbar) bindings[24]
            , (AppCompatImageView) bindings[12]
            , (ConstraintLayout) bindings[23]
            );
        // Clears the tag each bound view carried in the layout, which mapBindings used to place it
        // in the array, so the tag is free again once the view is held in a field.
        this.backIcon.setTag(null);
        this.bottomTakeAnswerSingleView.setTag(null);
        this.bottomTakeAnswerSubTaskLayout.setTag(null);
        this.bottomTakeAnswerTotalView.setTag(null);
        this.bottomTakeAnswerView.setTag(null);
        this.bottomTakeCorrectView.setTag(null);
        this.bottomTakeErrorView.setTag(null);
        this.bottomTakeTranslateView.setTag(null);
        this.exposureLayout.setTag(null);
        this.exposureSwitchThumbView.setTag(null);
        this.exposureSwitchView.setTag(null);
        this.historyLayout.setTag(null);
        this.historyTextView.setTag(null);
        // Slot 0 is the layout root; like the other private views it gets no binding beyond its
        // tag being cleared.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (AppCompatImageView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView13 = (AppCompatImageView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView2 = (ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ConstraintLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.takePhotoIcon.setTag(null);
        // Stores this binding on the root view so that the binding can be found again from the
        // view.
        setRootTag(root);
        // Requests the first rebind with the full-refresh bit, so every view is written once even
        // before a view model is set. With a null view model all LiveData reads fall back to null
        // or false.
        invalidateAll();
    }

    /**
     * Marks everything dirty by setting only bit 0x4000. Every primary mask tested in
     * executeBindings includes this bit, so one bit reaches all views.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4000L;
                // mDirtyFlags_1 holds no request bits of its own; its bits are set only on the
                // local copy inside executeBindings, so resetting it here just keeps
                // hasPendingBindings exact.
                mDirtyFlags_1 = 0;
        }
        // Schedules executeBindings instead of running it now, so several invalidations before the
        // next frame collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads both flag words under the same lock the writers use, so a bit set by a concurrent
        // callback is not missed.
        synchronized(this) {
            if (mDirtyFlags != 0 || mDirtyFlags_1 != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only variable id 13, which is routed to setViewModel; the cast throws
     * ClassCastException if the value is not a JztCorrectOcrFragmentViewModel. Any other id
     * returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (13 == variableId) {
            setViewModel((JztCorrectOcrFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the new view model, then sets bit 0x2000. That bit lies in every primary mask, so the
     * next pass rereads all thirteen LiveData from the new model, moves each observer registration
     * to them and rebinds every listener.
     */
    @Override
    public void setViewModel(@Nullable JztCorrectOcrFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        // Tells observers of this binding that property 13 changed, before the views themselves
        // are rebound.
        notifyPropertyChanged(13);
        // The rebind runs later, so the views still show old values until executeBindings
        // executes.
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number used in updateLiveDataRegistration, and each slot maps to
     * bit 1 << slot. For example, a pageParentType change arrives on slot 7 and sets 0x80.
     * Returning true makes the caller request a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onIsCloseAutoLightChanged((MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onAnswerTotalDataChanged((MutableLiveData<JztCorrectOcrTypeDatas.JztCorrectOcrTypeData.Content>) object, fieldId);
            case 2 :
                return onFlashLightIsOpenChanged((MutableLiveData<Boolean>) object, fieldId);
            case 3 :
                return onErrorBookUrlChanged((MutableLiveData<String>) object, fieldId);
            case 4 :
                return onShowTabIndicatorChanged((MutableLiveData<Boolean>) object, fieldId);
            case 5 :
                return onParentAnswerDataChanged((MutableLiveData<JztCorrectOcrTypeDatas.JztCorrectOcrTypeData>) object, fieldId);
            case 6 :
                return onParentTranslateDataChanged((MutableLiveData<JztCorrectOcrTypeDatas.JztCorrectOcrTypeData>) object, fieldId);
            case 7 :
                return onPageParentTypeChanged((MutableLiveData<String>) object, fieldId);
            case 8 :
                return onParentErrorDataChanged((MutableLiveData<JztCorrectOcrTypeDatas.JztCorrectOcrTypeData>) object, fieldId);
            case 9 :
                return onHistoryUrlChanged((MutableLiveData<String>) object, fieldId);
            case 10 :
                return onAnswerSingleDataChanged((MutableLiveData<JztCorrectOcrTypeDatas.JztCorrectOcrTypeData.Content>) object, fieldId);
            case 11 :
                return onPageTypeChanged((MutableLiveData<String>) object, fieldId);
            case 12 :
                return onParentCorrectDataChanged((MutableLiveData<JztCorrectOcrTypeDatas.JztCorrectOcrTypeData>) object, fieldId);
        }
        // An unknown slot returns false, so no bit is set and no rebind follows.
        return false;
    }
    /**
     * Slot 0, bit 0x1: drives the horizontal bias of exposureSwitchThumbView and the activated
     * state of exposureSwitchView.
     */
    private boolean onIsCloseAutoLightChanged(MutableLiveData<Boolean> ViewModelIsCloseAutoLight, int fieldId) {
        // Only field id 0 marks the slot dirty; any other id returns false and triggers nothing.
        // The same check appears in all thirteen handlers below.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1, bit 0x2: drives the text and the visibility of bottomTakeAnswerTotalView.
     */
    private boolean onAnswerTotalDataChanged(MutableLiveData<JztCorrectOcrTypeDatas.JztCorrectOcrTypeData.Content> ViewModelAnswerTotalData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2, bit 0x4: drives the activated state of the flash icon mboundView13.
     */
    private boolean onFlashLightIsOpenChanged(MutableLiveData<Boolean> ViewModelFlashLightIsOpen, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3, bit 0x8: the error book URL, read only while the page type is the error book type,
     * where it alone decides historyLayout visibility.
     */
    private boolean onErrorBookUrlChanged(MutableLiveData<String> ViewModelErrorBookUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4, bit 0x10: showTabIndicator gates the visibility of the four parent tabs and of
     * bottomTakeAnswerSubTaskLayout.
     */
    private boolean onShowTabIndicatorChanged(MutableLiveData<Boolean> ViewModelShowTabIndicator, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5, bit 0x20: parent answer data gives the bottomTakeAnswerView text and, with the
     * indicator, its visibility.
     */
    private boolean onParentAnswerDataChanged(MutableLiveData<JztCorrectOcrTypeDatas.JztCorrectOcrTypeData> ViewModelParentAnswerData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6, bit 0x40: parent translate data gives the bottomTakeTranslateView text and, with the
     * indicator, its visibility.
     */
    private boolean onParentTranslateDataChanged(MutableLiveData<JztCorrectOcrTypeDatas.JztCorrectOcrTypeData> ViewModelParentTranslateData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7, bit 0x80: the parent type selects the colors of the four parent tabs, mboundView3
     * visibility, the answer sub task layout and part of the subtype layout rule.
     */
    private boolean onPageParentTypeChanged(MutableLiveData<String> ViewModelPageParentType, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8, bit 0x100: parent error data gives the bottomTakeErrorView text and, with the
     * indicator, its visibility.
     */
    private boolean onParentErrorDataChanged(MutableLiveData<JztCorrectOcrTypeDatas.JztCorrectOcrTypeData> ViewModelParentErrorData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9, bit 0x200: the history URL, read only while the page type is not the error book
     * type, where it decides historyLayout visibility.
     */
    private boolean onHistoryUrlChanged(MutableLiveData<String> ViewModelHistoryUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10, bit 0x400: single answer content gives the bottomTakeAnswerSingleView text and its
     * visibility.
     */
    private boolean onAnswerSingleDataChanged(MutableLiveData<JztCorrectOcrTypeDatas.JztCorrectOcrTypeData.Content> ViewModelAnswerSingleData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11, bit 0x800: the page type selects the single question and full page tab styling, the
     * history label, which URL drives historyLayout, and part of the subtype layout rule.
     */
    private boolean onPageTypeChanged(MutableLiveData<String> ViewModelPageType, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 12, bit 0x1000: parent correct data gives the bottomTakeCorrectView text and, with the
     * indicator, its visibility.
     */
    private boolean onParentCorrectDataChanged(MutableLiveData<JztCorrectOcrTypeDatas.JztCorrectOcrTypeData> ViewModelParentCorrectData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two passes over local copies of the flags. The first pass reads each dirty LiveData,
     * computes text, colors and visibility, and ORs high marker bits into the copies to record
     * which conditional checks need data. The second pass reads only that data, then the views are
     * written under the primary masks. Marker bits never reach the fields, so they live for one
     * call only.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        long dirtyFlags_1;
        // Snapshots and clears both words under the lock, so a change arriving while the views are
        // being written sets fresh bits and triggers a new pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
            dirtyFlags_1 = mDirtyFlags_1;
            mDirtyFlags_1 = 0;
        }
        // Reads mViewModel once, so the whole pass uses one model even if setViewModel runs
        // meanwhile.
        JztCorrectOcrFragmentViewModel viewModel = mViewModel;
        String parentTypeCorrect;
        String parentTypeTranslate;
        String parentTypeAnswer;
        String parentTypeError;
        // The four parent type constants are loaded only when the parent type, the view model or a
        // full refresh is dirty; otherwise they stay null and are reloaded further down where a
        // late comparison needs them.
        if ((dirtyFlags & 0x6080L) != 0) {
            parentTypeCorrect = JztCorrectActivityViewModel.shootHomeworkSource;
            parentTypeAnswer = JztCorrectActivityViewModel.shootQuestionSource;
            parentTypeError = JztCorrectActivityViewModel.shootWrongQuestionSource;
            parentTypeTranslate = JztCorrectActivityViewModel.shootTranslateSource;
        } else {
            parentTypeCorrect = null;
            parentTypeAnswer = null;
            parentTypeError = null;
            parentTypeTranslate = null;
        }
        // Each page type constant is loaded only for the masks whose comparisons need it. 0x6a08
        // also covers both URL slots because the error book check decides which URL drives
        // historyLayout.
        String pageTypeErrorBook = (dirtyFlags & 0x6a08L) != 0 ? JztCorrectActivityViewModel.aiWrongQuestionSource : null;
        // The full page constant is needed when the page type or the parent type changes, because
        // the subtype layout rule combines both.
        String pageTypeFullPage = (dirtyFlags & 0x6880L) != 0 ? JztCorrectActivityViewModel.aiPqaFullPageSource : null;
        // The answerKey constant is compared only with the page type, so only bit 0x800 and the
        // two general bits load it.
        String pageTypeSingleQuestion = (dirtyFlags & 0x6800L) != 0 ? JztCorrectActivityViewModel.answerKey : null;
        boolean showTabIndicator;
        LiveData<JztCorrectOcrTypeDatas.JztCorrectOcrTypeData> parentAnswerDataLive;
        JztCorrectOcrTypeDatas.JztCorrectOcrTypeData parentAnswerData;
        JztCorrectOcrTypeDatas.JztCorrectOcrTypeData parentTranslateData;
        LiveData<JztCorrectOcrTypeDatas.JztCorrectOcrTypeData> parentTranslateDataLive;
        JztCorrectOcrTypeDatas.JztCorrectOcrTypeData parentErrorData;
        LiveData<JztCorrectOcrTypeDatas.JztCorrectOcrTypeData> parentErrorDataLive;
        TakePhotoClickListener takePhotoListener;
        String parentAnswerTitle;
        String parentTranslateTitle;
        int translateLayoutVisibility;
        String parentErrorTitle;
        int translateTabColor;
        int errorTabColor;
        String answerSingleContent;
        String historyLabel;
        int singleQuestionLayoutVisibility;
        String parentCorrectTitle;
        Drawable fullPageTabBackground;
        int answerTotalVisibility;
        int fullPageTabColor;
        int correctTabColor;
        String answerTotalContent;
        boolean isParentTypeError;
        boolean isPageTypeErrorBook;
        int singleQuestionTabColor;
        TabResetClickListener tabResetListener;
        int autoLightBias;
        int answerSingleVisibility;
        boolean isPageTypeFullPage;
        FullPageTabClickListener fullPageTabListener;
        String pageParentType;
        SingleQuestionTabClickListener singleQuestionTabListener;
        boolean flashLightIsOpen;
        int answerTabColor;
        boolean isParentTypeAnswer;
        Drawable singleQuestionTabBackground;
        String pageType;
        ErrorBookTabClickListener errorBookTabListener;
        LiveData<String> pageParentTypeLive;
        CorrectTabClickListener correctTabListener;
        boolean autoLightOpen;
        JztCorrectOcrTypeDatas.JztCorrectOcrTypeData parentCorrectData;
        CloseClickListener closeListener;
        FlashClickListener flashListener;
        AlbumClickListener albumListener;
        AutoLightClickListener autoLightListener;
        TranslateTabClickListener translateTabListener;
        HistoryClickListener historyListener;
        LiveData<JztCorrectOcrTypeDatas.JztCorrectOcrTypeData> parentCorrectDataLive;

        // 0x7fff covers all fifteen request bits. If none is set, the else branch gives every
        // local its default, and no view is written, since every write below is gated by a mask
        // holding a request bit.
        if ((dirtyFlags & 0x7fffL) != 0) {
            // Mask 0x6001 is slot 0 plus the view model and full-refresh bits; the same pattern,
            // slot bit plus 0x6000, repeats for each slot below.
            long isCloseAutoLightDirty = dirtyFlags & 0x6001L;
            if (isCloseAutoLightDirty != 0) {
                LiveData<Boolean> isCloseAutoLightLive;
                if (viewModel != null) {
                    // read viewModel.getIsCloseAutoLight()
                    isCloseAutoLightLive = viewModel.getIsCloseAutoLight();
                } else {
                    isCloseAutoLightLive = null;
                }
                // Moves the slot 0 observer to this LiveData and drops the one it held before; a
                // null LiveData simply leaves the slot unobserved.
                updateLiveDataRegistration(0, isCloseAutoLightLive);
                // Worked values: getValue() true gives 1, so autoLightBias is 0 and exposureSwitchView is
                // not activated. False or null gives 0, so the bias is 1 and the icon is
                // activated. safeUnbox turns a null Boolean into false.
                int isCloseAutoLight = ViewDataBinding.safeUnbox(isCloseAutoLightLive != null ? isCloseAutoLightLive.getValue() : null) ? 1 : 0;
                if (isCloseAutoLightDirty != 0) {
                    // These branch bits are ORed into the local copy only and are discarded when
                    // the method returns.
                    dirtyFlags |= isCloseAutoLight != 0 ? 68719476736L : 34359738368L;
                }
                // XOR with 1 flips 0 and 1, so the thumb bias is the inverse of isCloseAutoLight.
                autoLightBias = isCloseAutoLight ^ 1;
                // autoLightOpen is true exactly when the bias is 1, keeping the switch icon and
                // the thumb position consistent.
                autoLightOpen = ViewDataBinding.safeUnbox(Boolean.valueOf((isCloseAutoLight ^ 1) != 0));
            } else {
                autoLightOpen = false;
                autoLightBias = 0;
            }
            // The answer total branch turns one LiveData value into both the tab text and the tab
            // visibility.
            long answerTotalDirty = dirtyFlags & 0x6002L;
            if (answerTotalDirty != 0) {
                LiveData<JztCorrectOcrTypeDatas.JztCorrectOcrTypeData.Content> answerTotalDataLive;
                if (viewModel != null) {
                    // read viewModel.getAnswerTotalData()
                    answerTotalDataLive = viewModel.getAnswerTotalData();
                } else {
                    answerTotalDataLive = null;
                }
                updateLiveDataRegistration(1, answerTotalDataLive);
                JztCorrectOcrTypeDatas.JztCorrectOcrTypeData.Content answerTotalData;
                if (answerTotalDataLive != null) {
                    answerTotalData = answerTotalDataLive.getValue();
                } else {
                    answerTotalData = null;
                }
                if (answerTotalData != null) {
                    answerTotalContent = answerTotalData.getDesc();
                } else {
                    answerTotalContent = null;
                }
                // Presence is checked on the Content object itself, not on its description, so a
                // Content whose getDesc returns null still shows the tab with empty text.
                int hasAnswerTotal = answerTotalData != null ? 1 : 0;
                if (answerTotalDirty != 0) {
                    dirtyFlags |= hasAnswerTotal != 0 ? 268435456L : 134217728L;
                }
                // Example: a null value, or a null view model, gives null text and GONE.
                answerTotalVisibility = hasAnswerTotal != 0 ? View.VISIBLE : View.GONE;
            } else {
                // The default 0 here is never applied to a view, because the visibility setter
                // below uses the same 0x6002 mask as this branch.
                answerTotalVisibility = 0;
                answerTotalContent = null;
            }
            // Flash state is a plain boolean read with no derived branches.
            if ((dirtyFlags & 0x6004L) != 0) {
                LiveData<Boolean> flashLightIsOpenLive;
                if (viewModel != null) {
                    // read viewModel.getFlashLightIsOpen()
                    flashLightIsOpenLive = viewModel.getFlashLightIsOpen();
                } else {
                    flashLightIsOpenLive = null;
                }
                updateLiveDataRegistration(2, flashLightIsOpenLive);
                // A null LiveData or a null value unboxes to false, so the flash icon shows as not
                // activated.
                flashLightIsOpen = ViewDataBinding.safeUnbox(flashLightIsOpenLive != null ? flashLightIsOpenLive.getValue() : null);
            } else {
                flashLightIsOpen = false;
            }
            // Listeners are rebuilt only when the view model or a full refresh is dirty. With a
            // null view model every listener stays null and the views get null listeners below.
            if ((dirtyFlags & 0x6000L) != 0 && viewModel != null) {
                // Each line creates its listener once, then setValue points it at the current view
                // model and returns it; since this branch requires a non-null model, setValue
                // returns the listener itself.
                historyListener = (mViewModelOnHistoryClickAndroidViewViewOnClickListener == null ? (mViewModelOnHistoryClickAndroidViewViewOnClickListener = new HistoryClickListener()) : mViewModelOnHistoryClickAndroidViewViewOnClickListener).setValue(viewModel);
                flashListener = (mViewModelOnFlashClickAndroidViewViewOnClickListener == null ? (mViewModelOnFlashClickAndroidViewViewOnClickListener = new FlashClickListener()) : mViewModelOnFlashClickAndroidViewViewOnClickListener).setValue(viewModel);
                errorBookTabListener = (mViewModelOnErrorBookTabClickAndroidViewViewOnClickListener == null ? (mViewModelOnErrorBookTabClickAndroidViewViewOnClickListener = new ErrorBookTabClickListener()) : mViewModelOnErrorBookTabClickAndroidViewViewOnClickListener).setValue(viewModel);
                autoLightListener = (mViewModelOnAutoLightClickAndroidViewViewOnClickListener == null ? (mViewModelOnAutoLightClickAndroidViewViewOnClickListener = new AutoLightClickListener()) : mViewModelOnAutoLightClickAndroidViewViewOnClickListener).setValue(viewModel);
                fullPageTabListener = (mViewModelOnFullPageTabClickAndroidViewViewOnClickListener == null ? (mViewModelOnFullPageTabClickAndroidViewViewOnClickListener = new FullPageTabClickListener()) : mViewModelOnFullPageTabClickAndroidViewViewOnClickListener).setValue(viewModel);
                singleQuestionTabListener = (mViewModelOnSingleQuestionTabClickAndroidViewViewOnClickListener == null ? (mViewModelOnSingleQuestionTabClickAndroidViewViewOnClickListener = new SingleQuestionTabClickListener()) : mViewModelOnSingleQuestionTabClickAndroidViewViewOnClickListener).setValue(viewModel);
                correctTabListener = (mViewModelOnCorrectTabClickAndroidViewViewOnClickListener == null ? (mViewModelOnCorrectTabClickAndroidViewViewOnClickListener = new CorrectTabClickListener()) : mViewModelOnCorrectTabClickAndroidViewViewOnClickListener).setValue(viewModel);
                tabResetListener = (mViewModelOnTabResetAndroidViewViewOnClickListener == null ? (mViewModelOnTabResetAndroidViewViewOnClickListener = new TabResetClickListener()) : mViewModelOnTabResetAndroidViewViewOnClickListener).setValue(viewModel);
                albumListener = (mViewModelOnAlbumClickAndroidViewViewOnClickListener == null ? (mViewModelOnAlbumClickAndroidViewViewOnClickListener = new AlbumClickListener()) : mViewModelOnAlbumClickAndroidViewViewOnClickListener).setValue(viewModel);
                translateTabListener = (mViewModelOnTranslateTabClickAndroidViewViewOnClickListener == null ? (mViewModelOnTranslateTabClickAndroidViewViewOnClickListener = new TranslateTabClickListener()) : mViewModelOnTranslateTabClickAndroidViewViewOnClickListener).setValue(viewModel);
                takePhotoListener = (mViewModelOnTakePhotoClickAndroidViewViewOnClickListener == null ? (mViewModelOnTakePhotoClickAndroidViewViewOnClickListener = new TakePhotoClickListener()) : mViewModelOnTakePhotoClickAndroidViewViewOnClickListener).setValue(viewModel);
                closeListener = (mViewModelOnCloseClickAndroidViewViewOnClickListener == null ? (mViewModelOnCloseClickAndroidViewViewOnClickListener = new CloseClickListener()) : mViewModelOnCloseClickAndroidViewViewOnClickListener).setValue(viewModel);
            } else {
                flashListener = null;
                closeListener = null;
                historyListener = null;
                errorBookTabListener = null;
                autoLightListener = null;
                fullPageTabListener = null;
                singleQuestionTabListener = null;
                correctTabListener = null;
                tabResetListener = null;
                albumListener = null;
                translateTabListener = null;
                takePhotoListener = null;
            }
            // Mask 0x71f0 holds the indicator plus the four parent data slots and the parent type,
            // because each of the indicator-gated visibility rules must recompute when either side
            // of it changes.
            if ((dirtyFlags & 0x71f0L) != 0) {
                LiveData<Boolean> showTabIndicatorLive;
                if (viewModel != null) {
                    // read viewModel.getShowTabIndicator()
                    showTabIndicatorLive = viewModel.getShowTabIndicator();
                } else {
                    showTabIndicatorLive = null;
                }
                updateLiveDataRegistration(4, showTabIndicatorLive);
                showTabIndicator = ViewDataBinding.safeUnbox(showTabIndicatorLive != null ? showTabIndicatorLive.getValue() : null);
                // With the indicator on, bit 0x4000000 asks the second pass to check whether
                // translate data is present; with it off the data is never read.
                if ((dirtyFlags & 0x6050L) != 0) {
                    dirtyFlags |= showTabIndicator ? 67108864L : 33554432L;
                }
                // The same marker for the answer tab: 0x4000000000 requests the answer data
                // presence check.
                if ((dirtyFlags & 0x6030L) != 0) {
                    dirtyFlags |= showTabIndicator ? 274877906944L : 137438953472L;
                }
                // The same marker for the correct tab: 0x400000000000 requests the correct data
                // presence check.
                if ((dirtyFlags & 0x7010L) != 0) {
                    dirtyFlags |= showTabIndicator ? 70368744177664L : 35184372088832L;
                }
                // The error tab marker lives in the second word: bit 0x1 of dirtyFlags_1 requests
                // the error data presence check.
                if ((dirtyFlags & 0x6110L) != 0) {
                    if (showTabIndicator) {
                        dirtyFlags_1 |= 0x1L;
                    } else {
                        dirtyFlags |= 0x8000000000000000L;
                    }
                }
                // Bit 0x1000 of dirtyFlags_1 asks the second pass to recompare the parent type
                // with the answer constant, because an indicator-only change leaves the first pass
                // comparison unrun.
                if ((dirtyFlags & 0x6090L) != 0) {
                    if (showTabIndicator) {
                        dirtyFlags_1 |= 0x1000L;
                    } else {
                        dirtyFlags_1 |= 0x800L;
                    }
                }
            } else {
                showTabIndicator = false;
            }
            // Reads the parent answer data for the tab text; its presence for visibility is
            // checked separately in the second pass.
            if ((dirtyFlags & 0x6020L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getParentAnswerData()
                    parentAnswerDataLive = viewModel.getParentAnswerData();
                } else {
                    parentAnswerDataLive = null;
                }
                updateLiveDataRegistration(5, parentAnswerDataLive);
                if (parentAnswerDataLive != null) {
                    parentAnswerData = parentAnswerDataLive.getValue();
                } else {
                    parentAnswerData = null;
                }
                if (parentAnswerData != null) {
                    // The description becomes the tab text; null data gives null text.
                    parentAnswerTitle = parentAnswerData.getDesc();
                } else {
                    parentAnswerTitle = null;
                }
            } else {
                parentAnswerData = null;
                parentAnswerDataLive = null;
                parentAnswerTitle = null;
            }
            // Reads parent translate data only for its description; presence is checked in the
            // second pass when the indicator is on.
            if ((dirtyFlags & 0x6040L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getParentTranslateData()
                    parentTranslateDataLive = viewModel.getParentTranslateData();
                } else {
                    parentTranslateDataLive = null;
                }
                updateLiveDataRegistration(6, parentTranslateDataLive);
                if (parentTranslateDataLive != null) {
                    parentTranslateData = parentTranslateDataLive.getValue();
                } else {
                    parentTranslateData = null;
                }
                if (parentTranslateData != null) {
                    parentTranslateTitle = parentTranslateData.getDesc();
                } else {
                    parentTranslateTitle = null;
                }
            } else {
                parentTranslateDataLive = null;
                parentTranslateData = null;
                parentTranslateTitle = null;
            }
            // The parent type branch computes four equality checks that color the four parent tabs
            // and show mboundView3.
            long pageParentTypeDirty = dirtyFlags & 0x6080L;
            if (pageParentTypeDirty != 0) {
                if (viewModel != null) {
                    // read viewModel.getPageParentType()
                    pageParentTypeLive = viewModel.getPageParentType();
                } else {
                    pageParentTypeLive = null;
                }
                updateLiveDataRegistration(7, pageParentTypeLive);
                if (pageParentTypeLive != null) {
                    pageParentType = pageParentTypeLive.getValue();
                } else {
                    pageParentType = null;
                }
                boolean isParentTypeTranslate;
                boolean isParentTypeCorrect;
                // A null parent type makes all four checks false, so every tab gets the normal
                // color and mboundView3 is GONE.
                if (pageParentType != null) {
                    // The comparisons call equals on the value, so a null constant simply compares
                    // false.
                    isParentTypeTranslate = pageParentType.equals(parentTypeTranslate);
                    isParentTypeError = pageParentType.equals(parentTypeError);
                    isParentTypeAnswer = pageParentType.equals(parentTypeAnswer);
                    isParentTypeCorrect = pageParentType.equals(parentTypeCorrect);
                } else {
                    isParentTypeCorrect = false;
                    isParentTypeTranslate = false;
                    isParentTypeError = false;
                    isParentTypeAnswer = false;
                }
                if (pageParentTypeDirty != 0) {
                    // Branch bits recorded here stay in the local copy only; nothing below tests
                    // them.
                    if (isParentTypeTranslate) {
                        dirtyFlags |= 0x10000000000000L | 4611686018427387904L;
                    } else {
                        dirtyFlags |= 0x8000000000000L | 2305843009213693952L;
                    }
                }
                if ((dirtyFlags & 0x6080L) != 0) {
                    dirtyFlags |= isParentTypeError ? 1048576L : 524288L;
                }
                if ((dirtyFlags & 0x6080L) != 0) {
                    dirtyFlags |= isParentTypeAnswer ? 17592186044416L : 8796093022208L;
                }
                if ((dirtyFlags & 0x6080L) != 0) {
                    dirtyFlags |= isParentTypeCorrect ? 288230376151711744L : 144115188075855872L;
                }
                // getColorFromResource resolves the color through the view's resources, so theme
                // and configuration of that view apply. Example: parent type equal to the
                // translate source gives the selected color to bottomTakeTranslateView only.
                translateTabColor = getColorFromResource(bottomTakeTranslateView,
                        isParentTypeTranslate ? R.color.parent_correct_type_selected_color : R.color.parent_correct_type_normal_color);
                // The translate layout is shown only for the translate parent type, independent of
                // the indicator.
                translateLayoutVisibility = isParentTypeTranslate ? View.VISIBLE : View.GONE;
                errorTabColor = getColorFromResource(bottomTakeErrorView,
                        isParentTypeError ? R.color.parent_correct_type_selected_color : R.color.parent_correct_type_normal_color);
                answerTabColor = getColorFromResource(bottomTakeAnswerView,
                        isParentTypeAnswer ? R.color.parent_correct_type_selected_color : R.color.parent_correct_type_normal_color);
                correctTabColor = getColorFromResource(bottomTakeCorrectView,
                        isParentTypeCorrect ? R.color.parent_correct_type_selected_color : R.color.parent_correct_type_normal_color);
            } else {
                correctTabColor = 0;
                answerTabColor = 0;
                pageParentTypeLive = null;
                pageParentType = null;
                translateLayoutVisibility = 0;
                isParentTypeError = false;
                isParentTypeAnswer = false;
                translateTabColor = 0;
                errorTabColor = 0;
            }
            // Reads parent error data only for its description; presence is checked in the second
            // pass.
            if ((dirtyFlags & 0x6100L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getParentErrorData()
                    parentErrorDataLive = viewModel.getParentErrorData();
                } else {
                    parentErrorDataLive = null;
                }
                updateLiveDataRegistration(8, parentErrorDataLive);
                if (parentErrorDataLive != null) {
                    parentErrorData = parentErrorDataLive.getValue();
                } else {
                    parentErrorData = null;
                }
                if (parentErrorData != null) {
                    parentErrorTitle = parentErrorData.getDesc();
                } else {
                    parentErrorTitle = null;
                }
            } else {
                parentErrorDataLive = null;
                parentErrorData = null;
                parentErrorTitle = null;
            }
            // The single answer branch gives both the text and the visibility of
            // bottomTakeAnswerSingleView from one Content value.
            long answerSingleDirty = dirtyFlags & 0x6400L;
            if (answerSingleDirty != 0) {
                LiveData<JztCorrectOcrTypeDatas.JztCorrectOcrTypeData.Content> answerSingleDataLive;
                if (viewModel != null) {
                    // read viewModel.getAnswerSingleData()
                    answerSingleDataLive = viewModel.getAnswerSingleData();
                } else {
                    answerSingleDataLive = null;
                }
                updateLiveDataRegistration(10, answerSingleDataLive);
                JztCorrectOcrTypeDatas.JztCorrectOcrTypeData.Content answerSingleData;
                if (answerSingleDataLive != null) {
                    answerSingleData = answerSingleDataLive.getValue();
                } else {
                    answerSingleData = null;
                }
                if (answerSingleData != null) {
                    answerSingleContent = answerSingleData.getDesc();
                } else {
                    answerSingleContent = null;
                }
                int hasAnswerSingle = answerSingleData != null ? 1 : 0;
                if (answerSingleDirty != 0) {
                    dirtyFlags |= hasAnswerSingle != 0 ? 18014398509481984L : 9007199254740992L;
                }
                // Example: non-null Content gives VISIBLE with its description; null gives GONE
                // and null text.
                answerSingleVisibility = hasAnswerSingle != 0 ? View.VISIBLE : View.GONE;
            } else {
                answerSingleVisibility = 0;
                answerSingleContent = null;
            }
            // Mask 0x6a88 reads the page type when it, either URL slot or the parent type changes,
            // since historyLayout needs the page type to pick a URL and the subtype layout needs
            // it beside the parent type.
            if ((dirtyFlags & 0x6a88L) != 0) {
                LiveData<String> pageTypeLive;
                if (viewModel != null) {
                    // read viewModel.getPageType()
                    pageTypeLive = viewModel.getPageType();
                } else {
                    pageTypeLive = null;
                }
                updateLiveDataRegistration(11, pageTypeLive);
                if (pageTypeLive != null) {
                    pageType = pageTypeLive.getValue();
                } else {
                    pageType = null;
                }
                // The error book comparison runs for page type or URL changes, not for parent type
                // changes.
                if ((dirtyFlags & 0x6a08L) != 0) {
                    if (pageType != null) {
                        isPageTypeErrorBook = pageType.equals(pageTypeErrorBook);
                    } else {
                        isPageTypeErrorBook = false;
                    }
                    if ((dirtyFlags & 0x6800L) != 0) {
                        dirtyFlags |= isPageTypeErrorBook ? 262144L : 131072L;
                    }
                    // On the error book page bit 0x10 of dirtyFlags_1 requests the error book URL
                    // read, otherwise bit 0x8 requests the history URL read; only one URL is read
                    // per pass.
                    if ((dirtyFlags & 0x6a08L) != 0) {
                        if (isPageTypeErrorBook) {
                            dirtyFlags_1 |= 0x10L;
                        } else {
                            dirtyFlags_1 |= 0x8L;
                        }
                    }
                    // historyTextView shows the error book label on the error book page
                    // and the history label on every other page, including a null page type.
                    if ((dirtyFlags & 0x6800L) != 0) {
                        historyLabel = historyTextView.getResources().getString(
                                isPageTypeErrorBook ? R.string.parent_correct_errorbook : R.string.parent_correct_history);
                    } else {
                        historyLabel = null;
                    }
                } else {
                    historyLabel = null;
                    isPageTypeErrorBook = false;
                }
                // Single question styling depends only on the page type, so it runs under 0x6800.
                long pageTypeDirty = dirtyFlags & 0x6800L;
                if (pageTypeDirty != 0) {
                    boolean isPageTypeSingleQuestion;
                    if (pageType != null) {
                        isPageTypeSingleQuestion = pageType.equals(pageTypeSingleQuestion);
                    } else {
                        isPageTypeSingleQuestion = false;
                    }
                    if (pageTypeDirty != 0) {
                        if (isPageTypeSingleQuestion) {
                            // These branch bits stay in the local copy and are not tested later.
                            dirtyFlags |= 0x10000L | 0x1000000L | 1125899906842624L;
                        } else {
                            dirtyFlags |= 0x8000L | 0x800000L | 562949953421312L;
                        }
                    }
                    // A null drawable removes the background, so an unselected tab loses the
                    // selected look instead of keeping it.
                    if (isPageTypeSingleQuestion) {
                        singleQuestionTabBackground = AppCompatResources.getDrawable(bottomTakeAnswerSingleView.getContext(),
                                R.drawable.jzt_ocr_bottom_subtype_selected_bg);
                    } else {
                        singleQuestionTabBackground = null;
                    }
                    singleQuestionTabColor = getColorFromResource(bottomTakeAnswerSingleView,
                            isPageTypeSingleQuestion ? R.color.parent_correct_subtype_selected_color : R.color.parent_correct_subtype_normal_color);
                    // mboundView2 follows the same comparison, appearing only on the single
                    // question page.
                    singleQuestionLayoutVisibility = isPageTypeSingleQuestion ? View.VISIBLE : View.GONE;
                } else {
                    singleQuestionTabBackground = null;
                    singleQuestionTabColor = 0;
                    singleQuestionLayoutVisibility = 0;
                }
                // The full page check runs for page type or parent type changes, because the
                // subtype layout rule needs it in both cases.
                if ((dirtyFlags & 0x6880L) != 0) {
                    if (pageType != null) {
                        isPageTypeFullPage = pageType.equals(pageTypeFullPage);
                    } else {
                        isPageTypeFullPage = false;
                    }
                    if ((dirtyFlags & 0x6800L) != 0) {
                        if (isPageTypeFullPage) {
                            dirtyFlags |= 0x40000000L | 1152921504606846976L;
                        } else {
                            dirtyFlags |= 0x20000000L | 576460752303423488L;
                        }
                    }
                    if ((dirtyFlags & 0x6880L) != 0) {
                        if (isPageTypeFullPage) {
                            // With full page false, bit 0x8000000000 asks the second pass to
                            // recheck the error parent type, which then decides the subtype
                            // layout.
                            dirtyFlags |= 0x10000000000L;
                        } else {
                            dirtyFlags |= 0x8000000000L;
                        }
                    }
                    // Color and background follow only the page type, so a parent type change
                    // alone leaves the full page tab styling untouched.
                    if ((dirtyFlags & 0x6800L) != 0) {
                        fullPageTabColor = getColorFromResource(bottomTakeAnswerTotalView,
                                isPageTypeFullPage ? R.color.parent_correct_subtype_selected_color : R.color.parent_correct_subtype_normal_color);
                        if (isPageTypeFullPage) {
                            fullPageTabBackground = AppCompatResources.getDrawable(bottomTakeAnswerTotalView.getContext(),
                                    R.drawable.jzt_ocr_bottom_subtype_selected_bg);
                        } else {
                            fullPageTabBackground = null;
                        }
                    } else {
                        fullPageTabColor = 0;
                        fullPageTabBackground = null;
                    }
                } else {
                    fullPageTabBackground = null;
                    fullPageTabColor = 0;
                    isPageTypeFullPage = false;
                }
            } else {
                fullPageTabBackground = null;
                pageType = null;
                isPageTypeFullPage = false;
                isPageTypeErrorBook = false;
                singleQuestionTabBackground = null;
                fullPageTabColor = 0;
                singleQuestionTabColor = 0;
                historyLabel = null;
                singleQuestionLayoutVisibility = 0;
            }
            // Reads parent correct data only for its description; presence is checked in the
            // second pass when the indicator is on.
            if ((dirtyFlags & 0x7000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getParentCorrectData()
                    parentCorrectDataLive = viewModel.getParentCorrectData();
                } else {
                    parentCorrectDataLive = null;
                }
                updateLiveDataRegistration(12, parentCorrectDataLive);
                if (parentCorrectDataLive != null) {
                    parentCorrectData = parentCorrectDataLive.getValue();
                } else {
                    parentCorrectData = null;
                }
                if (parentCorrectData != null) {
                    parentCorrectTitle = parentCorrectData.getDesc();
                } else {
                    parentCorrectTitle = null;
                }
            } else {
                parentCorrectTitle = null;
                parentCorrectDataLive = null;
                parentCorrectData = null;
            }
        } else {
            // Nothing of interest is dirty, so every local gets a default; none of them is applied
            // because every view write is gated by a request-bit mask.
            albumListener = null;
            errorBookTabListener = null;
            fullPageTabListener = null;
            tabResetListener = null;
            flashListener = null;
            autoLightListener = null;
            correctTabListener = null;
            pageType = null;
            closeListener = null;
            translateTabListener = null;
            singleQuestionTabListener = null;
            historyListener = null;
            parentCorrectDataLive = null;
            isPageTypeFullPage = false;
            isPageTypeErrorBook = false;
            parentCorrectData = null;
            pageParentTypeLive = null;
            pageParentType = null;
            flashLightIsOpen = false;
            autoLightOpen = false;
            autoLightBias = 0;
            correctTabColor = 0;
            answerTabColor = 0;
            answerTotalVisibility = 0;
            answerTotalContent = null;
            answerSingleVisibility = 0;
            showTabIndicator = false;
            answerSingleContent = null;
            parentAnswerData = null;
            parentAnswerDataLive = null;
            fullPageTabColor = 0;
            fullPageTabBackground = null;
            parentTranslateDataLive = null;
            parentTranslateData = null;
            singleQuestionTabColor = 0;
            singleQuestionTabBackground = null;
            isParentTypeError = false;
            isParentTypeAnswer = false;
            parentErrorDataLive = null;
            parentErrorData = null;
            takePhotoListener = null;
            parentAnswerTitle = null;
            parentTranslateTitle = null;
            translateLayoutVisibility = 0;
            parentErrorTitle = null;
            translateTabColor = 0;
            errorTabColor = 0;
            historyLabel = null;
            singleQuestionLayoutVisibility = 0;
            parentCorrectTitle = null;
        }
        // Reloads the answer constant for the late comparison, because an indicator-only change
        // leaves mask 0x6080 clear and the constant null.
        long answerTypeCheckDirty = dirtyFlags_1 & 0x1000L;
        if (answerTypeCheckDirty != 0) {
            parentTypeAnswer = JztCorrectActivityViewModel.shootQuestionSource;
        }
        // Reloads the error constant for the late comparison when full page is false, for the same
        // reason.
        if ((dirtyFlags & 0x8000000000L) != 0) {
            parentTypeError = JztCorrectActivityViewModel.shootWrongQuestionSource;
        }
        int hasParentCorrect;
        int hasParentError;
        int hasParentTranslate;
        int hasHistoryUrl;
        int hasErrorBookUrl;
        String historyUrl;
        String errorBookUrl;
        int hasParentAnswer;
        // The second pass runs only if a marker bit requested it: 0x4000000, 0x4000000000,
        // 0x8000000000 or 0x400000000000 in the first word, or 0x1, 0x8, 0x10 or 0x1000 in the
        // second.
        if ((dirtyFlags & 0x40c004000000L) == 0 && (dirtyFlags_1 & 0x1019L) == 0) {
            hasParentCorrect = 0;
            hasParentError = 0;
            hasParentTranslate = 0;
            hasHistoryUrl = 0;
            hasErrorBookUrl = 0;
            historyUrl = null;
            errorBookUrl = null;
            hasParentAnswer = 0;
        } else {
            // The error book URL is read only when the first pass found the error book page type.
            long errorBookUrlDirty = dirtyFlags_1 & 0x10L;
            if (errorBookUrlDirty != 0) {
                LiveData<String> errorBookUrlLive;
                if (viewModel != null) {
                    // read viewModel.getErrorBookUrl()
                    errorBookUrlLive = viewModel.getErrorBookUrl();
                } else {
                    errorBookUrlLive = null;
                }
                updateLiveDataRegistration(3, errorBookUrlLive);
                if (errorBookUrlLive != null) {
                    errorBookUrl = errorBookUrlLive.getValue();
                } else {
                    errorBookUrl = null;
                }
                // hasErrorBookUrl separates a null URL from an empty one; the empty check follows
                // after the second pass.
                hasErrorBookUrl = errorBookUrl != null ? 1 : 0;
                if (errorBookUrlDirty != 0) {
                    dirtyFlags |= hasErrorBookUrl != 0 ? 4194304L : 2097152L;
                }
            } else {
                errorBookUrl = null;
                hasErrorBookUrl = 0;
            }
            if ((dirtyFlags & 0x4000000000L) != 0) {
                // Fetches the answer LiveData again from the model, falling back to the first pass
                // instance, and reregisters slot 5. Example: indicator on with null answer data
                // gives 0, so the tab is GONE.
                LiveData<JztCorrectOcrTypeDatas.JztCorrectOcrTypeData> answerLive = viewModel != null ? viewModel.getParentAnswerData() : parentAnswerDataLive;
                updateLiveDataRegistration(5, answerLive);
                hasParentAnswer = (answerLive != null ? answerLive.getValue() : parentAnswerData) != null ? 1 : 0;
            } else {
                hasParentAnswer = 0;
            }
            // The same presence check for translate data on slot 6, run only with the indicator
            // on.
            if ((dirtyFlags & 0x4000000L) != 0) {
                LiveData<JztCorrectOcrTypeDatas.JztCorrectOcrTypeData> translateLive = viewModel != null ? viewModel.getParentTranslateData() : parentTranslateDataLive;
                updateLiveDataRegistration(6, translateLive);
                hasParentTranslate = (translateLive != null ? translateLive.getValue() : parentTranslateData) != null ? 1 : 0;
            } else {
                hasParentTranslate = 0;
            }
            // Rereads the parent type for checks the first pass skipped. A page type-only or
            // indicator-only change leaves 0x6080 clear, so the error and answer comparisons would
            // otherwise stay false.
            long errorTypeCheckDirty = dirtyFlags & 0x8000000000L;
            if (errorTypeCheckDirty != 0 || answerTypeCheckDirty != 0) {
                LiveData<String> parentTypeLive = viewModel != null ? viewModel.getPageParentType() : pageParentTypeLive;
                updateLiveDataRegistration(7, parentTypeLive);
                // With a null view model the first pass LiveData and value are used instead.
                String currentParentType = parentTypeLive != null ? parentTypeLive.getValue() : pageParentType;
                if (errorTypeCheckDirty != 0) {
                    // A null parent type keeps whatever the first pass computed for this check.
                    if (currentParentType != null) {
                        isParentTypeError = currentParentType.equals(parentTypeError);
                    }
                    // These branch bits stay in the local copy only.
                    if ((dirtyFlags & 0x6080L) != 0) {
                        dirtyFlags |= isParentTypeError ? 1048576L : 524288L;
                    }
                }
                if (answerTypeCheckDirty != 0) {
                    if (currentParentType != null) {
                        isParentTypeAnswer = currentParentType.equals(parentTypeAnswer);
                    }
                    if ((dirtyFlags & 0x6080L) != 0) {
                        dirtyFlags |= isParentTypeAnswer ? 17592186044416L : 8796093022208L;
                    }
                }
            }
            // The error data presence check on slot 8, run only with the indicator on.
            if ((dirtyFlags_1 & 0x1L) != 0) {
                LiveData<JztCorrectOcrTypeDatas.JztCorrectOcrTypeData> errorLive = viewModel != null ? viewModel.getParentErrorData() : parentErrorDataLive;
                updateLiveDataRegistration(8, errorLive);
                hasParentError = (errorLive != null ? errorLive.getValue() : parentErrorData) != null ? 1 : 0;
            } else {
                hasParentError = 0;
            }
            // The history URL is read only when the page type is not the error book type.
            long historyUrlDirty = dirtyFlags_1 & 0x8L;
            if (historyUrlDirty != 0) {
                LiveData<String> historyUrlLive;
                if (viewModel != null) {
                    // read viewModel.getHistoryUrl()
                    historyUrlLive = viewModel.getHistoryUrl();
                } else {
                    historyUrlLive = null;
                }
                updateLiveDataRegistration(9, historyUrlLive);
                if (historyUrlLive != null) {
                    historyUrl = historyUrlLive.getValue();
                } else {
                    historyUrl = null;
                }
                hasHistoryUrl = historyUrl != null ? 1 : 0;
                if (historyUrlDirty != 0) {
                    dirtyFlags |= hasHistoryUrl != 0 ? 4294967296L : 2147483648L;
                }
            } else {
                hasHistoryUrl = 0;
                historyUrl = null;
            }
            // The correct data presence check on slot 12; it reuses the first pass LiveData
            // variable when the view model is null.
            if ((dirtyFlags & 0x400000000000L) != 0) {
                if (viewModel != null) {
                    parentCorrectDataLive = viewModel.getParentCorrectData();
                }
                updateLiveDataRegistration(12, parentCorrectDataLive);
                hasParentCorrect = (parentCorrectDataLive != null ? parentCorrectDataLive.getValue() : parentCorrectData) != null ? 1 : 0;
            } else {
                hasParentCorrect = 0;
            }
        }
        // The translate tab is VISIBLE only with the indicator on and non-null translate data.
        // Example: indicator off gives GONE whatever the data holds.
        long translateTabDirty = dirtyFlags & 0x6050L;
        int translateTabVisibility;
        if (translateTabDirty != 0) {
            // With the indicator off the presence check never ran, and this line also forces the
            // hidden case.
            if (!showTabIndicator) {
                hasParentTranslate = 0;
            }
            if (translateTabDirty != 0) {
                // These branch bits stay in the local copy only.
                dirtyFlags_1 |= hasParentTranslate != 0 ? 256L : 128L;
            }
            translateTabVisibility = hasParentTranslate == 0 ? View.GONE : View.VISIBLE;
        } else {
            translateTabVisibility = 0;
        }
        long answerTabDirty = dirtyFlags & 0x6030L;
        int answerTabVisibility;
        if (answerTabDirty != 0) {
            // The same rule applies to bottomTakeAnswerView: VISIBLE only with the indicator on and
            // non-null answer data.
            if (!showTabIndicator) {
                hasParentAnswer = 0;
            }
            if (answerTabDirty != 0) {
                dirtyFlags |= hasParentAnswer != 0 ? 72057594037927936L : 36028797018963968L;
            }
            // Example: indicator on with answer data present gives VISIBLE; either one missing
            // gives GONE.
            answerTabVisibility = hasParentAnswer != 0 ? View.VISIBLE : View.GONE;
        } else {
            answerTabVisibility = 0;
        }
        // From this point isParentTypeError holds the combined test, full page page type or error
        // parent type.
        long subtypeLayoutDirty = dirtyFlags & 0x6880L;
        if (subtypeLayoutDirty != 0) {
            // from here on: full page selected or parent type is the error type
            if (isPageTypeFullPage) {
                isParentTypeError = true;
            }
            if (subtypeLayoutDirty != 0) {
                // When neither test holds, bit 0x200 of dirtyFlags_1 asks for the wrong question
                // page type check below.
                dirtyFlags_1 |= isParentTypeError ? 1024L : 512L;
            }
        } else {
            isParentTypeError = false;
        }
        long correctTabDirty = dirtyFlags & 0x7010L;
        int correctTabVisibility;
        if (correctTabDirty != 0) {
            // The same rule applies to bottomTakeCorrectView, using the correct data.
            if (!showTabIndicator) {
                hasParentCorrect = 0;
            }
            if (correctTabDirty != 0) {
                dirtyFlags |= hasParentCorrect != 0 ? 281474976710656L : 140737488355328L;
            }
            // Example: indicator on with non-null correct data gives VISIBLE.
            correctTabVisibility = hasParentCorrect == 0 ? View.GONE : View.VISIBLE;
        } else {
            correctTabVisibility = 0;
        }
        long errorTabDirty = dirtyFlags & 0x6110L;
        int errorTabVisibility;
        if (errorTabDirty != 0) {
            // The same rule applies to bottomTakeErrorView, using the error data.
            if (!showTabIndicator) {
                hasParentError = 0;
            }
            if (errorTabDirty != 0) {
                dirtyFlags_1 |= hasParentError != 0 ? 16384L : 8192L;
            }
            // Example: indicator off gives GONE even when error data is present.
            errorTabVisibility = hasParentError == 0 ? View.GONE : View.VISIBLE;
        } else {
            errorTabVisibility = 0;
        }
        long answerTipsDirty = dirtyFlags & 0x6090L;
        int answerTipsVisibility;
        if (answerTipsDirty != 0) {
            // bottomTakeAnswerSubTaskLayout is VISIBLE only when the indicator is on and the parent type equals
            // PARENT_TYPE_ANSWER.
            if (!showTabIndicator) {
                isParentTypeAnswer = false;
            }
            if (answerTipsDirty != 0) {
                dirtyFlags_1 |= isParentTypeAnswer ? 4L : 2L;
            }
            // Example: indicator on with parent type shootQuestionSource gives VISIBLE; any other
            // type gives GONE.
            answerTipsVisibility = isParentTypeAnswer ? View.VISIBLE : View.GONE;
        } else {
            answerTipsVisibility = 0;
        }
        // With a null URL isEmpty is not called; the null case is forced to false in the error
        // book step below.
        boolean errorBookUrlNotEmpty;
        if ((dirtyFlags & 0x400000L) != 0) {
            errorBookUrlNotEmpty = !(errorBookUrl != null ? errorBookUrl.isEmpty() : false);
        } else {
            errorBookUrlNotEmpty = false;
        }
        // Computed only when the history URL is non-null, which the 0x100000000 marker records.
        boolean historyUrlNotEmpty = (dirtyFlags & 0x100000000L) != 0 ? !(historyUrl != null ? historyUrl.isEmpty() : false) : false;
        boolean isPageTypeWrongQuestion;
        // The wrong question comparison runs only when the subtype rule is still undecided.
        if ((dirtyFlags_1 & 0x200L) != 0) {
            String pageTypeWrongQuestion = JztCorrectActivityViewModel.aiWrongQuestionSource;
            if (pageType != null) {
                isPageTypeWrongQuestion = pageType.equals(pageTypeWrongQuestion);
            } else {
                isPageTypeWrongQuestion = false;
            }
        } else {
            isPageTypeWrongQuestion = false;
        }
        // On the error book page this gives the historyLayout visibility from the error book URL
        // alone.
        long errorBookEntryDirty = dirtyFlags_1 & 0x10L;
        int historyEntryVisibility;
        if (errorBookEntryDirty != 0) {
            if (hasErrorBookUrl == 0) {
                errorBookUrlNotEmpty = false;
            }
            if (errorBookEntryDirty != 0) {
                dirtyFlags |= errorBookUrlNotEmpty ? 17179869184L : 8589934592L;
            }
            // Example: URL null gives GONE, empty string gives GONE, any non-empty string gives
            // VISIBLE.
            historyEntryVisibility = !errorBookUrlNotEmpty ? View.GONE : View.VISIBLE;
        } else {
            historyEntryVisibility = 0;
        }
        // On any other page historyLayout is GONE when the history URL is null or empty. On the
        // error book page bit 0x8 is clear and this yields VISIBLE, but the value is not used
        // there.
        int historyUrlVisibility = (dirtyFlags_1 & 0x8L) != 0 && (hasHistoryUrl == 0 ? true : !historyUrlNotEmpty) ? View.GONE : View.VISIBLE;
        // mboundView1 is VISIBLE when the page type is full page, the parent type is the error
        // type, or the page type equals aiWrongQuestionSource. Example: page type answerKey with
        // parent type shootQuestionSource gives GONE.
        long subtypeVisibilityDirty = dirtyFlags & 0x6880L;
        int subtypeLayoutVisibility;
        if (subtypeVisibilityDirty != 0) {
            if (isParentTypeError) {
                isPageTypeWrongQuestion = true;
            }
            if (subtypeVisibilityDirty != 0) {
                dirtyFlags |= isPageTypeWrongQuestion ? 4398046511104L : 2199023255552L;
            }
            subtypeLayoutVisibility = !isPageTypeWrongQuestion ? View.GONE : View.VISIBLE;
        } else {
            subtypeLayoutVisibility = 0;
        }
        // On the error book page the entry follows the error book URL result; on any other page it
        // takes the history URL result. Mask 0x6a08 covers the page type and both URL slots, so a
        // change to any of them rewrites historyLayout.
        long historyEntryDirty = dirtyFlags & 0x6a08L;
        if (historyEntryDirty != 0) {
            if (!isPageTypeErrorBook) {
                historyEntryVisibility = historyUrlVisibility;
            }
        } else {
            historyEntryVisibility = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x6000L) != 0) {
            // Listeners are set only when the view model or a full refresh changed; a null view
            // model passes null listeners.
            ViewBindingAdapters.setOnClick(this.backIcon, closeListener, false);
            ViewBindingAdapters.setOnClick(this.bottomTakeAnswerSingleView, singleQuestionTabListener, false);
            ViewBindingAdapters.setOnClick(this.bottomTakeAnswerTotalView, fullPageTabListener, false);
            ViewBindingAdapters.setOnClick(this.bottomTakeAnswerView, tabResetListener, false);
            ViewBindingAdapters.setOnClick(this.bottomTakeCorrectView, correctTabListener, false);
            ViewBindingAdapters.setOnClick(this.bottomTakeErrorView, errorBookTabListener, false);
            ViewBindingAdapters.setOnClick(this.bottomTakeTranslateView, translateTabListener, false);
            ViewBindingAdapters.setOnClick(this.exposureLayout, autoLightListener, false);
            ViewBindingAdapters.setOnClick(this.historyLayout, historyListener, false);
            ViewBindingAdapters.setOnClick(this.mboundView11, albumListener, false);
            ViewBindingAdapters.setOnClick(this.mboundView13, flashListener, false);
            ViewBindingAdapters.setOnClick(this.takePhotoIcon, takePhotoListener, false);
        }
        // Page type driven styling: tab backgrounds and text colors, the history label and the
        // single question container.
        if ((dirtyFlags & 0x6800L) != 0) {
            ViewBindingAdapter.setBackground(this.bottomTakeAnswerSingleView, singleQuestionTabBackground);
            this.bottomTakeAnswerSingleView.setTextColor(singleQuestionTabColor);
            ViewBindingAdapter.setBackground(this.bottomTakeAnswerTotalView, fullPageTabBackground);
            this.bottomTakeAnswerTotalView.setTextColor(fullPageTabColor);
            TextViewBindingAdapter.setText(this.historyTextView, historyLabel);
            this.mboundView2.setVisibility(singleQuestionLayoutVisibility);
        }
        // Single answer content text and visibility come from the same dirty check.
        if ((dirtyFlags & 0x6400L) != 0) {
            TextViewBindingAdapter.setText(this.bottomTakeAnswerSingleView, answerSingleContent);
            this.bottomTakeAnswerSingleView.setVisibility(answerSingleVisibility);
        }
        // The answer sub task layout visibility depends on the indicator and the parent type.
        if ((dirtyFlags & 0x6090L) != 0) {
            this.bottomTakeAnswerSubTaskLayout.setVisibility(answerTipsVisibility);
        }
        // Full page tab text and visibility come from the answer total content.
        if ((dirtyFlags & 0x6002L) != 0) {
            TextViewBindingAdapter.setText(this.bottomTakeAnswerTotalView, answerTotalContent);
            this.bottomTakeAnswerTotalView.setVisibility(answerTotalVisibility);
        }
        if ((dirtyFlags & 0x6020L) != 0) {
            TextViewBindingAdapter.setText(this.bottomTakeAnswerView, parentAnswerTitle);
        }
        // All four parent tab colors and the translate container are rewritten together from one
        // parent type value.
        if ((dirtyFlags & 0x6080L) != 0) {
            this.bottomTakeAnswerView.setTextColor(answerTabColor);
            this.bottomTakeCorrectView.setTextColor(correctTabColor);
            this.bottomTakeErrorView.setTextColor(errorTabColor);
            this.bottomTakeTranslateView.setTextColor(translateTabColor);
            this.mboundView3.setVisibility(translateLayoutVisibility);
        }
        // The answer tab visibility combines the indicator with the answer data.
        if ((dirtyFlags & 0x6030L) != 0) {
            this.bottomTakeAnswerView.setVisibility(answerTabVisibility);
        }
        if ((dirtyFlags & 0x7000L) != 0) {
            TextViewBindingAdapter.setText(this.bottomTakeCorrectView, parentCorrectTitle);
        }
        // The correct tab text (0x1000) and visibility (indicator plus 0x1000) use different
        // masks.
        if ((dirtyFlags & 0x7010L) != 0) {
            this.bottomTakeCorrectView.setVisibility(correctTabVisibility);
        }
        if ((dirtyFlags & 0x6100L) != 0) {
            TextViewBindingAdapter.setText(this.bottomTakeErrorView, parentErrorTitle);
        }
        // The error tab visibility combines the indicator with the error data.
        if ((dirtyFlags & 0x6110L) != 0) {
            this.bottomTakeErrorView.setVisibility(errorTabVisibility);
        }
        if ((dirtyFlags & 0x6040L) != 0) {
            TextViewBindingAdapter.setText(this.bottomTakeTranslateView, parentTranslateTitle);
        }
        // The translate tab visibility combines the indicator with the translate data.
        if ((dirtyFlags & 0x6050L) != 0) {
            this.bottomTakeTranslateView.setVisibility(translateTabVisibility);
        }
        if ((dirtyFlags & 0x6001L) != 0) {
            // Moves the switch thumb by the bias; 0 and 1 are the only values produced.
            BindingAdapters.setViewHorizontalBias(this.exposureSwitchThumbView, autoLightBias);
            // setActivated exists from API level 11, hence the SDK check.
            if(getBuildSdkInt() >= 11) {
                this.exposureSwitchView.setActivated(autoLightOpen);
            }
        }
        // Written under mask 0x6a08, so a page type or URL change rewrites it.
        if (historyEntryDirty != 0) {
            this.historyLayout.setVisibility(historyEntryVisibility);
        }
        // Applies the subtype layout rule to mboundView1.
        if ((dirtyFlags & 0x6880L) != 0) {
            this.mboundView1.setVisibility(subtypeLayoutVisibility);
        }
        // The flash icon shows as activated exactly when flashLightIsOpen is true; the API 11
        // check guards setActivated.
        if ((dirtyFlags & 0x6004L) != 0 && getBuildSdkInt() >= 11) {
            this.mboundView13.setActivated(flashLightIsOpen);
        }
    }
    // Listener Stub Implementations
    public static class HistoryClickListener implements View.OnClickListener {
        /**
         * The view model this listener forwards to; each listener class below has the same field.
         */
        private JztCorrectOcrFragmentViewModel value;
        /**
         * Returns null for a null view model, so the caller attaches no listener. Each listener
         * class below uses the same pattern.
         */
        public HistoryClickListener setValue(JztCorrectOcrFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Forwards the clicked historyLayout to the view model; value is set before the
            // listener is attached.
            this.value.onHistoryClick(arg0);
        }
    }
    /**
     * Set on mboundView13; forwards clicks to onFlashClick.
     */
    public static class FlashClickListener implements View.OnClickListener {
        private JztCorrectOcrFragmentViewModel value;
        public FlashClickListener setValue(JztCorrectOcrFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onFlashClick(arg0);
        }
    }
    /**
     * Set on exposureLayout; forwards clicks to onAutoLightClick.
     */
    public static class AutoLightClickListener implements View.OnClickListener {
        private JztCorrectOcrFragmentViewModel value;
        public AutoLightClickListener setValue(JztCorrectOcrFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onAutoLightClick(arg0);
        }
    }
    /**
     * Set on bottomTakeErrorView; forwards clicks to onErrorBookTabClick.
     */
    public static class ErrorBookTabClickListener implements View.OnClickListener {
        private JztCorrectOcrFragmentViewModel value;
        public ErrorBookTabClickListener setValue(JztCorrectOcrFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onErrorBookTabClick(arg0);
        }
    }
    /**
     * Set on bottomTakeAnswerTotalView; forwards clicks to onFullPageTabClick.
     */
    public static class FullPageTabClickListener implements View.OnClickListener {
        private JztCorrectOcrFragmentViewModel value;
        public FullPageTabClickListener setValue(JztCorrectOcrFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onFullPageTabClick(arg0);
        }
    }
    /**
     * Set on bottomTakeCorrectView; forwards clicks to onCorrectTabClick.
     */
    public static class CorrectTabClickListener implements View.OnClickListener {
        private JztCorrectOcrFragmentViewModel value;
        public CorrectTabClickListener setValue(JztCorrectOcrFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onCorrectTabClick(arg0);
        }
    }
    /**
     * Set on bottomTakeTranslateView; forwards clicks to onTranslateTabClick.
     */
    public static class TranslateTabClickListener implements View.OnClickListener {
        private JztCorrectOcrFragmentViewModel value;
        public TranslateTabClickListener setValue(JztCorrectOcrFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onTranslateTabClick(arg0);
        }
    }
    /**
     * Set on bottomTakeAnswerSingleView; forwards clicks to onSingleQuestionTabClick.
     */
    public static class SingleQuestionTabClickListener implements View.OnClickListener {
        private JztCorrectOcrFragmentViewModel value;
        public SingleQuestionTabClickListener setValue(JztCorrectOcrFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onSingleQuestionTabClick(arg0);
        }
    }
    /**
     * Set on bottomTakeAnswerView; forwards clicks to onTabReset.
     */
    public static class TabResetClickListener implements View.OnClickListener {
        private JztCorrectOcrFragmentViewModel value;
        public TabResetClickListener setValue(JztCorrectOcrFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onTabReset(arg0);
        }
    }
    /**
     * Set on mboundView11; forwards clicks to onAlbumClick.
     */
    public static class AlbumClickListener implements View.OnClickListener {
        private JztCorrectOcrFragmentViewModel value;
        public AlbumClickListener setValue(JztCorrectOcrFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onAlbumClick(arg0);
        }
    }
    /**
     * Set on backIcon; forwards clicks to onCloseClick.
     */
    public static class CloseClickListener implements View.OnClickListener {
        private JztCorrectOcrFragmentViewModel value;
        public CloseClickListener setValue(JztCorrectOcrFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onCloseClick(arg0);
        }
    }
    /**
     * Set on takePhotoIcon; forwards clicks to onTakePhotoClick.
     */
    public static class TakePhotoClickListener implements View.OnClickListener {
        private JztCorrectOcrFragmentViewModel value;
        public TakePhotoClickListener setValue(JztCorrectOcrFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onTakePhotoClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    /**
     * mDirtyFlags holds 0x1 to 0x1000 for LiveData slots 0 to 12, 0x2000 for the view model and
     * 0x4000 for a full refresh. Both words start at -1, and the constructor's invalidateAll
     * replaces them with 0x4000 and 0.
     */
    private  long mDirtyFlags_1 = -1L;
}
