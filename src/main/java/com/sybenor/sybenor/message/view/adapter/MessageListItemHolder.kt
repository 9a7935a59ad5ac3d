/*
 * Binds one message row and handles taps on it. bind stores the item and passes the holder itself
 * to the layout, so the layout can reach messageData and onItemClick. A tap on an item with status
 * 0 marks it read through MessageRepository on the IO dispatcher and then calls handleResponse on
 * the main dispatcher. Every tap, whatever the status, sets PendingTextHolder.text and passes the
 * item to MessageActionHelper.
 */
package com.sybenor.sybenor.message.view.adapter

import android.view.View
import androidx.databinding.ViewDataBinding
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder
import com.sybenor.sybenor.message.helper.MessageActionHelper
import com.sybenor.sybenor.message.model.data.MessageListRespData
import com.sybenor.sybenor.utils.PendingTextHolder
import com.sybenor.sybenor.utils.TaskExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import message.MessageRepository

class MessageListItemHolder(var adapter: MessageListAdapter, val binding: ViewDataBinding) :
    BaseRecyclerViewHolder<MessageListRespData.Message.MessageData>(binding.root) {

    /**
     * Set only in bind, so reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var messageData: MessageListRespData.Message.MessageData


    override fun bind(itemData: MessageListRespData.Message.MessageData) {
        messageData = itemData
        // data binding variable id under which this holder is bound
        binding.setVariable(117, this@MessageListItemHolder)
        // Applies the new variable now instead of on the next frame, so a recycled row does not
        // briefly show the previous item.
        binding.executePendingBindings()
    }

    fun onItemClick(v: View) {
        // 标记为已读
        if (messageData.status == 0) {
            TaskExecutor.exeGlobal({
                val respBody = withContext(Dispatchers.IO) {
                    MessageRepository.markMessageRead(
                        messageData.id,
                        messageData.updateDatetime
                    )
                }
                withContext(Dispatchers.Main) {
                    handleResponse(respBody, this@MessageListItemHolder)
                }
            })
        }
        PendingTextHolder.text = "XuebaSysMessage"
        MessageActionHelper.handleMessage(itemView.context, messageData)
    }


}
