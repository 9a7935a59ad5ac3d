/*
 * Binds an info item to the info layout. The avatar and name come from the item's profile
 * LiveData, and the online indicator and status text come from its online LiveData. The hint text,
 * the pet image and their visibility come from its pet LiveData, and taps on the hint layout or
 * pet image call the item's onRabbitClick. The item setter, the three LiveData observers in local
 * slots 0 to 2, and invalidateAll each set a bit in mDirtyFlags and request a rebind.
 * executeBindings takes and clears those bits, re-reads only the inputs whose bits are set and
 * writes to the matching views, so a pet change leaves the avatar untouched.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public class MainCourseTabPhoneFragmentInfoItemBindingImpl extends MainCourseTabPhoneFragmentInfoItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have ids but no bound expression are placed at indexes 8 to 11, after the
        // bound views 0 to 7, so mapBindings needs 12 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.statusBar, 8);
        sViewsWithIds.put(R.id.mainCourseInfoLayout, 9);
        sViewsWithIds.put(R.id.avatarLayout, 10);
        sViewsWithIds.put(R.id.onlineLayout, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView4;
    @NonNull
    private final com.sybenor.sybenor.course.widget.MainCourseTypeWriteTextView mboundView6;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView7;
    // listeners
    private MainCourseTabPhoneFragmentInfoItemBindingImpl.InfoItemClickListener mInfoItemClickListener;

    public MainCourseTabPhoneFragmentInfoItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills the 12-element array in which the constructor below finds each view by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private MainCourseTabPhoneFragmentInfoItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed fields: slot 0 is pet data, slot 1 online state and slot 2 the profile.
        // The indexes map as 10 avatarLayout, 1 avatarImage, 5 hintLayout, 9 infoLayout, 2
        // nameView, 11 onlineLayout, 3 onlineView and 8 statusBar.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.view.View) bindings[3]
            , (com.sybenor.sybenor.widget.CommonStatusbar) bindings[8]
            );
        // Only the views found by tag have their tags cleared; the views found by id at indexes 8
        // to 11 keep theirs.
        this.avatarImage.setTag(null);
        this.hintLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Index 4 shows the online or offline status text.
        this.mboundView4 = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        // Index 6 receives the pet content through setTypeWritingStr.
        this.mboundView6 = (com.sybenor.sybenor.course.widget.MainCourseTypeWriteTextView) bindings[6];
        this.mboundView6.setTag(null);
        // Index 7 is the pet image, which also takes clicks.
        this.mboundView7 = (androidx.appcompat.widget.AppCompatImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.nameView.setTag(null);
        this.onlineView.setTag(null);
        setRootTag(root);
        // Schedules the first pass, the only one that also sets fake bold on the name.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 4 alone covers every input, because each mask in executeBindings includes
                // 0x10.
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
        // Accepts only the id notified in setInfoItem; other ids return false.
        if (21 == variableId) {
            setInfoItem((com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabInfoItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInfoItem(@Nullable com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabInfoItem InfoItem) {
        this.mInfoItem = InfoItem;
        synchronized(this) {
            // Flag 3 makes the next pass re-read all three LiveData fields and the click listener,
            // since each is reached through the item.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots match the registrations in executeBindings: 0 is pet data, 1 online state and 2
        // the profile.
        switch (localFieldId) {
            case 0 :
                return onPetChanged((androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.PetData>) object, fieldId);
            case 1 :
                return onOnlineChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onProfileChanged((androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.model.StorageProfile>) object, fieldId);
        }
        return false;
    }
    private boolean onPetChanged(androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.PetData> Pet, int fieldId) {
        switch (fieldId) {
            // 0: the whole observed value changed
            case 0: {
                synchronized(this) {
                        // Flag 0 limits the next pass to the pet views: mask 0x19 matches, while
                        // 0x18, 0x1a and 0x1c do not.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onOnlineChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsOnline, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Flag 1 refreshes only the online indicator and the status text.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onProfileChanged(androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.model.StorageProfile> Profile, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Flag 2 refreshes only the avatar and the name.
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock the setters use, so changes made during this
        // pass trigger another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabInfoItem infoItem = mInfoItem;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> infoItemIsOnline = null;
        java.lang.String infoItemPetDataContent = null;
        java.lang.String infoItemPetDataImgUrl = null;
        boolean infoItemPetDataContentNotNull = false;
        boolean infoItemPetDataImgUrlNotNull = false;
        boolean infoItemPetDataContentNotEmpty = false;
        boolean infoItemPetDataImgUrlNotEmpty = false;
        java.lang.Boolean infoItemIsOnlineGetValue = null;
        boolean infoItemIsOnlineGetValueSafeUnbox = false;
        android.graphics.drawable.Drawable onlineViewBackground = null;
        int hintLayoutVisibility = 0;
        int petImageVisibility = 0;
        androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.PetData> infoItemPetData = null;
        java.lang.String infoItemOnlineText = null;
        java.lang.String infoItemOfflineText = null;
        com.sybenor.sybenor.course.model.MainCourseTabData.PetData infoItemPetDataGetValue = null;
        com.sybenor.sybenor.model.StorageProfile infoItemInfoDataGetValue = null;
        java.lang.String infoItemInfoDataGetValueAvatar = null;
        boolean infoItemInfoDataGetValueAvatarIsNull = false;
        androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.model.StorageProfile> infoItemInfoData = null;
        com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentInfoItemBindingImpl.InfoItemClickListener infoItemOnRabbitClick = null;
        java.lang.String onlineStatusText = null;
        java.lang.String infoItemDisplayName = null;
        java.lang.String infoItemInfoDataGetValueName = null;
        java.lang.String infoItemInfoDataGetValueMobile = null;

        // 0x1f covers all five flags. Each inner mask pairs one LiveData flag with the item flag
        // 0x8 and the invalidateAll flag 0x10.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x18L) != 0) {

                    // The listener depends only on the item, so it is rebound for flags 3 and 4
                    // alone.
                    if (infoItem != null) {
                        // read infoItem::onRabbitClick
                        infoItemOnRabbitClick = (((mInfoItemClickListener == null) ? (mInfoItemClickListener = new com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentInfoItemBindingImpl.InfoItemClickListener()) : mInfoItemClickListener).setValue(infoItem));
                    }
            }
            if ((dirtyFlags & 0x19L) != 0) {

                    if (infoItem != null) {
                        // read infoItem.getPetData()
                        infoItemPetData = infoItem.getPetData();
                    }
                    // Re-registers slot 0 on the current pet LiveData; a null item leaves the slot
                    // unobserved.
                    updateLiveDataRegistration(0, infoItemPetData);


                    if (infoItemPetData != null) {
                        // read infoItem.getPetData().getValue()
                        infoItemPetDataGetValue = infoItemPetData.getValue();
                    }


                    if (infoItemPetDataGetValue != null) {
                        // read infoItem.getPetData().getValue().content
                        infoItemPetDataContent = infoItemPetDataGetValue.getContent();
                        // read infoItem.getPetData().getValue().imgUrl
                        infoItemPetDataImgUrl = infoItemPetDataGetValue.getImgUrl();
                    }

                    infoItemPetDataContentNotNull = (infoItemPetDataContent != null);
                    infoItemPetDataImgUrlNotNull = (infoItemPetDataImgUrl != null);
                // Bits above 0x10 live only in the local dirtyFlags copy. They record which branch
                // each value took for the rest of this pass and are never stored back into
                // mDirtyFlags.
                if((dirtyFlags & 0x19L) != 0) {
                    if(infoItemPetDataContentNotNull) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                if((dirtyFlags & 0x19L) != 0) {
                    if(infoItemPetDataImgUrlNotNull) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {


                    if (infoItem != null) {
                        // read infoItem.getIsOnline()
                        infoItemIsOnline = infoItem.isOnline();
                    }
                    // Re-registers slot 1 on the current online LiveData.
                    updateLiveDataRegistration(1, infoItemIsOnline);


                    if (infoItemIsOnline != null) {
                        // read infoItem.getIsOnline().getValue()
                        infoItemIsOnlineGetValue = infoItemIsOnline.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(infoItem.getIsOnline().getValue())
                    infoItemIsOnlineGetValueSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(infoItemIsOnlineGetValue);
                // An online state sets 0x10000 and an offline state sets 0x8000, so further down
                // only the text that will be shown is read from the item.
                if((dirtyFlags & 0x1aL) != 0) {
                    // If the LiveData holds null, safeUnbox yields false, so the offline drawable
                    // and the offline text are used.
                    if(infoItemIsOnlineGetValueSafeUnbox) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read safeUnbox(infoItem.getIsOnline().getValue()) ? @drawable/main_course_online_ic : @drawable/main_course_offline_ic
                    onlineViewBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(onlineView.getContext(), infoItemIsOnlineGetValueSafeUnbox ? R.drawable.main_course_online_ic : R.drawable.main_course_offline_ic);
            }
            if ((dirtyFlags & 0x1cL) != 0) {


                    if (infoItem != null) {
                        // read infoItem.getInfoData()
                        infoItemInfoData = infoItem.getInfoData();
                    }
                    // Re-registers slot 2 on the current profile LiveData.
                    updateLiveDataRegistration(2, infoItemInfoData);


                    if (infoItemInfoData != null) {
                        // read infoItem.getInfoData().getValue()
                        infoItemInfoDataGetValue = infoItemInfoData.getValue();
                    }


                    if (infoItemInfoDataGetValue != null) {
                        // read infoItem.getInfoData().getValue().mobile
                        infoItemInfoDataGetValueMobile = infoItemInfoDataGetValue.mobile;
                        // read infoItem.getInfoData().getValue().avatar
                        infoItemInfoDataGetValueAvatar = infoItemInfoDataGetValue.avatar;
                        // read infoItem.getInfoData().getValue().name
                        infoItemInfoDataGetValueName = infoItemInfoDataGetValue.name;
                    }

                    // True both when the profile has no avatar and when there is no profile at
                    // all, since avatar then stays null.
                    infoItemInfoDataGetValueAvatarIsNull = (infoItemInfoDataGetValueAvatar == null);

                    // read com.sybenor.sybenor.utils.TextEllipsisUtil.INSTANCE.ellipsizeText(infoItem.getInfoData().getValue().name, 4)
                    java.lang.String infoItemEllipsizedName = com.sybenor.sybenor.utils.TextEllipsisUtil.INSTANCE.ellipsizeText(infoItemInfoDataGetValueName, 4);
                // 0x4000 marks a missing avatar and 0x2000 a present one for the rest of this
                // pass.
                if((dirtyFlags & 0x1cL) != 0) {
                    if(infoItemInfoDataGetValueAvatarIsNull) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }

                    // read com.sybenor.sybenor.signin.utils.LoginUtils.INSTANCE.getDisplayName(ellipsized name, infoItem.getInfoData().getValue().mobile)
                    infoItemDisplayName = com.sybenor.sybenor.signin.utils.LoginUtils.INSTANCE.getDisplayName(infoItemEllipsizedName, infoItemInfoDataGetValueMobile);
            }
        }
        // Read only when the item is online, because 0x10000 was set above only in that branch.
        if ((dirtyFlags & 0x10000L) != 0) {
                if (infoItem != null) {
                    // read infoItem::getOnlineText
                    infoItemOnlineText = infoItem.getOnlineText();
                }
        }
        // Read only when the item is offline, per 0x8000.
        if ((dirtyFlags & 0x8000L) != 0) {
                if (infoItem != null) {
                    // read infoItem::getOfflineText
                    infoItemOfflineText = infoItem.getOfflineText();
                }
        }
        // 0x1000 is set only for non-null content, so this reduces to !content.isEmpty(). For
        // content "" it gives false, and for "Hi" it gives true.
        if ((dirtyFlags & 0x1000L) != 0) {
                // read !infoItem.getPetData().getValue().content.isEmpty()
                infoItemPetDataContentNotEmpty = !(infoItemPetDataContent != null ? infoItemPetDataContent.isEmpty() : false);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
                // a missing avatar is loaded as an empty url
                if (infoItemInfoDataGetValueAvatarIsNull) {
                    infoItemInfoDataGetValueAvatar = "";
                }
        }
        else {
                // Outside a profile update the avatar is reset to null. It is only read by the
                // avatar load below, which runs under the same 0x1c mask.
                infoItemInfoDataGetValueAvatar = null;
        }
        // 0x40 is set only for a non-null imgUrl, so this reduces to !imgUrl.isEmpty().
        if ((dirtyFlags & 0x40L) != 0) {
                // read !infoItem.getPetData().getValue().imgUrl.isEmpty()
                infoItemPetDataImgUrlNotEmpty = !(infoItemPetDataImgUrl != null ? infoItemPetDataImgUrl.isEmpty() : false);
        }
        // A null content or url forces its flag to false, so a missing or empty value hides its
        // view.
        if ((dirtyFlags & 0x19L) != 0) {

                if (!infoItemPetDataImgUrlNotNull) {
                    infoItemPetDataImgUrlNotEmpty = false;
                }
                if (!infoItemPetDataContentNotNull) {
                    infoItemPetDataContentNotEmpty = false;
                }
            if((dirtyFlags & 0x19L) != 0) {
                if(infoItemPetDataImgUrlNotEmpty) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x19L) != 0) {
                if(infoItemPetDataContentNotEmpty) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }

                // For example, imgUrl null and content "Hi" make the pet image GONE and the hint
                // layout VISIBLE.
                petImageVisibility = ((infoItemPetDataImgUrlNotEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                hintLayoutVisibility = ((infoItemPetDataContentNotEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x1aL) != 0) {

                // Only the text matching the state was read above; the other one stays null.
                onlineStatusText = (infoItemIsOnlineGetValueSafeUnbox) ? (infoItemOnlineText) : (infoItemOfflineText);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // The default avatar drawable is handed to the loader together with the url, which is
            // "" whenever the avatar is missing.
            com.sybenor.sybenor.common.imageloader.ImageLoaderHelper.loadImageBinding(this.avatarImage, infoItemInfoDataGetValueAvatar, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.avatarImage.getContext(), R.drawable.avatar_default_icon), 0.0f, false);
            // The name view receives the ellipsized profile name passed through getDisplayName
            // together with the mobile number.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, infoItemDisplayName);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.hintLayout.setVisibility(hintLayoutVisibility);
            // The type-writer view receives the content as it is, null included, while its
            // container's visibility was decided above.
            this.mboundView6.setTypeWritingStr(infoItemPetDataContent);
            this.mboundView7.setVisibility(petImageVisibility);
            // The pet image url is loaded even when the view is GONE, and no placeholder is given.
            com.sybenor.sybenor.common.imageloader.ImageLoaderHelper.loadImageBinding(this.mboundView7, infoItemPetDataImgUrl, null, 0.0f, false);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // Both the hint layout and the pet image call onRabbitClick; the listener is null when
            // there is no item.
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.hintLayout, infoItemOnRabbitClick, false);
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.mboundView7, infoItemOnRabbitClick, false);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, onlineStatusText);
            // The indicator background follows the same online value as the status text, so the
            // two always match after a pass.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.onlineView, onlineViewBackground);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Fake bold is applied only when flag 4 is set, as in the first pass after
            // construction, and not on item or LiveData changes.
            this.nameView.setTvIsFakeBold(true);
        }
    }
    // Listener Stub Implementations
    public static class InfoItemClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabInfoItem value;
        public InfoItemClickListener setValue(com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabInfoItem value) {
            this.value = value;
            // Returns null for a null item, so no listener is handed on without an item behind it.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the tapped view, either the hint layout or the pet image, to the item.
            this.value.onRabbitClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): infoItem.petData
        flag 1 (0x2L): infoItem.isOnline
        flag 2 (0x4L): infoItem.infoData
        flag 3 (0x8L): infoItem
        flag 4 (0x10L): invalidateAll
    flag mapping end*/
}
