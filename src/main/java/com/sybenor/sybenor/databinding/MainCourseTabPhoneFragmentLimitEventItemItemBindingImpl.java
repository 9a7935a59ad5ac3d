/*
 * Implements the tile binding with a two-bit dirty mask: setItem sets 0x1 and invalidateAll sets
 * 0x2. executeBindings takes and clears the mask under the lock. If either bit is set, it loads
 * the tile's image URL into the image view and attaches a reused click listener to the root
 * layout. Nothing is observed, so only a new item or a full invalidation causes a rebind.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;
import com.sybenor.sybenor.course.model.MainCourseTabData;
import com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel;

public class MainCourseTabPhoneFragmentLimitEventItemItemBindingImpl extends MainCourseTabPhoneFragmentLimitEventItemItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no includes and no id-only views, every slot is found by view tags, which the
        // constructor clears after mapping.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private ItemClickListener mItemClickListener;

    public MainCourseTabPhoneFragmentLimitEventItemItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 slots: the root layout at 0 and the image view at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private MainCourseTabPhoneFragmentLimitEventItemItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            );
        this.imageView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside the 0x3 test, so the first pass binds the image and listener.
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
        // Only variable id 23 belongs to this layout; any other id returns false.
        if (23 == variableId) {
            setItem((com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabLimitEventItem.MainCourseTabLimitEventItemItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabLimitEventItem.MainCourseTabLimitEventItemItem Item) {
        // The field is set before the bit, so the rebind that follows sees the new item.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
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
            // The mask is cleared under the lock so that a setItem during binding schedules
            // another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MainCourseTabFragmentViewModel.MainCourseTabLimitEventItem.MainCourseTabLimitEventItemItem item = mItem;
        String imgUrl = null;
        ItemClickListener clickListener = null;
        MainCourseTabData.LimitEventData.Item itemData = null;

        if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    // Created lazily once and reused on every later rebind, with only its target
                    // item replaced.
                    if (mItemClickListener == null) {
                        mItemClickListener = new ItemClickListener();
                    }
                    // read mItemClickListener.setItem(item)
                    clickListener = mItemClickListener.setItem(item);
                    // read item.item
                    itemData = item.getMData();
                }

                // If the item or its data is null, imgUrl stays null and that null is still passed
                // to the image loader.
                if (itemData != null) {
                    // read item.item.getImgUrl()
                    imgUrl = itemData.getImgUrl();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ImageLoaderHelper.loadImageBinding(this.imageView, imgUrl, null, 0.0f, false);
            // clickListener is null when the item is null, because ItemClickListener.setItem
            // returns null for a null item.
            ViewBindingAdapters.setOnClick(this.mboundView0, clickListener, false);
        }
    }
    // Listener Stub Implementations
    public static class ItemClickListener implements View.OnClickListener {
        private MainCourseTabFragmentViewModel.MainCourseTabLimitEventItem.MainCourseTabLimitEventItemItem value;
        public ItemClickListener setItem(MainCourseTabFragmentViewModel.MainCourseTabLimitEventItem.MainCourseTabLimitEventItemItem value) {
            this.value = value;
            // The null return lets the caller pass no listener at all instead of one that points
            // at a null item.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // The clicked view is passed through to the item's onItemClick.
            this.value.onItemClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: item set
        0x2L: full rebind
    flag mapping end*/
}
