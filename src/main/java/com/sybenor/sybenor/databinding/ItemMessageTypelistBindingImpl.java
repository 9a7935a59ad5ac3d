/*
 * Binds one message type row from a MessageTypeListItemHolder. It maps five views and keeps the
 * root and a separator as private fields. executeBindings turns the holder's
 * MessageTypeListRespData.Info into the icon, title, unread-count tip and separator visibility.
 * setHolder and invalidateAll only set dirty bits and request a rebind, and executeBindings later
 * snapshots and clears those bits under the lock. Clicks on the root go through one reused
 * TypeListClickListener to the holder's onOpenDetail.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.message.view.adapter.MessageTypeListItemHolder;

public class ItemMessageTypelistBindingImpl extends ItemMessageTypelistBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view needs an id-based slot. All five views are located through the layout, matching
        // the count 5 given to mapBindings.
        sViewsWithIds = null;
    }
    /**
     * Slot 0, the row root. It receives the click listener.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Slot 4, the separator. It is hidden for the item whose isLast is true.
     */
    @NonNull
    private final android.view.View mboundView4;
    private ItemMessageTypelistBindingImpl.TypeListClickListener clickListener;

    // dirty flags of pending bindings; -1 marks everything dirty
    private long mDirtyFlags = -1L;

    public ItemMessageTypelistBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemMessageTypelistBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.itemIcon.setTag(null);
        this.itemTip.setTag(null);
        this.itemTitle.setTag(null);
        // The root and the separator have no public field in the superclass, so this class holds
        // them and clears their tags itself.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Forces a first full write even before any holder is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 requests a full refresh. Any bit in the mask 0x3 makes executeBindings
                // rewrite every view.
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
        // 117 is the generated id of the holder variable
        if (117 == variableId) {
            setHolder((com.sybenor.sybenor.message.view.adapter.MessageTypeListItemHolder) variable);
        }
        else {
            // Any other variable id is rejected with false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHolder(@Nullable com.sybenor.sybenor.message.view.adapter.MessageTypeListItemHolder Holder) {
        this.holder = Holder;
        synchronized(this) {
            // Bit 0x1 records the new holder. The views change only on the rebind requested below.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(117);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot, then clear under the lock, so a concurrent setHolder sets its bit again
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sybenor.sybenor.message.model.data.MessageTypeListRespData.Info holderMessageTypeData = null;
        java.lang.String holderMessageTypeDataTitle = null;
        com.sybenor.sybenor.message.view.adapter.MessageTypeListItemHolder holder = this.holder;
        ItemMessageTypelistBindingImpl.TypeListClickListener holderOnOpenDetailAndroidx_databindingAdaptersViewBindingAdaptersOnClick = null;
        int messageTypeDataCount = 0;
        boolean messageTypeDataIsLast = false;
        boolean messageTypeDataCountGt99 = false;
        boolean messageTypeDataCountGt = false;
        int lineVisibility = 0;
        int tipVisibility = 0;
        java.lang.String tipText = null;
        java.lang.String messageTypeDataIcon = null;

        // With a null holder or null Info the defaults stand: title, icon and tip text are null,
        // count 0 hides the tip, and isLast false shows the separator.
        if ((dirtyFlags & 0x3L) != 0) {

                if (holder != null) {
                    // read com.sybenor.sybenor.message.view.adapter.MessageTypeListItemHolder.getMessageTypeData()
                    holderMessageTypeData = holder.getMessageTypeData();
                    // The listener is created once and reused. update returns null for a null
                    // holder, leaving the row without a click handler.
                    holderOnOpenDetailAndroidx_databindingAdaptersViewBindingAdaptersOnClick = ((clickListener == null) ? (clickListener = new ItemMessageTypelistBindingImpl.TypeListClickListener()) : clickListener).update(holder);
                }


                if (holderMessageTypeData != null) {
                    // read holder.messageTypeData.name
                    holderMessageTypeDataTitle = holderMessageTypeData.name;
                    // read holder.messageTypeData.isLast
                    messageTypeDataIsLast = holderMessageTypeData.isLast;
                    // read holder.messageTypeData.icon
                    messageTypeDataIcon = holderMessageTypeData.icon;
                    // read holder.messageTypeData.count
                    messageTypeDataCount = holderMessageTypeData.count;
                }
            // Bits 0x20 and 0x10 record whether the item is last.
            if((dirtyFlags & 0x3L) != 0) {
                if(messageTypeDataIsLast) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read holder.messageTypeData.isLast ? View.GONE : View.VISIBLE
                lineVisibility = ((messageTypeDataIsLast) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read holder.messageTypeData.count > 99
                messageTypeDataCountGt99 = (messageTypeDataCount) > (99);
                // read holder.messageTypeData.count > 0
                messageTypeDataCountGt = (messageTypeDataCount) > (0);
            // A count above 99 sets 0x80, otherwise 0x40. The 0x40 bit decides below whether the
            // plain number is formatted.
            if ((dirtyFlags & 0x3L) != 0) {
                if(messageTypeDataCountGt99) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // 0x8 is set for a positive count and 0x4 for zero or less.
            if((dirtyFlags & 0x3L) != 0) {
                if(messageTypeDataCountGt) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read holder.messageTypeData.count > 0 ? View.VISIBLE : View.GONE
                tipVisibility = ((messageTypeDataCountGt) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Counts up to 99 show the number itself. For example, count 42 gives "42", and count 0
        // gives "0", though the tip is then hidden.
        if ((dirtyFlags & 0x40L) != 0) {
                // read String.valueOf(holder.messageTypeData.count)
                tipText = java.lang.String.valueOf(messageTypeDataCount);
        }

        // Counts over 99 are capped in the text, for example 150 shows "99+". When neither 0x1 nor
        // 0x2 was set the text falls to null, but no view is written in that case.
        if ((dirtyFlags & 0x3L) != 0) {
                // read holder.messageTypeData.count > 99 ? "99+" : String.valueOf(holder.messageTypeData.count)
                if (messageTypeDataCountGt99) {
                        tipText = "99+";
                }
        }
        else {
                tipText = null;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Loads the Info icon URL with a 0.0f argument. The URL is null when there is no
            // holder or Info.
            com.sybenor.sybenor.common.imageloader.ImageLoaderHelper.loadImageBinding(this.itemIcon, messageTypeDataIcon, null, 0.0f, false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTip, tipText);
            // The tip shows only for a count above 0, so zero and negative counts both hide it.
            this.itemTip.setVisibility(tipVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTitle, holderMessageTypeDataTitle);
            // A click anywhere on the row goes to the reused listener and on to onOpenDetail.
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.mboundView0, holderOnOpenDetailAndroidx_databindingAdaptersViewBindingAdaptersOnClick, false);
            // isLast true gives GONE, so the final row draws no separator.
            this.mboundView4.setVisibility(lineVisibility);
        }
    }

    // Listener Stub Implementations
    public static class TypeListClickListener implements android.view.View.OnClickListener{
        private MessageTypeListItemHolder value;
        /**
         * Retargets this instance to the new holder. It returns null for a null holder so
         * setOnClick installs no handler.
         */
        public TypeListClickListener update(MessageTypeListItemHolder value) {
            this.value = value;
            return value == null ? null : this;        }
        @Override
        public void onClick(android.view.View arg0) {
            // Opens the detail of the holder stored by the latest update.
            this.value.onOpenDetail(arg0); 
        }
    }
}
