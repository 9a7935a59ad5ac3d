/*
 * Turns one advert image item into a loaded image and a click handler on the layout's single view.
 * setItem marks a dirty bit and asks for a rebind. executeBindings later takes and clears the
 * flags under the object lock, reads the item's ad info and material URL, and pushes both the URL
 * and a reusable click listener onto the image view. invalidateAll forces the same pass even when
 * no item changed, so a new binding runs it once. The click listener is cached across rebinds and
 * pointed at the current item each time.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;
import com.sybenor.sybenor.course.positionad.AdvertData;
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel;

public class XueStuCalendarAdvertItemImageItemBindingImpl extends XueStuCalendarAdvertItemImageItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Created lazily on the first rebind with a non-null item and reused afterwards, so the view
     * keeps one listener instance whose target is swapped.
     */
    private AdItemClickListener mItemOnItemClickAndroidViewViewOnClickListener;
    // bit 0: item changed, bit 1: full rebind requested
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public XueStuCalendarAdvertItemImageItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the bound views into an array; with no includes and no id table,
        // the image view is expected at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private XueStuCalendarAdvertItemImageItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[0]
        );
        this.adImageView.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit so the first executeBindings loads the image and listener even
        // if setItem is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing drops a pending item bit, which does no harm because
            // executeBindings masks with 0x3 and runs the same work for either bit.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only this variable id is accepted; any other id returns false so the caller knows the
        // variable does not belong to this layout.
        if (70 == variableId) {
            setItem((StudyCourseCalendarFragmentViewModel.StudyCourseCalendarAdvertItem.StudyCalendarAdvertItemImageItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable StudyCourseCalendarFragmentViewModel.StudyCourseCalendarAdvertItem.StudyCalendarAdvertItemImageItem item) {
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are told first, and the views change only later when executeBindings runs, not
        // inside this call.
        notifyPropertyChanged(70);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding registers no observable fields (local field count 0), so no field change
        // ever needs handling.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the lock setItem uses means a setItem that arrives during
        // this pass leaves its bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String itemAdInfoMaterialUrl = null;
        StudyCourseCalendarFragmentViewModel.StudyCourseCalendarAdvertItem.StudyCalendarAdvertItemImageItem item = mItem;
        AdItemClickListener itemOnItemClickAndroidViewViewOnClickListener = null;
        AdvertData.BeList.AdInfo itemAdInfo = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // For a null item the URL and listener stay null, and those nulls are still passed on
            // below rather than skipped.
            if (item != null) {
                itemAdInfo = item.getAdInfo();

                if (mItemOnItemClickAndroidViewViewOnClickListener == null) {
                    mItemOnItemClickAndroidViewViewOnClickListener = new AdItemClickListener();
                }
                itemOnItemClickAndroidViewViewOnClickListener = mItemOnItemClickAndroidViewViewOnClickListener.setItem(item);
            }

            if (itemAdInfo != null) {
                itemAdInfoMaterialUrl = itemAdInfo.getMaterialUrl();
            }
        }
        // Example: after setItem the flags are 0x1, 0x1 & 0x3 is non-zero, so the image and
        // listener are both reapplied.
        if ((dirtyFlags & 0x3L) != 0) {
            ImageLoaderHelper.loadImageBinding(this.adImageView, itemAdInfoMaterialUrl, null, 8.0f, false);
            ViewBindingAdapters.setOnClick(this.adImageView, itemOnItemClickAndroidViewViewOnClickListener, false);
        }
    }

    // Forwards clicks to the bound item
    public static class AdItemClickListener implements android.view.View.OnClickListener{
        private StudyCourseCalendarFragmentViewModel.StudyCourseCalendarAdvertItem.StudyCalendarAdvertItemImageItem item;

        public AdItemClickListener setItem(StudyCourseCalendarFragmentViewModel.StudyCourseCalendarAdvertItem.StudyCalendarAdvertItemImageItem item) {
            this.item = item;
            // Returning null for a null item means no listener is handed on when there is nothing
            // to forward to.
            return item == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            item.onItemClick(arg0);
        }
    }
}
