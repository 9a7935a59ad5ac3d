/*
 * Binds one resource row: an image loaded from the item's imgUrl, title and description texts, and
 * a click listener on the root layout that forwards clicks to the item's onItemClick. Nothing is
 * observed, so a rebind happens only when setItem or invalidateAll sets a dirty bit.
 * executeBindings then applies all four bindings together. One ItemClickListener is created on
 * first use and reused, with its target item swapped on each pass.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MainCourseTabPhoneFragmentManyResourceItemItemBindingImpl extends MainCourseTabPhoneFragmentManyResourceItemItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView descView;
    /**
     * Cached listener, created lazily in executeBindings and pointed at the current item on every
     * pass.
     */
    @Nullable
    private ItemClickListener itemClickKtUtilBindingAdaptersKtOnClickAndroidViewViewToKotlinUnitAndroidViewViewAndroidViewOnClickListener;
    // bit 0: item variable, bit 1: invalidate all
    private long mDirtyFlags = -1L;

    public MainCourseTabPhoneFragmentManyResourceItemItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four views are mapped by tag: 0 is the root layout, 1 the image, 2 the title, 3 the
        // description. Only the image and title go to the superclass, and the description stays
        // private here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MainCourseTabPhoneFragmentManyResourceItemItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields: the row reacts to a new item but not to changes inside it.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.imageView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.descView = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.descView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Starts with bit 1 set so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Both bits lead to the same full pass, so assigning 0x2 also covers a pending bit
                // 0.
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
        // 25 is the id for the item variable, and other ids return false. A value of the wrong
        // type throws ClassCastException at the cast.
        if (25 == variableId) {
            setItem((com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabManyResourceItem.MainCourseTabManyResourceItemItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabManyResourceItem.MainCourseTabManyResourceItemItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local field is observed, so there is never a field change to act on.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are taken and cleared under the lock, so a setItem that lands mid-pass gets a
            // pass of its own.
            mDirtyFlags = 0;
        }
        com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabManyResourceItem.MainCourseTabManyResourceItemItem item = mItem;
        java.lang.String itemDataTitle = null;
        java.lang.String itemDataImgUrl = null;
        java.lang.String itemDataDesc = null;
        ItemClickListener itemClickKtUtilBindingAdaptersKtOnClickAndroidViewViewToKotlinUnitAndroidViewViewAndroidViewOnClickListener = null;
        com.sybenor.sybenor.course.model.MainCourseTabData.ManyResourceData.Item itemData = null;

        // Either bit leads to the same reads, so every pass refreshes the image, click, title and
        // description at once.
        if ((dirtyFlags & 0x3L) != 0) {

                // The cached listener is built once, then setItem points it at this item. For a
                // non-null item setItem returns the listener itself, which becomes the local value
                // passed to setOnClick.
                if (item != null) {
                    // read item::onItemClick
                    itemClickKtUtilBindingAdaptersKtOnClickAndroidViewViewToKotlinUnitAndroidViewViewAndroidViewOnClickListener = (((this.itemClickKtUtilBindingAdaptersKtOnClickAndroidViewViewToKotlinUnitAndroidViewViewAndroidViewOnClickListener == null) ? (this.itemClickKtUtilBindingAdaptersKtOnClickAndroidViewViewToKotlinUnitAndroidViewViewAndroidViewOnClickListener = new ItemClickListener()) : this.itemClickKtUtilBindingAdaptersKtOnClickAndroidViewViewToKotlinUnitAndroidViewViewAndroidViewOnClickListener).setItem(item));
                    // read item.item
                    itemData = item.getMData();
                }

                if (itemData != null) {
                    // read item.item.imgUrl
                    itemDataImgUrl = itemData.getImgUrl();
                }
            if (item != null) {
                // read item.item
                itemData = item.getMData();
            }

                if (itemData != null) {
                    // read item.item.desc
                    itemDataDesc = itemData.getDesc();
                }
                if (itemData != null) {
                    // read item.item.title
                    itemDataTitle = itemData.getTitle();
                }
        }
        // Worked case: a null item leaves the url, title, description and listener all null. The
        // image loader then gets a null url, both texts are set to null, and setOnClick gets a
        // null listener.
        if ((dirtyFlags & 0x3L) != 0) {
            com.sybenor.sybenor.common.imageloader.ImageLoaderHelper.loadImageBinding(this.imageView, itemDataImgUrl, null, 0.0f, false);
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.rootLayout, itemClickKtUtilBindingAdaptersKtOnClickAndroidViewViewToKotlinUnitAndroidViewViewAndroidViewOnClickListener, false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descView, itemDataDesc);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, itemDataTitle);
        }
    }

    public static class ItemClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabManyResourceItem.MainCourseTabManyResourceItemItem value;
        public ItemClickListener setItem(com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabManyResourceItem.MainCourseTabManyResourceItemItem value) {
            this.value = value;
            // Returns null for a null item, so a caller passing the result on hands over no
            // listener rather than one with no target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // In executeBindings, setItem is only called with a non-null item, so the listener
            // handed out there always carries a target.
            this.value.onItemClick(arg0);
        }
    }
}
