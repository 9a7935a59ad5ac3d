/*
 * Binds one message-type list row to a holder: the holder's message-type data supplies the avatar
 * icon, the title, a count badge, the visibility of the plain view at index 4, and the row's
 * activated state. setHolder and invalidateAll only raise bits in mDirtyFlags and ask for a
 * rebind. executeBindings later takes and clears those bits under the lock, derives the display
 * values, and writes them to the views when bit 0x1 or 0x2 was set. A single ItemClickListener is
 * kept and repointed at the current holder, so a click on the row reaches holder.onSelectItem.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemMessageTypelistLandBindingImpl extends ItemMessageTypelistLandBinding  {

    /**
     * Both tables stay null because the layout has no included layouts and no views that are
     * mapped by id only.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final View mboundView4;
    /**
     * Created on the first bind with a non-null holder and reused afterwards; each bind only
     * repoints it at the current holder.
     */
    private ItemClickListener mHolderOnSelectItemAndroidViewViewOnClickListener;

    public ItemMessageTypelistLandBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 sizes the array of tagged views, indexed 0 to 4, that the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemMessageTypelistLandBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array index decides which view becomes which field: 1 is the avatar, 0 the row
        // layout, 2 the tip and 3 the title. Index 4 is kept privately as mboundView4. The 0 means
        // no observable fields are tracked, which is why onFieldChange can return false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // The tags were only needed to find the views while mapping, so they are cleared once each
        // view is held in a field.
        this.itemAvatar.setTag(null);
        this.itemLayout.setTag(null);
        this.itemTip.setTag(null);
        this.itemTitle.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // The first pass runs with a null holder, so every view starts from the default values
        // worked out in executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any pending bits are replaced by 0x2. 0x2
                // passes every 0x3 check in executeBindings, so the next pass rewrites all views.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This stays true from setHolder or invalidateAll until executeBindings zeroes the
            // field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 117 is the same id that setHolder passes to notifyPropertyChanged. Any other id is
        // refused by returning false, and the binding is left unchanged.
        if (117 == variableId) {
            // The cast throws ClassCastException if the object for id 117 is not a
            // MessageTypeListItemHolder.
            setHolder((com.sybenor.sybenor.message.view.adapter.MessageTypeListItemHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHolder(@Nullable com.sybenor.sybenor.message.view.adapter.MessageTypeListItemHolder Holder) {
        this.holder = Holder;
        // The bit is raised under the same lock that executeBindings uses to read and clear it, so
        // a holder set during a pass leaves a bit behind and causes another pass.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of the holder property are told of the change here. requestRebind only
        // schedules executeBindings and does not run it now.
        notifyPropertyChanged(117);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is no change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared together, so anything that changes while the views
            // are written raises fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sybenor.sybenor.message.view.adapter.MessageTypeListItemHolder holder = this.holder;
        com.sybenor.sybenor.message.model.data.MessageTypeListRespData.Info holderMessageTypeData = null;
        ItemClickListener holderOnSelectItemAndroidViewViewOnClickListener = null;
        java.lang.String holderMessageTypeDataName = null;
        boolean holderMessageTypeDataIsLast = false;
        java.lang.String holderMessageTypeDataIcon = null;
        int holderMessageTypeDataCount = 0;
        boolean holderMessageTypeDataSelected = false;
        int holderMessageTypeDataIsLastVisibility = 0;
        boolean holderMessageTypeDataCountOver99 = false;
        boolean holderMessageTypeDataCountOver0 = false;
        int holderMessageTypeDataCountOver0Visibility = 0;
        java.lang.String holderMessageTypeDataCountText = null;
        java.lang.String itemTipText = null;

        // Bit 0x1 (new holder) and bit 0x2 (invalidateAll) take the same path. With a null holder,
        // every read below is skipped. Name and icon stay null, the count stays 0, isLast is false
        // so view 4 is VISIBLE, and the count is not above 0 so the tip is GONE while its text
        // becomes "0".
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null holder no listener is taken, and setOnClick receives null for the
                // row.
                if (holder != null) {
                    // read holder.messageTypeData
                    holderMessageTypeData = holder.getMessageTypeData();
                    // read (holder) != null
                    // read holder.onSelectItem(_)
                    holderOnSelectItemAndroidViewViewOnClickListener = (((mHolderOnSelectItemAndroidViewViewOnClickListener == null) ? (mHolderOnSelectItemAndroidViewViewOnClickListener = new ItemClickListener()) : mHolderOnSelectItemAndroidViewViewOnClickListener).setValue(holder));
                }


                // A holder whose message-type data is null leaves the same defaults as a null
                // holder, but its listener is still set.
                if (holderMessageTypeData != null) {
                    // read holder.messageTypeData.name
                    holderMessageTypeDataName = holderMessageTypeData.name;
                    // read holder.messageTypeData.isLast
                    holderMessageTypeDataIsLast = holderMessageTypeData.isLast;
                    // read holder.messageTypeData.icon
                    holderMessageTypeDataIcon = holderMessageTypeData.icon;
                    // read holder.messageTypeData.count
                    holderMessageTypeDataCount = holderMessageTypeData.count;
                    // read holder.messageTypeData.selected
                    holderMessageTypeDataSelected = holderMessageTypeData.selected;
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(holderMessageTypeDataIsLast) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read holder.messageTypeData.isLast ? GONE : VISIBLE
                holderMessageTypeDataIsLastVisibility = ((holderMessageTypeDataIsLast) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read (holder.messageTypeData.count) > (99)
                holderMessageTypeDataCountOver99 = (holderMessageTypeDataCount) > (99);
                // read (holder.messageTypeData.count) > (0)
                holderMessageTypeDataCountOver0 = (holderMessageTypeDataCount) > (0);
            if((dirtyFlags & 0x3L) != 0) {
                // Bit 0x40 marks a count of 99 or less, the only case in which the plain number
                // text is built below.
                if(holderMessageTypeDataCountOver99) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(holderMessageTypeDataCountOver0) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read (holder.messageTypeData.count) > (0) ? VISIBLE : GONE
                holderMessageTypeDataCountOver0Visibility = ((holderMessageTypeDataCountOver0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The number is only turned into text when it will be shown as is. For example, a count of
        // 42 gives "42", and a count of 150 skips this step because the tip shows "99+".
        if ((dirtyFlags & 0x40L) != 0) {
                // read String.valueOf(holder.messageTypeData.count)
                holderMessageTypeDataCountText = java.lang.String.valueOf(holderMessageTypeDataCount);
        }

        // For example, count 100 gives "99+", count 99 gives "99", and count 0 gives "0", which
        // stays hidden because the tip is GONE when the count is not above 0.
        if ((dirtyFlags & 0x3L) != 0) {
                // read (holder.messageTypeData.count) > (99) ? "99+" : String.valueOf(holder.messageTypeData.count)
                itemTipText = ((holderMessageTypeDataCountOver99) ? ("99+") : (holderMessageTypeDataCountText));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // The icon string, which may be null, is handed to the image loader for the avatar
            // view together with fixed extra arguments.
            com.sybenor.sybenor.common.imageloader.ImageLoaderHelper.loadImageBinding(this.itemAvatar, holderMessageTypeDataIcon, null, 0.0f, false);
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.itemLayout, holderOnSelectItemAndroidViewViewOnClickListener, false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTip, itemTipText);
            // The badge is shown only for counts above 0, so zero and negative counts hide it.
            this.itemTip.setVisibility(holderMessageTypeDataCountOver0Visibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTitle, holderMessageTypeDataName);
            // The last row in the list hides view 4, and every other row shows it.
            this.mboundView4.setVisibility(holderMessageTypeDataIsLastVisibility);
            // setActivated is only called when the build SDK is 11 or later. It shows the item's
            // selected flag as the row's activated state.
            if(getBuildSdkInt() >= 11) {
                this.itemLayout.setActivated(holderMessageTypeDataSelected);
            }
        }
    }
    // Listener Stub Implementations
    public static class ItemClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.message.view.adapter.MessageTypeListItemHolder value;
        /**
         * Returning null for a null holder makes the caller pass no listener to the view, while
         * this object is still kept for reuse.
         */
        public ItemClickListener setValue(com.sybenor.sybenor.message.view.adapter.MessageTypeListItemHolder value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The holder is never null here, because a listener is only handed to a view when
            // setValue returned this object, which it does only for a non-null holder.
            this.value.onSelectItem(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): holder
        flag 1 (0x2L): null
        flag 2 (0x4L): (holder.messageTypeData.count) > (0) is false
        flag 3 (0x8L): (holder.messageTypeData.count) > (0) is true
        flag 4 (0x10L): holder.messageTypeData.isLast is false
        flag 5 (0x20L): holder.messageTypeData.isLast is true
        flag 6 (0x40L): (holder.messageTypeData.count) > (99) is false
        flag 7 (0x80L): (holder.messageTypeData.count) > (99) is true
    flag mapping end*/
}
