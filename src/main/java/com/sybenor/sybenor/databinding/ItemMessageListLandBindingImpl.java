/*
 * Binds one landscape message row from a MessageListItemHolder. It maps seven views from the
 * inflated layout and tracks pending work in a long of dirty bits. setHolder and invalidateAll
 * only set bits and call requestRebind. The runtime later runs executeBindings, which snapshots
 * and clears the bits under the object lock and then reads the holder's message data. It writes
 * that data into text, image visibility, click handling and the activated state of the views. A
 * single MessageClickListener is reused across rebinds and forwards row clicks to the holder's
 * onItemClick.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.message.view.adapter.MessageListItemHolder;

public class ItemMessageListLandBindingImpl extends ItemMessageListLandBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // mapBindings fills 7 slots. Slot 6 is reserved for the view with id line, and slots 0 to
        // 5 hold the bound views in the order the constructor casts them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line, 6);
    }
    /**
     * Created lazily on the first bind with a non-null holder and then reused. update only swaps
     * the holder it forwards to.
     */
    private ItemMessageListLandBindingImpl.MessageClickListener clickListener;

    // dirty flags of pending bindings; -1 marks everything dirty
    private long mDirtyFlags = -1L;

    public ItemMessageListLandBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the root once to collect the 7 views into an array, which the private constructor
        // casts into the superclass fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemMessageListLandBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.view.View) bindings[6]
            );
        // Clears the tags through which the bound views were located in the layout.
        this.messageContent.setTag(null);
        this.messageImg.setTag(null);
        this.messageLayout.setTag(null);
        this.messageTime.setTag(null);
        this.messageTitle.setTag(null);
        this.messageTriggerText.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings writes every view, even before a
        // holder is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-refresh bit. It replaces the flags instead of ORing, but
                // executeBindings tests the mask 0x3, so any set bit triggers the same complete
                // write.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setHolder or invalidateAll until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stays false for any id other than the holder's, telling the caller the variable does not
        // belong to this layout.
        boolean variableSet = true;
        // 117 is the generated id of the holder variable
        if (117 == variableId) {
            setHolder((com.sybenor.sybenor.message.view.adapter.MessageListItemHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHolder(@Nullable com.sybenor.sybenor.message.view.adapter.MessageListItemHolder Holder) {
        this.holder = Holder;
        synchronized(this) {
            // Bit 0x1 marks a new holder. Together with 0x2 it forms the 0x3 mask that
            // executeBindings checks.
            mDirtyFlags |= 0x1L;
        }
        // Observers hear of the change first. The view update happens later, when the requested
        // rebind runs executeBindings.
        notifyPropertyChanged(117);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass gets a local field count of 0, so no observable field is tracked and
        // field changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the same lock that setHolder uses. A setHolder racing with
            // this pass sets its bit again for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String holderMessageDataTitle = null;
        int holderMessageDataStatus = 0;
        java.lang.String holderMessageDataMessage = null;
        // Read once into a local so every value below comes from the same holder.
        com.sybenor.sybenor.message.view.adapter.MessageListItemHolder holder = this.holder;
        java.lang.String holderMessageDataCreateDatetime = null;
        ItemMessageListLandBindingImpl.MessageClickListener holderOnItemClickAndroidx_databindingAdaptersViewBindingAdaptersOnClick = null;
        java.lang.String holderMessageDataPicUrl = null;
        int messageImgVisibility = 0;
        boolean holderMessageDataStatusEq0 = false;
        java.lang.String holderMessageDataExtra = null;
        java.lang.String dateUtilsFormatTimestampSlashHolderMessageDataCreateDatetime = null;

        // Either bit recomputes everything. With a null holder or null message data the defaults
        // stand: all texts are null, status 0 activates the row, and picUrl null leaves the image
        // VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {

                if (holder != null) {
                    // update returns null for a null holder, so the local stays null and
                    // setOnClick receives null.
                    holderOnItemClickAndroidx_databindingAdaptersViewBindingAdaptersOnClick = ((clickListener == null) ? (clickListener = new ItemMessageListLandBindingImpl.MessageClickListener()) : clickListener).update(holder);
                }

                if (holder != null) {
                    // read com.sybenor.sybenor.message.view.adapter.MessageListItemHolder.getMessageData()
                    com.sybenor.sybenor.message.model.data.MessageListRespData.Message.MessageData holderMessageData1 = holder.getMessageData();


                    // Message data can be null even when the holder is set. In that case each
                    // field keeps its default.
                    if (holderMessageData1 != null) {
                        // read holder.messageData.message
                        holderMessageDataMessage = holderMessageData1.message;
                        // read holder.messageData.title
                        holderMessageDataTitle = holderMessageData1.getTitle();

                        // read holder.messageData.extra
                        holderMessageDataExtra = holderMessageData1.extra;
                        // read holder.messageData.createDatetime
                        holderMessageDataCreateDatetime = holderMessageData1.createDatetime;
                        // read holder.messageData.picUrl
                        holderMessageDataPicUrl = holderMessageData1.getPicUrl();
                        // read holder.messageData.status
                        holderMessageDataStatus = holderMessageData1.status;
                    }
                }
                // read com.sybenor.sybenor.utils.DateUtils.formatTimestampSlash(holder.messageData.createDatetime)
                dateUtilsFormatTimestampSlashHolderMessageDataCreateDatetime = com.sybenor.sybenor.utils.DateUtils.formatTimestampSlash(holderMessageDataCreateDatetime);
                // read holder.messageData.status == 0
                holderMessageDataStatusEq0 = (holderMessageDataStatus) == (0);
                // read holder.messageData.picUrl.isEmpty()
                boolean holderMessageDataPicUrlIsEmpty = (holderMessageDataPicUrl != null) ? holderMessageDataPicUrl.isEmpty() : false;
            // Bits 0x4 and 0x8 record which picUrl branch was taken. An empty string hides the
            // image with GONE, while a null picUrl counts as not empty and keeps it VISIBLE.
            if((dirtyFlags & 0x3L) != 0) {
                if(holderMessageDataPicUrlIsEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read holder.messageData.picUrl.isEmpty() ? View.GONE : View.VISIBLE
                messageImgVisibility = ((holderMessageDataPicUrlIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Same mask as the computation above, so views are written only when their values were
        // just recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageContent, holderMessageDataMessage);
            // Visibility is applied before loading. An empty URL is still handed to
            // loadImageBinding, but the view is already GONE.
            this.messageImg.setVisibility(messageImgVisibility);
            com.sybenor.sybenor.common.imageloader.ImageLoaderHelper.loadImageBinding(this.messageImg, holderMessageDataPicUrl, null, 8.0f, false);
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.messageLayout, holderOnItemClickAndroidx_databindingAdaptersViewBindingAdaptersOnClick, false);
            // The time text is DateUtils.formatTimestampSlash applied to createDatetime, which is
            // null when the holder or its data is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageTime, dateUtilsFormatTimestampSlashHolderMessageDataCreateDatetime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageTitle, holderMessageDataTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageTriggerText, holderMessageDataExtra);
            if (getBuildSdkInt() >= 11) {
                // Status 0 sets the row activated, and any other status clears it. For example,
                // status 1 gives setActivated(false).
                this.messageLayout.setActivated(holderMessageDataStatusEq0);
            }
        }
    }

    // Listener Stub Implementations
    public static class MessageClickListener implements android.view.View.OnClickListener{
        private MessageListItemHolder value;
        /**
         * Stores the holder and returns this instance. For a null holder it returns null, so no
         * click handler is installed.
         */
        public MessageClickListener update(MessageListItemHolder value) {
            this.value = value;
            return value == null ? null : this;        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to whichever holder the latest update stored.
            this.value.onItemClick(arg0); 
        }
    }
}
