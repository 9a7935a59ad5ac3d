/*
 * Fills the user info header from one MineInfoItem. It walks item to userInfo to profile,
 * tolerating a null at each step, and turns the profile's mobile, avatar, name and grade into
 * text, an image load and visibility for the grade, phone number and divider views. The grade
 * string is resolved to a GradeBody through DealGradeUtil and shown by its description, while the
 * name passes through TextEllipsisUtil and LoginUtils before reaching nameView. Changes arrive as
 * dirty bits from setMineInfoItem or invalidateAll; executeBindings snapshots and clears them,
 * derives every value, then writes all views in one block, and three cached listener stubs forward
 * clicks on the user info area, settings icon and child switch icon to the item.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;
import com.sybenor.sybenor.course.body.GradeListResponse;
import com.sybenor.sybenor.course.utils.DealGradeUtil;
import com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel;
import com.sybenor.sybenor.model.UserInfoData;
import com.sybenor.sybenor.signin.utils.LoginUtils;
import com.sybenor.sybenor.utils.StringUtils;
import com.sybenor.sybenor.utils.TextEllipsisUtil;

public class MainMineFragmentInfoItemBindingImpl extends MainMineFragmentInfoItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views that take no bound value get fixed slots 9 to 12 here; the bound ones occupy slots
        // 0 to 8.
        sViewsWithIds.put(R.id.statusBar, 9);
        sViewsWithIds.put(R.id.avatarLayout, 10);
        sViewsWithIds.put(R.id.subInfoLayout, 11);
        sViewsWithIds.put(R.id.more, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    // cached click listener stubs
    private com.sybenor.sybenor.databinding.MainMineFragmentInfoItemBindingImpl.InfoClickListenerG mClickListenerGKotlinJavaLangObjectJavaLangObject;
    private com.sybenor.sybenor.databinding.MainMineFragmentInfoItemBindingImpl.InfoClickListenerE mClickListenerEKotlinJavaLangObjectJavaLangObject;
    private com.sybenor.sybenor.databinding.MainMineFragmentInfoItemBindingImpl.InfoClickListenerF mClickListenerFKotlinJavaLangObjectJavaLangObject;

    public MainMineFragmentInfoItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 13 slots, matching the highest slot index 12 used above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private MainMineFragmentInfoItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is not layout order: settingView comes from slot 1 while the user info
        // container kept as mboundView1 comes from slot 2, and avatarLayout, statusBar,
        // subInfoLayout and more come from the id table.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.view.View) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.sybenor.sybenor.widget.CommonStatusbar) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            );
        // Clears the lookup tags on every bound view so they no longer mark positions in the slot
        // array.
        this.gradeView.setTag(null);
        this.ivAvatar.setTag(null);
        this.lineView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView1.setTag(null);
        this.nameView.setTag(null);
        this.phoneNumView.setTag(null);
        this.settingView.setTag(null);
        this.switchChildLayout.setTag(null);
        setRootTag(root);
        // Starts from the all-ones field value, then narrows it to the full-refresh bit and queues
        // the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, so a pending item bit is folded into the full
                // refresh.
                mDirtyFlags = 0x2L;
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
        // Variable id 44 is the only one handled; other ids return false and leave the item as it
        // was.
        if (44 == variableId) {
            setMineInfoItem((com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel.MineInfoItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMineInfoItem(@Nullable com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel.MineInfoItem MineInfoItem) {
        // The item is stored before the dirty bit is raised, so the queued executeBindings reads
        // this item.
        this.mMineInfoItem = MineInfoItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Reports property 44 to observers of this binding before the rebind is requested.
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits are taken and cleared together under the lock; a setMineInfoItem during the view
        // updates raises a new bit and causes another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MainMineTabFragmentViewModel.MineInfoItem mineInfoItem = mMineInfoItem;
        UserInfoData itemsUserInfo = null;
        UserInfoData.Profile itemsUserInfoProfile = null;
        InfoClickListenerG itemsSwitchChildClickListeProfileJavaLangObjectJavaLangObject = null;
        InfoClickListenerE itemsUserInfoClickListeProfileJavaLangObjectJavaLangObject = null;
        InfoClickListenerF itemsSettingClickListenerProfileJavaLangObjectJavaLangObject = null;
        boolean itemsHasMoreChildren = false;
        String itemsUserInfoProfileMobile = null;
        String itemsUserInfoProfileAvatar = null;
        String itemsUserInfoProfileName = null;
        String itemsUserInfoProfileGrade = null;
        boolean mobileNotNull = false;
        boolean avatarIsNull = false;
        boolean gradeBodyNotNull = false;
        String itemsPhoneNumber = null;
        String itemsEllipsizedName = null;
        String displayName = null;
        GradeListResponse.GradeBody gradeBody = null;
        String itemsGradeBodyDesc = null;
        int mSwitchChildVisibilityInt = 0;

        // Every value below is derived only when the item changed or a full refresh was requested;
        // otherwise all locals keep their defaults and no view is touched.
        if ((dirtyFlags & 0x3L) != 0) {
                // A null item leaves every listener null and hasMoreChildren false, so the child
                // switch icon is hidden and all three click handlers are removed.
                if (mineInfoItem != null) {
                    // read mineInfoItem.getUserInfo()
                    itemsUserInfo = mineInfoItem.getUserInfo();
                    // read mineInfoItem::onSwitchChildClick
                    itemsSwitchChildClickListeProfileJavaLangObjectJavaLangObject = (((mClickListenerGKotlinJavaLangObjectJavaLangObject == null) ? (mClickListenerGKotlinJavaLangObjectJavaLangObject = new InfoClickListenerG()) : mClickListenerGKotlinJavaLangObjectJavaLangObject).setValue(mineInfoItem));
                    // read mineInfoItem.hasMoreChildren
                    itemsHasMoreChildren = mineInfoItem.getHasMoreChildren();
                    // read mineInfoItem::onUserInfoClick
                    itemsUserInfoClickListeProfileJavaLangObjectJavaLangObject = (((mClickListenerEKotlinJavaLangObjectJavaLangObject == null) ? (mClickListenerEKotlinJavaLangObjectJavaLangObject = new InfoClickListenerE()) : mClickListenerEKotlinJavaLangObjectJavaLangObject).setValue(mineInfoItem));
                    // read mineInfoItem::onSettingClick
                    itemsSettingClickListenerProfileJavaLangObjectJavaLangObject = (((mClickListenerFKotlinJavaLangObjectJavaLangObject == null) ? (mClickListenerFKotlinJavaLangObjectJavaLangObject = new InfoClickListenerF()) : mClickListenerFKotlinJavaLangObjectJavaLangObject).setValue(mineInfoItem));
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemsHasMoreChildren) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // The profile is read only when userInfo exists; a null anywhere in the chain
                // leaves all four profile strings null.
                if (itemsUserInfo != null) {
                    // read userInfo.profile
                    itemsUserInfoProfile = itemsUserInfo.getProfile();
                }
                // read hasMoreChildren ? View.VISIBLE : View.GONE
                mSwitchChildVisibilityInt = ((itemsHasMoreChildren) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                if (itemsUserInfoProfile != null) {
                    itemsUserInfoProfileMobile = itemsUserInfoProfile.getMobile();
                    itemsUserInfoProfileAvatar = itemsUserInfoProfile.getAvatar();
                    itemsUserInfoProfileName = itemsUserInfoProfile.getName();
                    itemsUserInfoProfileGrade = itemsUserInfoProfile.getGrade();
                }
                itemsPhoneNumber = StringUtils.formatPhoneNumber(itemsUserInfoProfileMobile);
                // These null checks are taken once and reused below to pick the avatar URL and to
                // gate grade and phone number visibility.
                mobileNotNull = itemsUserInfoProfileMobile != null;
                avatarIsNull = itemsUserInfoProfileAvatar == null;
                // The name is shortened by TextEllipsisUtil with 4 as its second argument, and
                // LoginUtils then picks the display text from that result and the mobile.
                itemsEllipsizedName = TextEllipsisUtil.INSTANCE.ellipsizeText(itemsUserInfoProfileName, 4);
                // The grade name is looked up through DealGradeUtil; a null result means no grade
                // was found and forces gradeView hidden further down.
                gradeBody = DealGradeUtil.findGradeByName(itemsUserInfoProfileGrade);
            if((dirtyFlags & 0x203L) != 0) {
                if(mobileNotNull) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(avatarIsNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                displayName = LoginUtils.INSTANCE.getDisplayName(itemsEllipsizedName, itemsUserInfoProfileMobile);
                gradeBodyNotNull = gradeBody != null;
            if((dirtyFlags & 0x3L) != 0) {
                if(gradeBodyNotNull) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
                // desc stays null when no grade was found, and gradeView then receives null text.
                if (gradeBody != null) {
                    // read gradeBody.desc
                    itemsGradeBodyDesc = gradeBody.desc;
                }
        }

        // a null description still counts as shown once a grade was found
        boolean gradeVisible = false;
        // Example: a found grade whose desc is empty gives false, and a non-empty desc gives true;
        // a missing grade skips this and is forced to false later.
        if ((dirtyFlags & 0x2000L) != 0) {
            gradeVisible = !(itemsGradeBodyDesc != null ? itemsGradeBodyDesc.isEmpty() : false);
        }

        String avatarUrl = null;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null avatar becomes an empty URL, and the loader is also handed
            // avatar_default_icon as the drawable to fall back on.
            avatarUrl = avatarIsNull ? "" : itemsUserInfoProfileAvatar;
        }

        boolean phoneNumVisible = false;
        // Only when the mobile is non-null: the chain is read again from the item, and the number
        // counts as shown unless it is an empty string.
        if ((dirtyFlags & 0x20000L) != 0) {
            if (mineInfoItem != null) {
                itemsUserInfo = mineInfoItem.getUserInfo();
            }
            if (itemsUserInfo != null) {
                itemsUserInfoProfile = itemsUserInfo.getProfile();
            }
            if (itemsUserInfoProfile != null) {
                itemsUserInfoProfileMobile = itemsUserInfoProfile.getMobile();
            }
            phoneNumVisible = !(itemsUserInfoProfileMobile != null ? itemsUserInfoProfileMobile.isEmpty() : false);
        }

        int mGradeVisibilityInt4 = 0;
        int mPhoneNumViewVisibilityInt4 = 0;
        // Applies the null guards: no GradeBody forces the grade hidden and a null mobile forces
        // the phone number hidden, whatever the earlier checks gave.
        if ((dirtyFlags & 0x3L) != 0) {
            if (!gradeBodyNotNull) {
                gradeVisible = false;
            }
            if (!mobileNotNull) {
                phoneNumVisible = false;
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(gradeVisible) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(phoneNumVisible) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            // Example: a found grade with a non-empty desc and an empty mobile give gradeView
            // VISIBLE and phoneNumView GONE.
            mGradeVisibilityInt4 = ((gradeVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            mPhoneNumViewVisibilityInt4 = ((phoneNumVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        else {
            // Without a change bit both results drop to false, but no view is written in that
            // case.
            phoneNumVisible = false;
            gradeVisible = false;
        }

        // the divider is only shown when both the grade and the phone number are shown
        int mLineViewVisibilityInt4 = 0;
        if ((dirtyFlags & 0x3L) != 0) {
            // phoneNumVisible is reused as the divider's result; clearing it when the grade is
            // hidden leaves it true only when both were true.
            if (!gradeVisible) {
                phoneNumVisible = false;
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(phoneNumVisible) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            mLineViewVisibilityInt4 = ((phoneNumVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // All views are written together, so a new item replaces every text, image, visibility and
        // click handler at once.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.gradeView, itemsGradeBodyDesc);
            this.gradeView.setVisibility(mGradeVisibilityInt4);
            // The placeholder drawable is resolved through AppCompatResources from ivAvatar's own
            // context on each bind.
            ImageLoaderHelper.loadImageBinding(this.ivAvatar, avatarUrl, AppCompatResources.getDrawable(this.ivAvatar.getContext(), R.drawable.avatar_default_icon), 0.0f, false);
            this.lineView.setVisibility(mLineViewVisibilityInt4);
            // Tapping the container kept as mboundView1 calls onUserInfoClick on the item.
            ViewBindingAdapters.setOnClick(this.mboundView1, itemsUserInfoClickListeProfileJavaLangObjectJavaLangObject, false);
            TextViewBindingAdapter.setText(this.nameView, displayName);
            TextViewBindingAdapter.setText(this.phoneNumView, itemsPhoneNumber);
            this.phoneNumView.setVisibility(mPhoneNumViewVisibilityInt4);
            // settingView calls onSettingClick and switchChildLayout calls onSwitchChildClick; the
            // switch icon is also hidden when the item reports no more children.
            ViewBindingAdapters.setOnClick(this.settingView, itemsSettingClickListenerProfileJavaLangObjectJavaLangObject, false);
            this.switchChildLayout.setVisibility(mSwitchChildVisibilityInt);
            ViewBindingAdapters.setOnClick(this.switchChildLayout, itemsSwitchChildClickListeProfileJavaLangObjectJavaLangObject, false);
        }
        // Only a full refresh sets the fake bold style, so it is applied on the first bind and
        // after invalidateAll, not on each item change.
        if ((dirtyFlags & 0x2L) != 0) {
            this.nameView.setTvIsFakeBold(true);
        }
    }
    // Listener Stub Implementations
    public static class InfoClickListenerE implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel.MineInfoItem value;
        /**
         * The stub keeps the latest item and returns null for a null item, so no listener is
         * installed and onClick never runs against a null value.
         */
        public InfoClickListenerE setValue(com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel.MineInfoItem value) {
            this.value = value;
            return value == null ? null : this;        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view unchanged to the item's user info handler.
            this.value.onUserInfoClick(arg0); 
        }
    }
    /**
     * Same rules as InfoClickListenerE, forwarding to onSettingClick.
     */
    public static class InfoClickListenerF implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel.MineInfoItem value;
        public InfoClickListenerF setValue(com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel.MineInfoItem value) {
            this.value = value;
            return value == null ? null : this;        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSettingClick(arg0); 
        }
    }
    /**
     * Same rules as InfoClickListenerE, forwarding to onSwitchChildClick.
     */
    public static class InfoClickListenerG implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel.MineInfoItem value;
        public InfoClickListenerG setValue(com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel.MineInfoItem value) {
            this.value = value;
            return value == null ? null : this;        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSwitchChildClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: mineInfoItem
        0x2L: invalidate all
        0x4L / 0x8L: hasMoreChildren false / true
        0x10L / 0x20L: avatar == null false / true
        0x40L / 0x80L: line view visible false / true
        0x100L, 0x400L / 0x200L, 0x800L: grade view visible false / true
        0x1000L / 0x2000L: gradeBody != null false / true
        0x4000L / 0x8000L: phone number view visible false / true
        0x10000L / 0x20000L: mobile != null false / true
    flag mapping end*/
}
