/*
 * Binds the lesson player screen's views to a StudyLessonPlayerActivityViewModel. Ten LiveData
 * values drive text, seek-bar progress, the play icon and panel visibility, and nine listener
 * objects forward clicks and seek-bar events to view-model methods. Every change is first recorded
 * as a bit in mDirtyFlags: bits 0x1 to 0x200 belong to the ten observed LiveData slots, 0x400 to a
 * new view model and 0x800 to a full invalidate. setViewModel, the per-slot change callbacks and
 * invalidateAll only set bits and request a rebind. executeBindings later takes and clears those
 * bits, re-reads just the affected values and writes them to the views.
 */
package com.sybenor.sybenor.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.RecyclerViewBindingAdapter;
import com.sybenor.sybenor.base.mvvm.bindingadapters.SeekBarBindingAdapter2;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.study.viewmodel.StudyLessonPlayerActivityViewModel;
import com.sybenor.sybenor.utils.DateUtils;

/**
 * Concrete binding over a 24-slot view array built by mapBindings. It keeps five views privately,
 * because only this class writes to them, and caches one listener object of each kind across
 * rebinds.
 */
public class StudyLessonPlayerActivityBindingImpl extends StudyLessonPlayerActivityBinding  {

    /**
     * No included layouts are mapped, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps ids of views that carry no binding expression to their slots 18 to 23 in the
        // bindings array, so mapBindings can place them by id rather than by binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.topShadowView, 18);
        sViewsWithIds.put(R.id.bottomShadowView, 19);
        sViewsWithIds.put(R.id.topMenuLayout, 20);
        sViewsWithIds.put(R.id.bottomMenuLayout, 21);
        sViewsWithIds.put(R.id.progressBgView, 22);
        sViewsWithIds.put(R.id.studyPlayerContinueIconView, 23);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * The overlay, continue-tip and video-control layouts are kept because executeBindings sets
     * their visibility; lessonNameView receives the lesson-and-section name.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout overlayLayout;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout continueTipLayout;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout videoControlLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView lessonNameView;
    // variables
    private ViewModelOnNextClickListener viewModelOnNextClickListener;
    /**
     * Listener objects are created lazily in executeBindings and then reused on every later pass;
     * each holds only the current view model, replaced through its setValue.
     */
    private ViewModelOnStartPauseClickListener viewModelOnStartPauseClickListener;
    private ViewModelShowLessonListClickListener viewModelShowLessonListClickListener;
    private ViewModelOnBackClickListener viewModelOnBackClickListener;
    private ViewModelOnSpeedClickListener viewModelOnSpeedClickListener;
    private ViewModelOnScreenTapClickListener viewModelOnScreenTapClickListener;
    private ViewModelOnRetryClickListener viewModelOnRetryClickListener;
    /**
     * The two seek-bar listeners are always installed together through
     * SeekBarBindingAdapter2.setSeekBarListeners.
     */
    private SeekBarTrackingListener seekBarTrackingListener;
    private SeekBarProgressListener seekBarProgressListener;
    // dirty flags
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated hierarchy and fills a 24-slot array, finding views with
     * binding tags by tag and the six untagged ones through sViewsWithIds.
     */
    public StudyLessonPlayerActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private StudyLessonPlayerActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 is the number of local observable slots, matching ids 0 to 9 used by
        // updateLiveDataRegistration and onFieldChange; the other arguments pass array entries to
        // the base class's view fields in its constructor order.
        super(bindingComponent, root, 10
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.view.View) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (com.sybenor.sybenor.widget.LoadingView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.view.View) bindings[22]
            , (android.widget.SeekBar) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[23]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (android.view.View) bindings[18]
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[1]
            );
        // The binding tags were only needed while mapBindings searched the tree, so they are
        // cleared from each bound view.
        this.backIconView.setTag(null);
        this.lessonTitleView.setTag(null);
        this.listLayout.setTag(null);
        this.listenAllTimeView.setTag(null);
        this.listenPlayTimeView.setTag(null);
        this.loadingLayout.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.overlayLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[11];
        this.overlayLayout.setTag(null);
        this.continueTipLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[15];
        this.continueTipLayout.setTag(null);
        this.videoControlLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.videoControlLayout.setTag(null);
        this.lessonNameView = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.lessonNameView.setTag(null);
        this.overviewView.setTag(null);
        this.playView.setTag(null);
        this.progressView.setTag(null);
        this.speedView.setTag(null);
        this.studyPlayerContinueLeftView.setTag(null);
        this.studyPlayerContinueRightView.setTag(null);
        this.videoView.setTag(null);
        // Links the root view to this binding so a later lookup of the binding for this root
        // returns this instance.
        setRootTag(root);
        // Replaces the initial all-ones flag value with 0x800 and schedules the first full bind.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs, dropping any pending slot bits; nothing is lost because 0x800 is
     * part of every mask executeBindings tests, so every value is re-read. requestRebind defers
     * the actual work to executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    /**
     * Any nonzero bit counts, including a LiveData slot whose change has been recorded but not yet
     * written to the views.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 103 is the same id setViewModel passes to notifyPropertyChanged; any other id is not a
     * variable of this layout, so false is returned and nothing changes.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (103 == variableId) {
            setViewModel((com.sybenor.sybenor.study.viewmodel.StudyLessonPlayerActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sybenor.sybenor.study.viewmodel.StudyLessonPlayerActivityViewModel ViewModel) {
        // The field is written before bit 0x400 is set, so the pass that follows reads the new
        // model. Passing null is allowed: on the next pass every listener local stays null, so
        // each click target gets a null listener, the adapter is removed and every LiveData slot
        // is registered with null.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        // Notifies observers of this binding that its view-model property changed.
        notifyPropertyChanged(103);
        super.requestRebind();
    }

    /**
     * Called by the base class when a registered LiveData emits. localFieldId is the slot given to
     * updateLiveDataRegistration, so slot 3, for example, is the video-control flag. A true result
     * makes the base class request a rebind, and an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onIsPlayingChanged((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onVoiceCurProgressChanged((androidx.lifecycle.MutableLiveData<Integer>) object, fieldId);
            case 2 :
                return onVoiceTotalProgressChanged((androidx.lifecycle.MutableLiveData<Integer>) object, fieldId);
            case 3 :
                return onShowVideoControlChanged((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 4 :
                return onShowContinueTipChanged((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 5 :
                return onLessonNameChanged((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 6 :
                return onShowOverlayChanged((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 7 :
                return onScrollToPositionChanged((androidx.lifecycle.MutableLiveData<Integer>) object, fieldId);
            case 8 :
                return onPlaySpeedChanged((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 9 :
                return onShowLoadingChanged((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Each slot handler sets bit 1 shifted left by its slot number, so slot 0 sets 0x1 and slot 5
     * sets 0x20. Only fieldId 0, the id the library uses when a LiveData emits, marks the slot
     * dirty; any other id returns false and requests nothing.
     */
    private boolean onIsPlayingChanged(androidx.lifecycle.MutableLiveData<Boolean> ViewModelIsPlaying, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onVoiceCurProgressChanged(androidx.lifecycle.MutableLiveData<Integer> ViewModelVoiceCurProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onVoiceTotalProgressChanged(androidx.lifecycle.MutableLiveData<Integer> ViewModelVoiceTotalProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onShowVideoControlChanged(androidx.lifecycle.MutableLiveData<Boolean> ViewModelIsShowVideoControlLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onShowContinueTipChanged(androidx.lifecycle.MutableLiveData<Boolean> ViewModelIsShowContinueTipLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onLessonNameChanged(androidx.lifecycle.MutableLiveData<String> ViewModelLessonAndSectionName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onShowOverlayChanged(androidx.lifecycle.MutableLiveData<Boolean> ViewModelIsShowOverLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onScrollToPositionChanged(androidx.lifecycle.MutableLiveData<Integer> ViewModelScrollToPosition, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8's bit 0x100 combined with 0xc00 gives 0xd00, the mask that guards the speed text in
     * executeBindings.
     */
    private boolean onPlaySpeedChanged(androidx.lifecycle.MutableLiveData<String> ViewModelPlaySpeedActionStr, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9's bit 0x200 combined with 0xc00 gives 0xe00, the mask that guards the loading panel.
     */
    private boolean onShowLoadingChanged(androidx.lifecycle.MutableLiveData<Boolean> ViewModelIsShowLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, then works only from the copy. A LiveData
        // change that arrives during this pass therefore sets a fresh bit in mDirtyFlags and
        // triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read once so the whole pass uses one model, even if setViewModel runs
        // meanwhile.
        StudyLessonPlayerActivityViewModel viewModel = this.viewModel;
        // Each value starts at null, 0 or false, so a null model yields empty text, zero progress,
        // a null adapter and cleared listeners.
        Drawable playIconDrawable = null;
        int videoControlLayoutVisibility = 0;
        String viewModelPlaySpeedActionStr = null;
        String viewModelLessonAndSectionName = null;
        int loadingLayoutVisibility = 0;
        String voiceTotalProgressText = null;
        String voiceCurProgressText = null;
        int continueTipLayoutVisibility = 0;
        int overlayLayoutVisibility = 0;
        Integer viewModelScrollToPosition = null;
        String viewModelLessonName = null;
        RecyclerView.Adapter<RecyclerView.ViewHolder> viewModelAdapter = null;
        int viewModelVoiceCurProgress = 0;
        int viewModelVoiceTotalProgress = 0;
        ViewModelOnStartPauseClickListener onStartPauseClickListener = null;
        ViewModelShowLessonListClickListener showLessonListClickListener = null;
        ViewModelOnBackClickListener onBackClickListener = null;
        SeekBarTrackingListener onTrackingTouchListener = null;
        ViewModelOnNextClickListener onNextClickListener = null;
        ViewModelOnSpeedClickListener onSpeedClickListener = null;
        SeekBarProgressListener onProgressChangedListener = null;
        ViewModelOnScreenTapClickListener onScreenTapClickListener = null;
        ViewModelOnRetryClickListener onRetryClickListener = null;

        // 0xfff covers every source bit: the ten slots, the model bit and the invalidate bit.
        if ((dirtyFlags & 0xfffL) != 0) {
            // Listeners, the title and the adapter depend only on which model is bound, so they
            // are refreshed on 0x400 or 0x800 and never on a LiveData change.
            if ((dirtyFlags & 0xc00L) != 0 && viewModel != null) {
                // The listener is allocated once; setValue returns the listener itself here
                // because the model is known to be non-null.
                if (viewModelOnStartPauseClickListener == null) {
                    viewModelOnStartPauseClickListener = new ViewModelOnStartPauseClickListener();
                }
                onStartPauseClickListener = viewModelOnStartPauseClickListener.setValue(viewModel);
                if (viewModelShowLessonListClickListener == null) {
                    viewModelShowLessonListClickListener = new ViewModelShowLessonListClickListener();
                }
                showLessonListClickListener = viewModelShowLessonListClickListener.setValue(viewModel);
                if (viewModelOnBackClickListener == null) {
                    viewModelOnBackClickListener = new ViewModelOnBackClickListener();
                }
                onBackClickListener = viewModelOnBackClickListener.setValue(viewModel);
                // read viewModel.lessonName
                viewModelLessonName = viewModel.getLessonName();
                if (seekBarTrackingListener == null) {
                    seekBarTrackingListener = new SeekBarTrackingListener();
                }
                onTrackingTouchListener = seekBarTrackingListener.setValue(viewModel);
                // read viewModel.adapter
                viewModelAdapter = viewModel.getMAdapter();
                if (viewModelOnNextClickListener == null) {
                    viewModelOnNextClickListener = new ViewModelOnNextClickListener();
                }
                onNextClickListener = viewModelOnNextClickListener.setValue(viewModel);
                if (viewModelOnSpeedClickListener == null) {
                    viewModelOnSpeedClickListener = new ViewModelOnSpeedClickListener();
                }
                onSpeedClickListener = viewModelOnSpeedClickListener.setValue(viewModel);
                if (seekBarProgressListener == null) {
                    seekBarProgressListener = new SeekBarProgressListener();
                }
                onProgressChangedListener = seekBarProgressListener.setValue(viewModel);
                if (viewModelOnScreenTapClickListener == null) {
                    viewModelOnScreenTapClickListener = new ViewModelOnScreenTapClickListener();
                }
                onScreenTapClickListener = viewModelOnScreenTapClickListener.setValue(viewModel);
                if (viewModelOnRetryClickListener == null) {
                    viewModelOnRetryClickListener = new ViewModelOnRetryClickListener();
                }
                onRetryClickListener = viewModelOnRetryClickListener.setValue(viewModel);
            }
            // Each LiveData section repeats one pattern: fetch the LiveData from the model (null
            // with no model), re-register its slot so this binding observes that exact instance,
            // then read and unbox the current value.
            if ((dirtyFlags & 0xc01L) != 0) {
                MutableLiveData<Boolean> viewModelIsPlaying = null;
                if (viewModel != null) {
                    // read viewModel.isPlaying
                    viewModelIsPlaying = viewModel.getMIsPlaying();
                }
                // Registering slot 0 again replaces any earlier observation in that slot, so after
                // a model change the new model's LiveData is observed and the old one is no longer
                // followed.
                updateLiveDataRegistration(0, viewModelIsPlaying);
                // safeUnbox turns a missing value into false, so until isPlaying first emits the
                // play icon is chosen rather than the pause icon.
                boolean isPlaying = ViewDataBinding.safeUnbox(viewModelIsPlaying != null ? viewModelIsPlaying.getValue() : null);
                if ((dirtyFlags & 0xc01L) != 0) {
                    if (isPlaying) {
                        dirtyFlags |= 0x8000L;
                    }
                    else {
                        dirtyFlags |= 0x4000L;
                    }
                }
                // read isPlaying ? @drawable/study_lesson_player_bottom_pause_icon : @drawable/study_lesson_player_bottom_play_icon
                playIconDrawable = AppCompatResources.getDrawable(playView.getContext(), isPlaying ? R.drawable.study_lesson_player_bottom_pause_icon : R.drawable.study_lesson_player_bottom_play_icon);
            }
            if ((dirtyFlags & 0xc02L) != 0) {
                MutableLiveData<Integer> viewModelVoiceCurProgressData = null;
                if (viewModel != null) {
                    // read viewModel.voiceCurProgress
                    viewModelVoiceCurProgressData = viewModel.getMVoiceCurProgress();
                }
                updateLiveDataRegistration(1, viewModelVoiceCurProgressData);
                // A null or missing progress becomes 0, so the text shows whatever
                // DateUtils.formatDuration gives for 0.
                viewModelVoiceCurProgress = ViewDataBinding.safeUnbox(viewModelVoiceCurProgressData != null ? viewModelVoiceCurProgressData.getValue() : null);
                voiceCurProgressText = DateUtils.formatDuration(viewModelVoiceCurProgress);
            }
            if ((dirtyFlags & 0xc04L) != 0) {
                MutableLiveData<Integer> viewModelVoiceTotalProgressData = null;
                if (viewModel != null) {
                    // read viewModel.voiceTotalProgress
                    viewModelVoiceTotalProgressData = viewModel.getMVoiceTotalProgress();
                }
                updateLiveDataRegistration(2, viewModelVoiceTotalProgressData);
                // A missing total becomes 0; the value feeds both the end-time text and the seek
                // bar maximum set later in this method.
                viewModelVoiceTotalProgress = ViewDataBinding.safeUnbox(viewModelVoiceTotalProgressData != null ? viewModelVoiceTotalProgressData.getValue() : null);
                voiceTotalProgressText = DateUtils.formatDuration(viewModelVoiceTotalProgress);
            }
            if ((dirtyFlags & 0xc08L) != 0) {
                MutableLiveData<Boolean> viewModelIsShowVideoControlLayout = null;
                if (viewModel != null) {
                    // read viewModel.isShowVideoControlLayout
                    viewModelIsShowVideoControlLayout = viewModel.getMIsShowVideoControlLayout();
                }
                updateLiveDataRegistration(3, viewModelIsShowVideoControlLayout);
                // With no model or no value the flag is false, so the controls start hidden.
                boolean isShowVideoControlLayout = ViewDataBinding.safeUnbox(viewModelIsShowVideoControlLayout != null ? viewModelIsShowVideoControlLayout.getValue() : null);
                if ((dirtyFlags & 0xc08L) != 0) {
                    if (isShowVideoControlLayout) {
                        dirtyFlags |= 0x20000L;
                    }
                    else {
                        dirtyFlags |= 0x10000L;
                    }
                }
                // INVISIBLE, unlike the GONE used for the other panels, hides the controls but
                // keeps their layout space.
                videoControlLayoutVisibility = isShowVideoControlLayout ? View.VISIBLE : View.INVISIBLE;
            }
            if ((dirtyFlags & 0xc10L) != 0) {
                MutableLiveData<Boolean> viewModelIsShowContinueTipLayout = null;
                if (viewModel != null) {
                    // read viewModel.isShowContinueTipLayout
                    viewModelIsShowContinueTipLayout = viewModel.getMIsShowContinueTipLayout();
                }
                updateLiveDataRegistration(4, viewModelIsShowContinueTipLayout);
                // A missing value hides the continue tip.
                boolean isShowContinueTipLayout = ViewDataBinding.safeUnbox(viewModelIsShowContinueTipLayout != null ? viewModelIsShowContinueTipLayout.getValue() : null);
                if ((dirtyFlags & 0xc10L) != 0) {
                    if (isShowContinueTipLayout) {
                        dirtyFlags |= 0x2000L;
                    }
                    else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                continueTipLayoutVisibility = isShowContinueTipLayout ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xc20L) != 0) {
                MutableLiveData<String> viewModelLessonAndSectionNameData = null;
                if (viewModel != null) {
                    // read viewModel.lessonAndSectionName
                    viewModelLessonAndSectionNameData = viewModel.getMLessonAndSectionName();
                }
                updateLiveDataRegistration(5, viewModelLessonAndSectionNameData);
                // A missing LiveData or value leaves the name null, which clears lessonNameView's
                // text.
                if (viewModelLessonAndSectionNameData != null) {
                    viewModelLessonAndSectionName = viewModelLessonAndSectionNameData.getValue();
                }
            }
            if ((dirtyFlags & 0xc40L) != 0) {
                MutableLiveData<Boolean> viewModelIsShowOverLayout = null;
                if (viewModel != null) {
                    // read viewModel.isShowOverLayout
                    viewModelIsShowOverLayout = viewModel.getMIsShowOverLayout();
                }
                updateLiveDataRegistration(6, viewModelIsShowOverLayout);
                // A missing value hides the overlay.
                boolean isShowOverLayout = ViewDataBinding.safeUnbox(viewModelIsShowOverLayout != null ? viewModelIsShowOverLayout.getValue() : null);
                if ((dirtyFlags & 0xc40L) != 0) {
                    if (isShowOverLayout) {
                        dirtyFlags |= 0x200000L;
                    }
                    else {
                        dirtyFlags |= 0x100000L;
                    }
                }
                overlayLayoutVisibility = isShowOverLayout ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xc80L) != 0) {
                MutableLiveData<Integer> viewModelScrollToPositionData = null;
                if (viewModel != null) {
                    // read viewModel.scrollToPosition
                    viewModelScrollToPositionData = viewModel.getMScrollToPosition();
                }
                updateLiveDataRegistration(7, viewModelScrollToPositionData);
                // Kept as a boxed Integer, so a missing position reaches
                // RecyclerViewBindingAdapter as null rather than 0.
                if (viewModelScrollToPositionData != null) {
                    viewModelScrollToPosition = viewModelScrollToPositionData.getValue();
                }
            }
            if ((dirtyFlags & 0xd00L) != 0) {
                MutableLiveData<String> viewModelPlaySpeedActionStrData = null;
                if (viewModel != null) {
                    // read viewModel.playSpeedActionStr
                    viewModelPlaySpeedActionStrData = viewModel.getMPlaySpeedActionStr();
                }
                updateLiveDataRegistration(8, viewModelPlaySpeedActionStrData);
                if (viewModelPlaySpeedActionStrData != null) {
                    // A missing value leaves the speed label null, which clears speedView's text.
                    viewModelPlaySpeedActionStr = viewModelPlaySpeedActionStrData.getValue();
                }
            }
            if ((dirtyFlags & 0xe00L) != 0) {
                MutableLiveData<Boolean> viewModelIsShowLoading = null;
                if (viewModel != null) {
                    // read viewModel.isShowLoading
                    viewModelIsShowLoading = viewModel.getMIsShowLoading();
                }
                updateLiveDataRegistration(9, viewModelIsShowLoading);
                // A missing value hides the loading panel.
                boolean isShowLoading = ViewDataBinding.safeUnbox(viewModelIsShowLoading != null ? viewModelIsShowLoading.getValue() : null);
                if ((dirtyFlags & 0xe00L) != 0) {
                    if (isShowLoading) {
                        dirtyFlags |= 0x80000L;
                    }
                    else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                loadingLayoutVisibility = isShowLoading ? View.VISIBLE : View.GONE;
            }
        }

        // Apply phase: each group of views is written only when its mask matched in the read
        // phase, so views whose inputs did not change are not touched.
        if ((dirtyFlags & 0xc00L) != 0) {
            ViewBindingAdapters.setOnClick(this.backIconView, onBackClickListener, false);
            TextViewBindingAdapter.setText(this.lessonTitleView, viewModelLessonName);
            // A null model, from setViewModel(null), detaches the adapter from the list.
            this.listLayout.setAdapter(viewModelAdapter);
            ViewBindingAdapters.setOnClick(this.overviewView, showLessonListClickListener, false);
            ViewBindingAdapters.setOnClick(this.playView, onStartPauseClickListener, false);
            SeekBarBindingAdapter2.setSeekBarListeners(this.progressView, onProgressChangedListener, onTrackingTouchListener);
            ViewBindingAdapters.setOnClick(this.speedView, onSpeedClickListener, false);
            ViewBindingAdapters.setOnClick(this.studyPlayerContinueLeftView, onNextClickListener, false);
            ViewBindingAdapters.setOnClick(this.studyPlayerContinueRightView, onRetryClickListener, false);
            // videoView is the only click target bound with true as the third argument.
            ViewBindingAdapters.setOnClick(this.videoView, onScreenTapClickListener, true);
        }
        // Runs only when bit 0x800 is set, that is after invalidateAll, including the one in the
        // constructor; a model change alone does not repeat it.
        if ((dirtyFlags & 0x800L) != 0) {
            this.listLayout.setItemAnimator(null);
        }
        // Placed after setAdapter, so on a full bind the position is applied once the model's
        // adapter is attached.
        if ((dirtyFlags & 0xc80L) != 0) {
            RecyclerViewBindingAdapter.setRvScrollToPosition(this.listLayout, viewModelScrollToPosition);
        }
        // The maximum is written before the progress in the next block because a SeekBar clamps
        // progress to its current max. For example, with a new total of 3000 and a position of
        // 2500 in the same pass, setting progress first against an old max of 100 would store 100,
        // and raising the max afterwards would not restore 2500.
        if ((dirtyFlags & 0xc04L) != 0) {
            TextViewBindingAdapter.setText(this.listenAllTimeView, voiceTotalProgressText);
            this.progressView.setMax(viewModelVoiceTotalProgress);
        }
        if ((dirtyFlags & 0xc02L) != 0) {
            TextViewBindingAdapter.setText(this.listenPlayTimeView, voiceCurProgressText);
            // This runs after setMax above and uses the same unboxed value as the current-time
            // text.
            SeekBarBindingAdapter.setProgress(this.progressView, viewModelVoiceCurProgress);
        }
        if ((dirtyFlags & 0xe00L) != 0) {
            this.loadingLayout.setVisibility(loadingLayoutVisibility);
        }
        if ((dirtyFlags & 0xc40L) != 0) {
            this.overlayLayout.setVisibility(overlayLayoutVisibility);
        }
        if ((dirtyFlags & 0xc10L) != 0) {
            this.continueTipLayout.setVisibility(continueTipLayoutVisibility);
        }
        if ((dirtyFlags & 0xc08L) != 0) {
            this.videoControlLayout.setVisibility(videoControlLayoutVisibility);
        }
        if ((dirtyFlags & 0xc20L) != 0) {
            TextViewBindingAdapter.setText(this.lessonNameView, viewModelLessonAndSectionName);
        }
        // Applies the icon resolved in the read phase, which runs when slot 0, the model or
        // invalidate is dirty.
        if ((dirtyFlags & 0xc01L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.playView, playIconDrawable);
        }
        if ((dirtyFlags & 0xd00L) != 0) {
            TextViewBindingAdapter.setText(this.speedView, viewModelPlaySpeedActionStr);
        }
    }
    // Listener Stub Implementations
    public static class ViewModelOnRetryClickListener implements android.view.View.OnClickListener{
        private StudyLessonPlayerActivityViewModel value;
        /**
         * Returns null for a null model, so the view receives no listener rather than one with
         * nothing to call.
         */
        public ViewModelOnRetryClickListener setValue(StudyLessonPlayerActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to the model stored by the latest setValue; executeBindings only attaches
            // this listener while that model is non-null.
            this.value.onClickRetry(arg0);
        }
    }
    public static class ViewModelOnScreenTapClickListener implements android.view.View.OnClickListener{
        private StudyLessonPlayerActivityViewModel value;
        public ViewModelOnScreenTapClickListener setValue(StudyLessonPlayerActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Bound to videoView, so a tap on the player surface calls onClickArea.
            this.value.onClickArea(arg0);
        }
    }
    public static class SeekBarProgressListener implements com.sybenor.sybenor.base.mvvm.bindingadapters.SeekBarBindingAdapter2.OnSeekBarProgressChangedListener{
        private StudyLessonPlayerActivityViewModel value;
        @Override
        public void onProgressChanged(android.widget.SeekBar seekBar, boolean fromUser, int progress) {
            // Passes the seek bar, fromUser and progress unchanged to the model's
            // onProgressChanged.
            this.value.onProgressChanged(seekBar, fromUser, progress);
        }
        public SeekBarProgressListener setValue(StudyLessonPlayerActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    public static class ViewModelOnSpeedClickListener implements android.view.View.OnClickListener{
        private StudyLessonPlayerActivityViewModel value;
        public ViewModelOnSpeedClickListener setValue(StudyLessonPlayerActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Bound to speedView, whose text comes from the playSpeedActionStr LiveData.
            this.value.onClickSpeed(arg0);
        }
    }
    public static class ViewModelOnNextClickListener implements android.view.View.OnClickListener{
        private StudyLessonPlayerActivityViewModel value;
        public ViewModelOnNextClickListener setValue(StudyLessonPlayerActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Bound to the continue tip's left view; the right view is bound to the retry
            // listener.
            this.value.onClickNext(arg0);
        }
    }
    public static class SeekBarTrackingListener implements com.sybenor.sybenor.base.mvvm.bindingadapters.SeekBarBindingAdapter2.OnSeekBarTouchStateListener{
        private StudyLessonPlayerActivityViewModel value;
        @Override
        public void onTouchStateChanged(android.widget.SeekBar seekBar, boolean touching) {
            // Passes the seek bar and its touch state unchanged to onTrackingTouch.
            this.value.onTrackingTouch(seekBar, touching);
        }
        public SeekBarTrackingListener setValue(StudyLessonPlayerActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    public static class ViewModelOnBackClickListener implements android.view.View.OnClickListener{
        private StudyLessonPlayerActivityViewModel value;
        public ViewModelOnBackClickListener setValue(StudyLessonPlayerActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The back icon calls showExitDialog on the model.
            this.value.showExitDialog(arg0);
        }
    }
    public static class ViewModelShowLessonListClickListener implements android.view.View.OnClickListener{
        private StudyLessonPlayerActivityViewModel value;
        public ViewModelShowLessonListClickListener setValue(StudyLessonPlayerActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Bound to overviewView; opens the lesson list through the model.
            this.value.onClickLessonList(arg0);
        }
    }
    public static class ViewModelOnStartPauseClickListener implements android.view.View.OnClickListener{
        private StudyLessonPlayerActivityViewModel value;
        public ViewModelOnStartPauseClickListener setValue(StudyLessonPlayerActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Bound to playView, whose icon switches between play and pause as isPlaying changes.
            this.value.onClickPlay(arg0);
        }
    }
}
