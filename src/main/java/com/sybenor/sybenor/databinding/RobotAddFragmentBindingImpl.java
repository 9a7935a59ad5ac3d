/*
 * Binds the robot-add screen's views to a RobotAddFragmentViewModel. It observes nine LiveData
 * values of that model and pushes their text, visibility, text colour and click handlers onto the
 * views. setVm and invalidateAll set bits in mDirtyFlags and request a rebind, while each LiveData
 * change reaches onFieldChange, which sets one bit per observed value. executeBindings then takes
 * and clears those bits under the lock, re-reads only the values whose own bit, model bit or
 * full-refresh bit is set, and writes only the views those values feed. Click handlers are small
 * reusable listener objects that forward each click to the current model.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;

public class RobotAddFragmentBindingImpl extends RobotAddFragmentBinding {

    /**
     * Null means mapBindings resolves no included layouts for this screen.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIds;
    static {
        includedLayouts = null;
        // Maps view resource ids to fixed positions 14–20 of the bindings array, so the
        // constructor can pick those views out by index; none of these seven views is written in
        // executeBindings.
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.titleBar, 14);
        viewIds.put(R.id.title, 15);
        viewIds.put(R.id.container, 16);
        viewIds.put(R.id.containerTop, 17);
        viewIds.put(R.id.containerMain, 18);
        viewIds.put(R.id.rebot_device_item, 19);
        viewIds.put(R.id.rebot_device_item_img, 20);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * These views have no public field but are still written in executeBindings: mboundView12
     * shows the progress tips, mboundView3 follows isShowLoading, mboundView7 follows isShowAdd
     * and mboundView8 takes the countdown click.
     */
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView8;
    // listeners
    private ViewModelOnCountdownClickListener onCountdownClickListener;
    /**
     * The four listener fields are created on the first pass with a non-null model and are
     * re-pointed by setValue on later model changes rather than re-created.
     */
    private ViewModelOnAddFailClickListener onAddFailClickListener;
    private ViewModelOnBindDeviceClickListener onBindDeviceClickListener;
    private ViewModelOnBackClickListener onBackClickListener;
    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor's
     * invalidateAll replaces it with 0x400. Bit layout: 0x1–0x100 are LiveData slots 0–8 in
     * onFieldChange order, 0x200 means the model changed and 0x400 means a full refresh.
     */
    private long mDirtyFlags = -1L;

    public RobotAddFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the size of the bindings array, positions 0–20; positions 14–20 are filled through
        // viewIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, includedLayouts, viewIds));
    }
    private RobotAddFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 is the number of LiveData slots the base class tracks, and it must cover every
        // localFieldId passed to updateLiveDataRegistration (0–8). The views are taken from the
        // bindings array by position, so the argument order has to match the superclass
        // constructor.
        super(bindingComponent, root, 9
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (androidx.cardview.widget.CardView) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            );
        // Clears the tags through which mapBindings located the bound views.
        this.back.setTag(null);
        this.containerTopTips.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.name.setTag(null);
        this.nextButton.setTag(null);
        this.rightOption.setTag(null);
        this.robotAddBtn.setTag(null);
        this.robotStatusConnected.setTag(null);
        this.robotStatusImg.setTag(null);
        this.robotStatusTips.setTag(null);
        // Links the root view to this binding so the binding can be found from the view.
        setRootTag(root);
        // Schedules the first pass; no view shows model data until executeBindings has run once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x400 alone makes every block in executeBindings run,
                // because each block's mask includes 0x600.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1, means a pass is due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stays true only when the id is recognised and the model has been stored.
        boolean variableSet = true;
        // 54 is the same id setVm passes to notifyPropertyChanged. Any other id returns
        // false and is left untouched.
        if (54 == variableId) {
            setVm((com.sybenor.sybenor.robot.viewmodel.RobotAddFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.sybenor.sybenor.robot.viewmodel.RobotAddFragmentViewModel ViewModel) {
        // A null model is accepted. The next pass then drops all nine LiveData observers, sets the
        // texts to null, gives every Boolean-driven visibility its false branch and passes null
        // listeners to setOnClick.
        this.mVm = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(54);
        // Repeated requests before the pass runs collapse into one pass, which sees all the bits
        // collected so far.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings, and
        // slot n maps to bit 1<<n. For example, a robotName change (slot 8) sets 0x100. An unknown
        // slot returns false and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onProgressTipsDataChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onTipsInfoChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onIsShowFailChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onIsShowLoadingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onIsShowAddChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onIsShowDoneChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onIsShowProgressTipsChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onLoadingTipsChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onRobotNameChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onProgressTipsDataChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelProgressTipsData, int fieldId) {
        // fieldId 0 is a whole-value change, which is what a LiveData observer reports; returning
        // true lets the base class request a rebind. The other eight handlers follow the same
        // pattern, each with its own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onTipsInfoChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTipsInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onIsShowFailChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsShowFail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onIsShowLoadingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsShowLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onIsShowAddChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsShowAdd, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onIsShowDoneChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsShowDone, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onIsShowProgressTipsChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsShowProgressTips, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onLoadingTipsChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLoadingTips, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onRobotNameChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelRobotName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the bits in one locked step, so a change that arrives mid-pass sets a
        // fresh bit and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.String> viewModelProgressTipsData = null;
        java.lang.Boolean viewModelIsShowLoadingGetValue = null;
        // The model is read once so a whole pass uses one model even if setVm runs
        // meanwhile.
        com.sybenor.sybenor.robot.viewmodel.RobotAddFragmentViewModel viewModel = this.mVm;
        java.lang.Boolean viewModelIsShowProgressTipsGetValue = null;
        ViewModelOnCountdownClickListener viewModelOnCountdownClickListener = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelLoadingTips = null;
        ViewModelOnBindDeviceClickListener viewModelOnBindDeviceClickListener = null;
        java.lang.String viewModelTipsInfoGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsShowLoading = null;
        int viewModelIsShowDoneGetValueViewGONEViewVISIBLE = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewModelRobotName = null;
        java.lang.String viewModelRobotNameGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsShowFail = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelTipsInfo = null;
        ViewModelOnAddFailClickListener viewModelOnAddFailClickListener = null;
        ViewModelOnBackClickListener viewModelOnBackClickListener = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsShowDone = null;
        java.lang.String viewModelLoadingTipsGetValue = null;
        java.lang.String viewModelProgressTipsDataGetValue = null;
        int viewModelIsShowAddGetValueViewVISIBLEViewGONE = 0;
        int viewModelIsShowAddGetValueViewGONEViewVISIBLE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsShowAdd = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsShowProgressTips = null;
        int viewModelIsShowDoneGetValueViewVISIBLEViewGONE = 0;
        int viewModelIsShowFailGetValueRobotConnectFailRobotConnect = 0;
        int viewModelIsShowFailGetValueViewVISIBLEViewGONE = 0;
        java.lang.Boolean viewModelIsShowAddGetValue = null;
        java.lang.Boolean viewModelIsShowDoneGetValue = null;
        java.lang.Boolean viewModelIsShowFailGetValue = null;
        int viewModelIsShowLoadingGetValueViewVISIBLEViewGONE = 0;
        int viewModelIsShowProgressTipsGetValueViewVISIBLEViewGONE = 0;

        // 0x7ff covers bits 0–10, and each inner block runs when its slot bit or 0x600 is set. For
        // example, if only robotName changed, dirtyFlags is 0x100, so only the 0x700 block runs
        // here and only the name text is written below.
        if ((dirtyFlags & 0x7ffL) != 0) {


            if ((dirtyFlags & 0x601L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.progressTipsData
                        viewModelProgressTipsData = viewModel.getProgressTipsData();
                    }
                    // Moves the slot-0 observer to whichever LiveData the current model returns,
                    // or removes it when the model is null, so a replaced model's values stop
                    // triggering passes.
                    updateLiveDataRegistration(0, viewModelProgressTipsData);


                    if (viewModelProgressTipsData != null) {
                        // read ViewModel.progressTipsData.getValue()
                        viewModelProgressTipsDataGetValue = viewModelProgressTipsData.getValue();
                    }
            }
            // The listeners depend only on the model, so they are refreshed for 0x200 or 0x400 and
            // never for a LiveData bit.
            if ((dirtyFlags & 0x600L) != 0) {

                    // With a null model the four listener locals stay null.
                    if (viewModel != null) {
                        // read ViewModel::onCountdownClick
                        viewModelOnCountdownClickListener = (((onCountdownClickListener == null) ? (onCountdownClickListener = new ViewModelOnCountdownClickListener()) : onCountdownClickListener).setValue(viewModel));
                        // read ViewModel::onBindDeviceClick
                        viewModelOnBindDeviceClickListener = (((onBindDeviceClickListener == null) ? (onBindDeviceClickListener = new ViewModelOnBindDeviceClickListener()) : onBindDeviceClickListener).setValue(viewModel));
                        // read ViewModel::onAddFailClick
                        viewModelOnAddFailClickListener = (((onAddFailClickListener == null) ? (onAddFailClickListener = new ViewModelOnAddFailClickListener()) : onAddFailClickListener).setValue(viewModel));
                        // read ViewModel::onBackClick
                        viewModelOnBackClickListener = (((onBackClickListener == null) ? (onBackClickListener = new ViewModelOnBackClickListener()) : onBackClickListener).setValue(viewModel));
                    }
            }
            if ((dirtyFlags & 0x602L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.tipsInfo
                        viewModelTipsInfo = viewModel.getTipsInfo();
                    }
                    updateLiveDataRegistration(1, viewModelTipsInfo);


                    if (viewModelTipsInfo != null) {
                        // read ViewModel.tipsInfo.getValue()
                        viewModelTipsInfoGetValue = viewModelTipsInfo.getValue();
                    }
            }
            if ((dirtyFlags & 0x604L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.isShowFail
                        viewModelIsShowFail = viewModel.getFailData();
                    }
                    updateLiveDataRegistration(2, viewModelIsShowFail);


                    if (viewModelIsShowFail != null) {
                        // read ViewModel.isShowFail.getValue()
                        viewModelIsShowFailGetValue = viewModelIsShowFail.getValue();
                    }


                    // read safeUnbox(ViewModel.isShowFail.getValue())
                    boolean safeUnboxViewModelIsShowFailGetValue = safeUnbox(viewModelIsShowFailGetValue);
                // After safeUnbox a null Boolean counts as false. An unset isShowFail therefore
                // picks the robot_connect colour, resolved through robotStatusTips, and hides
                // robotStatusImg. The bits ORed here change only the local copy, not mDirtyFlags.
                if((dirtyFlags & 0x604L) != 0) {
                    if(safeUnboxViewModelIsShowFailGetValue) {
                            dirtyFlags |= 0x1000000L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read safeUnbox(ViewModel.isShowFail.getValue()) ? @color/robot_connect_fail : @color/robot_connect
                    viewModelIsShowFailGetValueRobotConnectFailRobotConnect = safeUnboxViewModelIsShowFailGetValue ? getColorFromResource(robotStatusTips, R.color.robot_connect_fail) : getColorFromResource(robotStatusTips, R.color.robot_connect);
                    // read safeUnbox(ViewModel.isShowFail.getValue()) ? View.VISIBLE : View.GONE
                    viewModelIsShowFailGetValueViewVISIBLEViewGONE = safeUnboxViewModelIsShowFailGetValue ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // A null or false value hides mboundView3. The raw, possibly null Boolean is also kept
            // for setLoadingRotation below.
            if ((dirtyFlags & 0x608L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.isShowLoading
                        viewModelIsShowLoading = viewModel.getLoadingData();
                    }
                    updateLiveDataRegistration(3, viewModelIsShowLoading);


                    if (viewModelIsShowLoading != null) {
                        // read ViewModel.isShowLoading.getValue()
                        viewModelIsShowLoadingGetValue = viewModelIsShowLoading.getValue();
                    }


                    // read safeUnbox(ViewModel.isShowLoading.getValue())
                    boolean safeUnboxViewModelIsShowLoadingGetValue = safeUnbox(viewModelIsShowLoadingGetValue);
                if((dirtyFlags & 0x608L) != 0) {
                    if(safeUnboxViewModelIsShowLoadingGetValue) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read safeUnbox(ViewModel.isShowLoading.getValue()) ? View.VISIBLE : View.GONE
                    viewModelIsShowLoadingGetValueViewVISIBLEViewGONE = safeUnboxViewModelIsShowLoadingGetValue ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // One value drives two views in opposite ways: true shows mboundView7 and hides
            // robotStatusTips, and false or null does the reverse.
            if ((dirtyFlags & 0x610L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.isShowAdd
                        viewModelIsShowAdd = viewModel.getAddData();
                    }
                    updateLiveDataRegistration(4, viewModelIsShowAdd);


                    if (viewModelIsShowAdd != null) {
                        // read ViewModel.isShowAdd.getValue()
                        viewModelIsShowAddGetValue = viewModelIsShowAdd.getValue();
                    }


                    // read safeUnbox(ViewModel.isShowAdd.getValue())
                    boolean safeUnboxViewModelIsShowAddGetValue = safeUnbox(viewModelIsShowAddGetValue);
                if((dirtyFlags & 0x610L) != 0) {
                    if(safeUnboxViewModelIsShowAddGetValue) {
                            dirtyFlags |= 0x4000000L;
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read safeUnbox(ViewModel.isShowAdd.getValue()) ? View.VISIBLE : View.GONE
                    viewModelIsShowAddGetValueViewVISIBLEViewGONE = safeUnboxViewModelIsShowAddGetValue ? android.view.View.VISIBLE : android.view.View.GONE;
                    // read safeUnbox(ViewModel.isShowAdd.getValue()) ? View.GONE : View.VISIBLE
                    viewModelIsShowAddGetValueViewGONEViewVISIBLE = safeUnboxViewModelIsShowAddGetValue ? android.view.View.GONE : android.view.View.VISIBLE;
            }
            // True shows nextButton and robotStatusConnected and hides rightOption; false or null
            // does the reverse.
            if ((dirtyFlags & 0x620L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.isShowDone
                        viewModelIsShowDone = viewModel.getDoneData();
                    }
                    updateLiveDataRegistration(5, viewModelIsShowDone);


                    if (viewModelIsShowDone != null) {
                        // read ViewModel.isShowDone.getValue()
                        viewModelIsShowDoneGetValue = viewModelIsShowDone.getValue();
                    }


                    // read safeUnbox(ViewModel.isShowDone.getValue())
                    boolean safeUnboxViewModelIsShowDoneGetValue = safeUnbox(viewModelIsShowDoneGetValue);
                if((dirtyFlags & 0x620L) != 0) {
                    if(safeUnboxViewModelIsShowDoneGetValue) {
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x200000L;
                    }
                }


                    // read safeUnbox(ViewModel.isShowDone.getValue()) ? View.GONE : View.VISIBLE
                    viewModelIsShowDoneGetValueViewGONEViewVISIBLE = safeUnboxViewModelIsShowDoneGetValue ? android.view.View.GONE : android.view.View.VISIBLE;
                    // read safeUnbox(ViewModel.isShowDone.getValue()) ? View.VISIBLE : View.GONE
                    viewModelIsShowDoneGetValueViewVISIBLEViewGONE = safeUnboxViewModelIsShowDoneGetValue ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // Controls only mboundView12's visibility; its text comes from slot 0.
            if ((dirtyFlags & 0x640L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.isShowProgressTips
                        viewModelIsShowProgressTips = viewModel.getProgressTipsVisible();
                    }
                    updateLiveDataRegistration(6, viewModelIsShowProgressTips);


                    if (viewModelIsShowProgressTips != null) {
                        // read ViewModel.isShowProgressTips.getValue()
                        viewModelIsShowProgressTipsGetValue = viewModelIsShowProgressTips.getValue();
                    }


                    // read safeUnbox(ViewModel.isShowProgressTips.getValue())
                    boolean safeUnboxViewModelIsShowProgressTipsGetValue = safeUnbox(viewModelIsShowProgressTipsGetValue);
                if((dirtyFlags & 0x640L) != 0) {
                    if(safeUnboxViewModelIsShowProgressTipsGetValue) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }


                    // read safeUnbox(ViewModel.isShowProgressTips.getValue()) ? View.VISIBLE : View.GONE
                    viewModelIsShowProgressTipsGetValueViewVISIBLEViewGONE = safeUnboxViewModelIsShowProgressTipsGetValue ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // Supplies the text of robotStatusTips, a view that also takes its visibility from
            // isShowAdd and its colour from isShowFail.
            if ((dirtyFlags & 0x680L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.loadingTips
                        viewModelLoadingTips = viewModel.getTipsLoading();
                    }
                    updateLiveDataRegistration(7, viewModelLoadingTips);


                    if (viewModelLoadingTips != null) {
                        // read ViewModel.loadingTips.getValue()
                        viewModelLoadingTipsGetValue = viewModelLoadingTips.getValue();
                    }
            }
            if ((dirtyFlags & 0x700L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.robotName
                        viewModelRobotName = viewModel.getRobotName();
                    }
                    updateLiveDataRegistration(8, viewModelRobotName);


                    if (viewModelRobotName != null) {
                        // read ViewModel.robotName.getValue()
                        viewModelRobotNameGetValue = viewModelRobotName.getValue();
                    }
            }
        }
        // Each write block repeats the mask of its read block. The locals of a block that did not
        // run are still null or 0, so an unpaired mask would blank a view whose source did not
        // change.
        if ((dirtyFlags & 0x600L) != 0) {

            ViewBindingAdapters.setOnClick(this.back, viewModelOnBackClickListener, false);
            ViewBindingAdapters.setOnClick(this.mboundView8, viewModelOnCountdownClickListener, false);
            ViewBindingAdapters.setOnClick(this.nextButton, viewModelOnAddFailClickListener, false);
            ViewBindingAdapters.setOnClick(this.robotAddBtn, viewModelOnBindDeviceClickListener, false);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.containerTopTips, viewModelTipsInfoGetValue);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, viewModelProgressTipsDataGetValue);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            this.mboundView12.setVisibility(viewModelIsShowProgressTipsGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            this.mboundView3.setVisibility(viewModelIsShowLoadingGetValueViewVISIBLEViewGONE);
            // setLoadingRotation is a static method of the model class; it receives the Boolean as
            // read, so it sees null when the LiveData has no value.
            com.sybenor.sybenor.robot.viewmodel.RobotAddFragmentViewModel.setLoadingRotation(this.mboundView3, viewModelIsShowLoadingGetValue);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            this.mboundView7.setVisibility(viewModelIsShowAddGetValueViewVISIBLEViewGONE);
            // robotStatusTips always gets the opposite of mboundView7's visibility.
            this.robotStatusTips.setVisibility(viewModelIsShowAddGetValueViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x700L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, viewModelRobotNameGetValue);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            this.nextButton.setVisibility(viewModelIsShowDoneGetValueViewVISIBLEViewGONE);
            this.rightOption.setVisibility(viewModelIsShowDoneGetValueViewGONEViewVISIBLE);
            this.robotStatusConnected.setVisibility(viewModelIsShowDoneGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            this.robotStatusImg.setVisibility(viewModelIsShowFailGetValueViewVISIBLEViewGONE);
            // The colour was already resolved in the read phase, so only the int is applied here.
            this.robotStatusTips.setTextColor(viewModelIsShowFailGetValueRobotConnectFailRobotConnect);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.robotStatusTips, viewModelLoadingTipsGetValue);
        }
    }
    // Listener Stub Implementations
    public static class ViewModelOnCountdownClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.robot.viewmodel.RobotAddFragmentViewModel value;
        /**
         * Returns null for a null model, so no listener is handed on; otherwise it returns this so
         * the caller can store it in a local.
         */
        public ViewModelOnCountdownClickListener setValue(com.sybenor.sybenor.robot.viewmodel.RobotAddFragmentViewModel viewModel) {
            this.value = viewModel;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Within this binding a listener reaches a view only after setValue has received a
            // non-null model.
            this.value.onCountdownClick(arg0);
        }
    }
    /**
     * Same forwarding pattern; executeBindings attaches this one to nextButton and routes its
     * clicks to onAddFailClick.
     */
    public static class ViewModelOnAddFailClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.robot.viewmodel.RobotAddFragmentViewModel value;
        public ViewModelOnAddFailClickListener setValue(com.sybenor.sybenor.robot.viewmodel.RobotAddFragmentViewModel viewModel) {
            this.value = viewModel;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onAddFailClick(arg0);
        }
    }
    /**
     * Attached to robotAddBtn; clicks go to onBindDeviceClick.
     */
    public static class ViewModelOnBindDeviceClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.robot.viewmodel.RobotAddFragmentViewModel value;
        public ViewModelOnBindDeviceClickListener setValue(com.sybenor.sybenor.robot.viewmodel.RobotAddFragmentViewModel viewModel) {
            this.value = viewModel;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onBindDeviceClick(arg0);
        }
    }
    /**
     * Attached to back; clicks go to onBackClick.
     */
    public static class ViewModelOnBackClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.robot.viewmodel.RobotAddFragmentViewModel value;
        public ViewModelOnBackClickListener setValue(com.sybenor.sybenor.robot.viewmodel.RobotAddFragmentViewModel viewModel) {
            this.value = viewModel;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onBackClick(arg0);
        }
    }
}
