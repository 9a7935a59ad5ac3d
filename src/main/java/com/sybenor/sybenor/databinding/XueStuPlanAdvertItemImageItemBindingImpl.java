/*
 * Binds one StudyPlanAdvertItemImageItem to a single image: the url from the item's adInfo is
 * loaded into adImage, and clicks on the image go to the item's onItemClick. setImageItem stores
 * the item and sets bit 0x1, and invalidateAll sets bit 0x2. executeBindings takes and clears both
 * bits under the binding's lock and does the same work for either. One ImageItemClickHandler is
 * created lazily, kept in mImageItemClickHandler and repointed at the current item on every pass.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class XueStuPlanAdvertItemImageItemBindingImpl extends XueStuPlanAdvertItemImageItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // variables
    @Nullable
    private com.sybenor.sybenor.databinding.XueStuPlanAdvertItemImageItemBindingImpl.ImageItemClickHandler mImageItemClickHandler;

    public XueStuPlanAdvertItemImageItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Only 1 view is mapped: the image at index 0, which is also the root, so there is no
        // separate root field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private XueStuPlanAdvertItemImageItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[0]
            );
        this.adImage.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which runs with a null item unless one is set before it
        // executes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 is enough, since the pass checks the mask 0x3 and does all its
                // work for it.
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
        // 105 must match the id given to notifyPropertyChanged in setImageItem; other ids return
        // false.
        if (105 == variableId) {
            setImageItem((com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanAdvertItem.StudyPlanAdvertItemImageItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setImageItem(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanAdvertItem.StudyPlanAdvertItemImageItem ImageItem) {
        this.mImageItem = ImageItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(105);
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
            // Taken and cleared together under the lock, so a concurrent setImageItem's bit is
            // kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanAdvertItem.StudyPlanAdvertItemImageItem ImageItem = mImageItem;
        com.sybenor.sybenor.databinding.XueStuPlanAdvertItemImageItemBindingImpl.ImageItemClickHandler ImageItemClickView = null;
        com.sybenor.sybenor.course.positionad.AdvertData.BeList.AdInfo ImageItemA = null;
        java.lang.String ImageItemAMaterialUrl = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null item leaves the handler unused, so a null listener and a null url are
                // passed on below.
                if (ImageItem != null) {
                    // read imageItem::click
                    ImageItemClickView = (((mImageItemClickHandler == null) ? (mImageItemClickHandler = new ImageItemClickHandler()) : mImageItemClickHandler).setImageItem(ImageItem));
                    // read imageItem.adInfo
                    ImageItemA = ImageItem.getAdInfo();
                }

                // A null adInfo leaves the url null.
                if (ImageItemA != null) {
                    // read imageItem.adInfo.getMaterialUrl()
                    ImageItemAMaterialUrl = ImageItemA.getMaterialUrl();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The url, possibly null, goes to ImageLoaderHelper with the fixed arguments null, 8f
            // and false.
            com.sybenor.sybenor.common.imageloader.ImageLoaderHelper.loadImageBinding(this.adImage,ImageItemAMaterialUrl, null, 8f, false);
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.adImage, ImageItemClickView, false);
        }
    }
    // Listener Stub Implementations
    public static class ImageItemClickHandler implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanAdvertItem.StudyPlanAdvertItemImageItem imageItem;
        /**
         * Returns null for a null item so no listener is handed out; otherwise returns itself for
         * chaining.
         */
        public ImageItemClickHandler setImageItem(com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanAdvertItem.StudyPlanAdvertItemImageItem imageItem) {
            this.imageItem = imageItem;
            return (imageItem == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Only reached through a listener handed out for a non-null item; the clicked view is
            // passed on.
            this.imageItem.onItemClick(arg0);
        }
    }
    // dirty flag: 0x1L imageItem changed, 0x2L full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
