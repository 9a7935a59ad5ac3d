/*
 * Completes the item_message_list binding for one message row. It gathers seven views into a slot
 * array, and setItem with a MessageListItemHolder sets a dirty flag and requests a rebind.
 * executeBindings reads the holder's MessageData and sets the title, message, extra text and
 * formatted time. It also shows or hides the image according to its URL, routes clicks on the root
 * layout through one reused HolderClickListener, and marks the row activated when status is 0. The
 * flags are guarded by the object's lock, and the constructor invalidates everything so that a
 * first pass always runs.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public class ItemMessageListBindingImpl extends ItemMessageListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the divider line is placed by id, at slot 6. The other views come from their
        // binding positions 0 to 5.
        sViewsWithIds.put(R.id.line, 6);
    }

    /**
     * One listener per binding. It is created on the first pass that has a non-null item and is
     * reused on later passes.
     */
    private HolderClickListener listener;

    public ItemMessageListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the array size: the root layout at slot 0 and the six child views at slots 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemMessageListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.view.View) bindings[6]
            );
        // line has no binding, so its tag is left alone. The other views have their tags cleared,
        // and setRootTag marks the root for later bind calls.
        this.content.setTag(null);
        this.img.setTag(null);
        this.layout.setTag(null);
        this.time.setTag(null);
        this.title.setTag(null);
        this.triggerText.setTag(null);
        setRootTag(root);
        // Schedules the first pass while mItem is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with bit 1, which the 0x3 mask in the pass handles just
                // like an item change.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero flag, including the initial all-ones value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 117 is the item variable's id here. Other ids return false with no change, and a value
        // of the wrong type throws a ClassCastException at the cast.
        if (117 == variableId) {
            setItem((com.sybenor.sybenor.message.view.adapter.MessageListItemHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.sybenor.sybenor.message.view.adapter.MessageListItemHolder Item) {
        // The holder is stored before bit 0 is set, so the requested pass reads it. Setting the
        // same holder again still rebinds the whole row.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(117);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change report is ignored and false is
        // returned.
        switch (localFieldId) {
            default:
                break;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock lets a setItem that arrives during the
            // pass schedule a fresh pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sybenor.sybenor.message.view.adapter.MessageListItemHolder item = mItem;
        java.lang.String itemMessageDataCreateDatetime = null;
        HolderClickListener itemListener = null;
        com.sybenor.sybenor.message.model.data.MessageListRespData.Message.MessageData messageData = null;
        int messageDataStatus = 0;
        int visibilityItemMessageDataPicUrlString0ViewVISIBLEViewGONE = 0;
        java.lang.String itemMessageDataMessage = null;
        java.lang.String messageDataTitle = null;
        boolean messageDataStatusPositive = false;
        java.lang.String itemMessageDataExtra = null;
        java.lang.String itemMessageDataCreateDatetimeMessageUtilsFormatTimestampSlashItemMessageDataCreateDatetime = null;
        java.lang.String itemMessageDataPicUrl = null;
        boolean itemMessageDataPicUrlIsEmpty = false;

        // A null item or null messageData leaves every text null, status 0 and the listener null.
        // The row then shows empty texts, has no listener and is activated, and img stays visible
        // because a null URL is not treated as empty.
        if ((dirtyFlags & 0x3L) != 0) {


                if (item != null) {
                    // the click listener is created once and rebound to the current holder
                    if (this.listener == null) {
                        this.listener = new HolderClickListener();
                    }
                    // withHolder swaps in the current holder on every pass, so a click reaches the
                    // holder bound most recently. Inside this null check it always returns the
                    // listener itself.
                    itemListener = this.listener.withHolder(item);
                    // read item.messageData
                    messageData = item.getMessageData();
                }


                // read item != null ? item.messageData.message : null
                itemMessageDataMessage = (messageData != null) 
                    ? messageData.message : null;
                // read item != null ? item.messageData.title : null
                messageDataTitle = (messageData != null) 
                    ? messageData.getTitle() : null;
                // read item != null ? item.messageData.extra : null
                itemMessageDataExtra = (messageData != null) 
                    ? messageData.extra : null;
                // read item != null ? item.messageData.createDatetime : null
                itemMessageDataCreateDatetime = (messageData != null) 
                    ? messageData.createDatetime : null;
                // read item != null ? item.messageData.picUrl : null
                itemMessageDataPicUrl = (messageData != null) 
                    ? messageData.getPicUrl() : null;
                // read item != null ? item.messageData.status : 0
                messageDataStatus = (messageData != null) 
                    ? messageData.status : 0;


                // read com.sybenor.sybenor.utils.DateUtils.formatTimestampSlash(item != null ? item.messageData.createDatetime : null)
                itemMessageDataCreateDatetimeMessageUtilsFormatTimestampSlashItemMessageDataCreateDatetime = com.sybenor.sybenor.utils.DateUtils.formatTimestampSlash(itemMessageDataCreateDatetime);


                // read (item != null ? item.messageData.status : 0) == 0
                messageDataStatusPositive = (messageDataStatus) == (0);
                // read (item != null ? item.messageData.picUrl : null).isEmpty()
                itemMessageDataPicUrlIsEmpty = (itemMessageDataPicUrl) != null ? ((itemMessageDataPicUrl).isEmpty()) : (false);
            if((dirtyFlags & 0x3L) != 0) {
                    if(itemMessageDataPicUrlIsEmpty) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
            }


                // read !(item != null ? item.messageData.picUrl : null).isEmpty() ? View.VISIBLE : View.GONE
                visibilityItemMessageDataPicUrlString0ViewVISIBLEViewGONE = (itemMessageDataPicUrlIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
        }
        // Both flag bits reach this block, so every view in the row is rewritten on each pass.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.content, itemMessageDataMessage);
            // Only an empty string hides the image. picUrl "" gives GONE, while a non-empty URL or
            // null gives VISIBLE.
            this.img.setVisibility(visibilityItemMessageDataPicUrlString0ViewVISIBLEViewGONE);
            // The load is requested with the same URL whether img is shown or hidden, so it is
            // also called with null or empty URLs.
            com.sybenor.sybenor.common.imageloader.ImageLoaderHelper.loadImageBinding(this.img, itemMessageDataPicUrl, null, 8.0f, false);
            // itemListener is null when there is no item, so the layout then gets no holder to
            // forward clicks to.
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.layout, itemListener, false);
            // createDatetime is passed to DateUtils.formatTimestampSlash as it is, including null
            // when there is no message.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.time, itemMessageDataCreateDatetimeMessageUtilsFormatTimestampSlashItemMessageDataCreateDatetime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, messageDataTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.triggerText, itemMessageDataExtra);
            // setActivated runs only on API level 11 and later. The row is activated exactly when
            // status equals 0, so a missing message, which defaults to status 0, also activates
            // it.
            if (getBuildSdkInt() >= 11) {
                this.layout.setActivated(messageDataStatusPositive);
            }
        }
    }
    /**
     * Starts with every bit set, then is replaced by 0x2 when the constructor calls invalidateAll.
     * The bits are listed below.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
    public static class HolderClickListener implements android.view.View.OnClickListener{
        /**
         * Row holder set by the most recent withHolder call. It is null until that first call.
         */
        private com.sybenor.sybenor.message.view.adapter.MessageListItemHolder holder;
        public HolderClickListener withHolder(com.sybenor.sybenor.message.view.adapter.MessageListItemHolder value) {
            this.holder = value;
            // Returning null for a null holder gives the caller no listener at all, rather than
            // one whose holder is null.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the holder. This relies on withHolder having been
            // called first with a non-null holder.
            this.holder.onItemClick(arg0);
        }
    }
}
