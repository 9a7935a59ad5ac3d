/*
 * Binds a personal-profile screen, held in a ScrollView, to a PersonProfileViewModel. It observes
 * two LiveData values from the view model: one holds the profile object and the other holds an
 * error-page flag. Their contents are pushed into text, image and visibility adapters. Setters and
 * LiveData callbacks only OR bits into mDirtyFlags and ask for a rebind; executeBindings later
 * takes and clears those bits and updates just the views whose inputs changed. Seven row views
 * each get a ViewClickListener that calls onViewClick with its id, and onViewClick forwards the
 * click to the view model's onItemClick. Reads and writes of mDirtyFlags happen under the instance
 * lock.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;

public class MinePresonalProfileFragmentBindingImpl extends MinePresonalProfileFragmentBinding implements com.sybenor.sybenor.generated.callback.ViewClickListener.ClickHandler {

    /**
     * There are no included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding expressions go to fixed slots 16 to 21 of the
        // bindings array; slots 0 to 15 are filled from the layout's binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_arrow_down, 16);
        sViewsWithIds.put(R.id.iv_arrow_down1, 17);
        sViewsWithIds.put(R.id.iv_arrow_down_school, 18);
        sViewsWithIds.put(R.id.iv_arrow_down2, 19);
        sViewsWithIds.put(R.id.iv_arrow_down3, 20);
        sViewsWithIds.put(R.id.iv_arrow_down4, 21);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * Each mCallbackN is a ViewClickListener carrying source id N; executeBindings decides which
     * view gets which listener.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public MinePresonalProfileFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 22 is the size of the bindings array, covering slots 0 to 21 that the private
        // constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private MinePresonalProfileFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: slot 0 for the profile LiveData and slot 1
        // for the errorPage LiveData, as used by updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (com.sybenor.sybenor.widget.CommonEmptyView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[6]
            );
        // These tags served only to let mapBindings locate the views, so they are cleared to null.
        this.emptyView.setTag(null);
        this.ivMultiThree.setTag(null);
        this.llGoodsAddress.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.minePersonalBirthday.setTag(null);
        this.minePersonalBirthdaySelect.setTag(null);
        this.minePersonalContentLayout.setTag(null);
        this.minePersonalGrade.setTag(null);
        this.minePersonalName.setTag(null);
        this.minePersonalSchool.setTag(null);
        this.minePersonalSex.setTag(null);
        this.rlGender.setTag(null);
        this.rlGrade.setTag(null);
        this.rlHeadImage.setTag(null);
        this.rlModifyName.setTag(null);
        this.rlModifySchool.setTag(null);
        // Attaches this binding to the root view so a later lookup on the same view finds it.
        setRootTag(root);
        // listeners
        mCallback4 = new com.sybenor.sybenor.generated.callback.ViewClickListener(this, 4);
        mCallback7 = new com.sybenor.sybenor.generated.callback.ViewClickListener(this, 7);
        mCallback3 = new com.sybenor.sybenor.generated.callback.ViewClickListener(this, 3);
        mCallback6 = new com.sybenor.sybenor.generated.callback.ViewClickListener(this, 6);
        mCallback2 = new com.sybenor.sybenor.generated.callback.ViewClickListener(this, 2);
        mCallback5 = new com.sybenor.sybenor.generated.callback.ViewClickListener(this, 5);
        mCallback1 = new com.sybenor.sybenor.generated.callback.ViewClickListener(this, 1);
        // This sets only bit 0x20, which is in every mask, so the first executeBindings reads both
        // LiveData values and attaches all click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are replaced rather than ORed, so a full pass runs even if no variable
                // has been set.
                mDirtyFlags = 0x20L;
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
        if (53 == variableId) {
            setFragment((com.sybenor.sybenor.mine.personprofile.PersonalProfileFragment) variable);
        }
        else if (1 == variableId) {
            setProfile((com.sybenor.sybenor.model.StorageProfile) variable);
        }
        else if (118 == variableId) {
            setViewModel((com.sybenor.sybenor.mine.personprofile.PersonProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.sybenor.sybenor.mine.personprofile.PersonalProfileFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }
    @Override
    public void setProfile(@Nullable com.sybenor.sybenor.model.StorageProfile StorageProfile) {
        this.mProfile = StorageProfile;
    }
    @Override
    public void setViewModel(@Nullable com.sybenor.sybenor.mine.personprofile.PersonProfileViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(118);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onProfileChanged((androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.model.StorageProfile>) object, fieldId);
            case 1 :
                return onErrorPageChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onProfileChanged(androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.model.StorageProfile> Profile, int fieldId) {
        // A change with fieldId 0 sets bit 0x1, which only the 0x31 mask covers, so only the
        // profile-driven views are rebound.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onErrorPageChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ErrorPage, int fieldId) {
        // Bit 0x2 is read only by the 0x32 mask, so only the empty view and the content layout are
        // rebound.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step. A change that arrives while views
        // are updating then sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These start as null or false, so a missing view model, LiveData or profile value reaches
        // the adapters as null strings and a false error flag.
        java.lang.String viewModelProfileProfileGrade = null;
        java.lang.String viewModelProfileProfileAvatar = null;
        java.lang.String viewModelProfileProfileName = null;
        com.sybenor.sybenor.model.StorageProfile viewModelProfilePersonProfileEntityClassType = null;
        com.sybenor.sybenor.mine.personprofile.PersonProfileViewModel viewModel = this.mViewModel;
        java.lang.String viewModelProfileProfileBirthday = null;
        java.lang.String viewModelProfileProfileSchool = null;
        androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.model.StorageProfile> viewModelProfile = null;
        java.lang.String viewModelProfileProfileGender = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelErrorPage = null;
        java.lang.Boolean viewModelErrorPageGetValue = null;
        boolean viewModelErrorPageValue = false;

        // 0x33 combines the profile (0x1), errorPage (0x2), viewModel (0x10) and full-invalidate
        // (0x20) bits. A pass with only 0x4 set skips every read.
        if ((dirtyFlags & 0x33L) != 0) {


            // Example: after setViewModel the flags are 0x10, and 0x10 & 0x31 is nonzero, so the
            // profile is read. After only an errorPage change (0x2), this block is skipped.
            if ((dirtyFlags & 0x31L) != 0) {

                if (viewModel != null) {
                    // read viewModel.profile
                    viewModelProfile = viewModel.getLiveData();
                }
                // Registers the current LiveData in slot 0, replacing the earlier one. A null
                // viewModel passes null here, which drops the previous observation.
                updateLiveDataRegistration(0, viewModelProfile);


                if (viewModelProfile != null) {
                    // read viewModel.profile.getValue()
                    viewModelProfilePersonProfileEntityClassType = viewModelProfile.getValue();
                }


                // If the LiveData holds no profile, all six strings stay null.
                if (viewModelProfilePersonProfileEntityClassType != null) {
                    // read viewModel.profile.getValue().grade
                    viewModelProfileProfileGrade = viewModelProfilePersonProfileEntityClassType.grade;
                    // read viewModel.profile.getValue().avatar
                    viewModelProfileProfileAvatar = viewModelProfilePersonProfileEntityClassType.avatar;
                    // read viewModel.profile.getValue().name
                    viewModelProfileProfileName = viewModelProfilePersonProfileEntityClassType.name;
                    // read viewModel.profile.getValue().birthday
                    viewModelProfileProfileBirthday = viewModelProfilePersonProfileEntityClassType.birthday;
                    // read viewModel.profile.getValue().school
                    viewModelProfileProfileSchool = viewModelProfilePersonProfileEntityClassType.school;
                    // read viewModel.profile.getValue().gender
                    viewModelProfileProfileGender = viewModelProfilePersonProfileEntityClassType.gender;
                }
            }
            // The error flag follows the same pattern in slot 1, under mask 0x32 (errorPage,
            // viewModel, full invalidate).
            if ((dirtyFlags & 0x32L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.errorPage
                        viewModelErrorPage = viewModel.getErrorPageData();
                    }
                    updateLiveDataRegistration(1, viewModelErrorPage);


                    if (viewModelErrorPage != null) {
                        // read viewModel.errorPage.getValue()
                        viewModelErrorPageGetValue = viewModelErrorPage.getValue();
                    }
                    // a missing value counts as false
                    if (viewModelErrorPageGetValue != null) {
                        viewModelErrorPageValue = viewModelErrorPageGetValue;
                    }
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // Both visibility adapters get the same boolean, so the empty view and the content
            // layout switch together.
            com.sybenor.sybenor.mine.personprofile.ProfileBindingAdaptersKt.bindEmptyViewVisibility(this.emptyView, viewModelErrorPageValue);
            com.sybenor.sybenor.mine.personprofile.ProfileBindingAdaptersKt.bindLinearVisibility(this.minePersonalContentLayout, viewModelErrorPageValue);
        }
        // Runs whenever the profile inputs were re-read, so a null profile value clears these
        // views to null text.
        if ((dirtyFlags & 0x31L) != 0) {

            // The default avatar drawable is looked up on each profile pass and passed to the
            // image adapter with the URL, which may be null.
            com.sybenor.sybenor.utils.ImageBindingAdapter.bindImageUrl(this.ivMultiThree, viewModelProfileProfileAvatar, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.ivMultiThree.getContext(), R.drawable.avatar_default_icon));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.minePersonalBirthday, viewModelProfileProfileBirthday);
            com.sybenor.sybenor.mine.personprofile.ProfileBindingAdaptersKt.bindUserGrade(this.minePersonalGrade, viewModelProfileProfileGrade);
            com.sybenor.sybenor.mine.personprofile.ProfileBindingAdaptersKt.bindUserName(this.minePersonalName, viewModelProfileProfileName);
            com.sybenor.sybenor.mine.personprofile.ProfileBindingAdaptersKt.bindUserSchool(this.minePersonalSchool, viewModelProfileProfileSchool);
            com.sybenor.sybenor.mine.personprofile.ProfileBindingAdaptersKt.bindUserGender(this.minePersonalSex, viewModelProfileProfileGender);
        }
        // Only invalidateAll sets bit 0x20, so listeners are attached on the first pass and on
        // full invalidations, not on every data change. The mCallback fields are final, so there
        // is never a new listener to swap in.
        if ((dirtyFlags & 0x20L) != 0) {

            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.llGoodsAddress, this.mCallback7, false);
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.minePersonalBirthdaySelect, this.mCallback5, false);
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.rlGender, this.mCallback4, false);
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.rlGrade, this.mCallback6, false);
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.rlHeadImage, this.mCallback1, false);
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.rlModifyName, this.mCallback2, false);
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.rlModifySchool, this.mCallback3, false);
        }
    }
    // --- methodCallbacks ---
    @Override
    public final void onViewClick(int sourceId , android.view.View callbackArg_0) {
        // Source ids map to onItemClick arguments as 1→7, 2→2, 3→3, 4→4, 5→5, 6→6, 7→1. Ids 1
        // (rlHeadImage) and 7 (llGoodsAddress) are swapped.
        switch(sourceId) {
            // Each case reads mViewModel once into a local. A click that arrives while no view
            // model is set is ignored.
            case 1: {
                // localize variables for thread safety
                // viewModel
                com.sybenor.sybenor.mine.personprofile.PersonProfileViewModel viewModel = this.mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onItemClick(7);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                com.sybenor.sybenor.mine.personprofile.PersonProfileViewModel viewModel = this.mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onItemClick(2);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel
                com.sybenor.sybenor.mine.personprofile.PersonProfileViewModel viewModel = this.mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onItemClick(3);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // viewModel
                com.sybenor.sybenor.mine.personprofile.PersonProfileViewModel viewModel = this.mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onItemClick(4);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // viewModel
                com.sybenor.sybenor.mine.personprofile.PersonProfileViewModel viewModel = this.mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onItemClick(5);
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // viewModel
                com.sybenor.sybenor.mine.personprofile.PersonProfileViewModel viewModel = this.mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onItemClick(6);
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // viewModel
                com.sybenor.sybenor.mine.personprofile.PersonProfileViewModel viewModel = this.mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onItemClick(1);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): profile
        flag 1 (0x2L): errorPage
        flag 2 (0x4L): fragment
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
