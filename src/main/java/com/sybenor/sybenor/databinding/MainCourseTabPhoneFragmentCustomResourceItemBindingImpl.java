/*
 * Binds one custom resource item to its layout. The image view shows the image url of the item's
 * data LiveData, and a tap on the root layout calls the item's onItemClick. setCustomResourceItem,
 * a LiveData value change reported through onFieldChange, and invalidateAll each set a bit in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears those bits under the
 * object lock and updates only the views whose inputs are dirty. The data LiveData is observed
 * through local slot 0, which is re-registered on each pass that reads it.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class MainCourseTabPhoneFragmentCustomResourceItemBindingImpl extends MainCourseTabPhoneFragmentCustomResourceItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private MainCourseTabPhoneFragmentCustomResourceItemBindingImpl.CustomResourceClickListener mCustomResourceClickListener;

    public MainCourseTabPhoneFragmentCustomResourceItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the layout's views into a two-element array: index 0 is the root layout and
        // index 1 the image view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private MainCourseTabPhoneFragmentCustomResourceItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, slot 0, for the item's data LiveData.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            );
        // The views' layout tags were only needed to locate them in mapBindings, so they are reset
        // to null.
        this.imageView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass so the views reflect the current item, which may still
        // be null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the all-ones starting value; flag 2 alone
                // makes both masks in executeBindings match.
                mDirtyFlags = 0x4L;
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
        // Only the id this class notifies in setCustomResourceItem is accepted; any other id
        // returns false and changes nothing.
        if (19 == variableId) {
            setCustomResourceItem((com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabCustomResourceItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCustomResourceItem(@Nullable com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabCustomResourceItem CustomResourceItem) {
        this.mCustomResourceItem = CustomResourceItem;
        synchronized(this) {
            // Flag 1 marks both the image and the click listener for update.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the single LiveData registered in executeBindings; other slots report
                // no change.
                return onItemChanged((androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.CustomResourceData>) object, fieldId);
        }
        return false;
    }
    private boolean onItemChanged(androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.CustomResourceData> Item, int fieldId) {
        switch (fieldId) {
            // 0: the whole observed value changed
            case 0: {
                synchronized(this) {
                        // For a data change only 0x1 is set. In executeBindings, 0x1 & 0x7 reloads
                        // the image, while 0x1 & 0x6 is zero, so the click listener is left alone.
                        mDirtyFlags |= 0x1L;
                }
                // Returning true tells the base class that a rebind is needed.
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the same lock the setters use. A change arriving
        // during this pass therefore sets fresh bits and causes another pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String customResourceItemItemGetValueImgUrl = null;
        com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabCustomResourceItem customResourceItem = mCustomResourceItem;
        androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.CustomResourceData> customResourceItemItem = null;
        com.sybenor.sybenor.course.model.MainCourseTabData.CustomResourceData customResourceItemItemGetValue = null;
        com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentCustomResourceItemBindingImpl.CustomResourceClickListener customResourceItemOnItemClick = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (customResourceItem != null) {
                    // read CustomResourceItem.item
                    customResourceItemItem = customResourceItem.getData();
                }
                // Points slot 0 at the current data LiveData so that a later value change reaches
                // onFieldChange; when the item or its LiveData is null, nothing is observed.
                updateLiveDataRegistration(0, customResourceItemItem);


                if (customResourceItemItem != null) {
                    // read CustomResourceItem.item.getValue()
                    customResourceItemItemGetValue = customResourceItemItem.getValue();
                }


                if (customResourceItemItemGetValue != null) {
                    // read CustomResourceItem.item.getValue().imgUrl
                    customResourceItemItemGetValueImgUrl = customResourceItemItemGetValue.getImgUrl();
                }
            // The listener depends only on the item itself, so it is refreshed for flag 1 or flag
            // 2 but not for a data change.
            if ((dirtyFlags & 0x6L) != 0) {



                    if (customResourceItem != null) {
                        // read CustomResourceItem::onItemClick
                        customResourceItemOnItemClick = (((mCustomResourceClickListener == null) ? (mCustomResourceClickListener = new com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentCustomResourceItemBindingImpl.CustomResourceClickListener()) : mCustomResourceClickListener).setValue(customResourceItem));
                    }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // A null url is passed when the item, its LiveData or its value is missing, and no
            // placeholder drawable is given.
            com.sybenor.sybenor.common.imageloader.ImageLoaderHelper.loadImageBinding(this.imageView, customResourceItemItemGetValueImgUrl, null, 0.0f, false);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The listener passed here is null when no item is set.
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.mboundView0, customResourceItemOnItemClick, false);
        }
    }
    // Listener Stub Implementations
    public static class CustomResourceClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabCustomResourceItem value;
        public CustomResourceClickListener setValue(com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabCustomResourceItem value) {
            this.value = value;
            // Returns null for a null item, so executeBindings hands on null instead of a listener
            // whose onClick would need a value.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onItemClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): CustomResourceItem.item
        flag 1 (0x2L): customResourceItem
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
