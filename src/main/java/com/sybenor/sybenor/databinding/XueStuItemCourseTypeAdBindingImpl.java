/*
 * Concrete binding for the advert item. It records in a bitmask which variables have changed, and
 * on each rebind pass it pushes only the affected values into the views. A new holder installs a
 * click listener on the root ConstraintLayout, a new AdInfo reloads the image from its material
 * URL, and invalidateAll forces both. The setters only record state and request a rebind; the view
 * work happens later in executeBindings, which reads the mask and clears it.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;
import com.sybenor.sybenor.course.positionad.AdvertData;
import com.sybenor.sybenor.course.positionad.PositionAdHolder;

public class XueStuItemCourseTypeAdBindingImpl extends XueStuItemCourseTypeAdBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both are null because there are no included layouts and no id-only views, so mapBindings
        // finds the root and the image through binding tags alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // variables

    private long mDirtyFlags = -1L;
    public XueStuItemCourseTypeAdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: index 0 is the root layout and index 1 is the image view, matching the casts
        // in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private XueStuItemCourseTypeAdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            );
        // Clearing the tags used for the binding lookup leaves these views' tags free once mapping
        // is done.
        this.adImage.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first pass applies both the listener and the image even
        // if no variable has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the "all" bit, and both the 0x5 and 0x6 masks in executeBindings match
                // it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including the all bit set during construction,
            // until executeBindings clears the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 8 and 1 are the ones the two setters pass to notifyPropertyChanged; any other id
        // stores nothing and returns false.
        if (8 == variableId) {
            setPositionAdHolder((com.sybenor.sybenor.course.positionad.PositionAdHolder) variable);
        }
        else if (1 == variableId) {
            setAdInfo((com.sybenor.sybenor.course.positionad.AdvertData.BeList.AdInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPositionAdHolder(@Nullable PositionAdHolder PositionAdHolder) {

        this.mPositionAdHolder = PositionAdHolder;
        synchronized(this) {
            // OR-ing keeps bits set by earlier calls, so two setters called before one rebind both
            // take effect in that single pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setAdInfo(@Nullable AdvertData.BeList.AdInfo AdInfo) {


        this.mAdInfo = AdInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared under the lock, so a setter that runs while the
            // views update sets a new bit and gets its own pass instead of being lost.
            mDirtyFlags = 0;
        }
        PositionAdHolder positionAdHolder = mPositionAdHolder;
        java.lang.String imageUrlAdInfoMaterialUrl = null;
        AdvertData.BeList.AdInfo adInfo = mAdInfo;
        XueStuItemCourseTypeAdBindingImpl.AdClickListener oneMActivityCheckLoginKotlinAndroidViewViewOnClickListener = null;

        // 0x5 matches the holder bit or the all bit. Example: after only setAdInfo the flags are
        // 0x2; 0x2 & 0x5 is 0, so the listener is left as it is, while 0x2 & 0x6 is 0x2, so the
        // image reloads.
        if ((dirtyFlags & 0x5L) != 0) {
            // One listener object is reused across passes and pointed at the current holder; when
            // the holder is null the local stays null and the root receives a null listener.
            if (positionAdHolder != null) {
                // read positionAdHolder::onClick
                oneMActivityCheckLoginKotlinAndroidViewViewOnClickListener = (((mOneMActivityCheckLoginKotlinAndroidViewViewOnClickListener == null) ? (mOneMActivityCheckLoginKotlinAndroidViewViewOnClickListener = new XueStuItemCourseTypeAdBindingImpl.AdClickListener()) : mOneMActivityCheckLoginKotlinAndroidViewViewOnClickListener).setValue(positionAdHolder));
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                if (adInfo != null) {
                    // read adInfo.materialUrl
                    imageUrlAdInfoMaterialUrl = adInfo.getMaterialUrl();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // Runs whenever the holder bit or the all bit is set, so a holder that was cleared to
            // null is passed on as a null listener.
            ViewBindingAdapters.setOnClick(this.mboundView0, oneMActivityCheckLoginKotlinAndroidViewViewOnClickListener, false);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The URL is null whenever adInfo is null; the other arguments are the same for every
            // item.
            ImageLoaderHelper.loadImageBinding(this.adImage, imageUrlAdInfoMaterialUrl, null, 10f, false);
        }
    }
    // Listener Stub Implementations
    // callback listener
    public static class AdClickListener implements android.view.View.OnClickListener{
        private PositionAdHolder value;
        
        /**
         * Returns null for a null holder, so the caller installs no listener rather than one whose
         * onClick would have nothing to call.
         */
        public AdClickListener setValue(PositionAdHolder value) { this.value =value; return value==null?null:this;}
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to the holder from the last setValue; the binding installs this
            // listener only after setValue has returned it for a non-null holder.
            this.value.onClick(arg0); 
        }
    }
    /**
     * Created on the first pass that has a non-null holder, and kept for the life of the binding.
     */
    private  XueStuItemCourseTypeAdBindingImpl.AdClickListener mOneMActivityCheckLoginKotlinAndroidViewViewOnClickListener;
    /* flag mapping
        flag 0 (0x1L): positionAdHolder
        flag 1 (0x2L): adInfo
        flag 2 (0x4L): null
    flag mapping end*/
}
