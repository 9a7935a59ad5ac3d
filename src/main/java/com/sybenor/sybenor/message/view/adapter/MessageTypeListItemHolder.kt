/*
 * Binds one message-type row and turns taps on it into navigation within the hosting
 * MessageActivity. bind exposes the holder to the layout, which reaches onSelectItem and
 * onOpenDetail. onSelectItem reuses the activity's existing list fragment: it changes the
 * fragment's messageType and reloads it in place. onOpenDetail instead builds a new list fragment,
 * configures it through arguments and switches to it in place of the type list. Both methods
 * report the same two stats events with the type, and both do nothing when the view's context is
 * not a MessageActivity.
 */
package com.sybenor.sybenor.message.view.adapter

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.adapter.BasePageAdapter
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.message.model.data.MessageListRespData
import com.sybenor.sybenor.message.model.data.MessageTypeListRespData
import com.sybenor.sybenor.message.view.MessageActivity
import com.sybenor.sybenor.message.view.MessageListFragment
import com.sybenor.sybenor.message.view.MessageTypeListFragment

class MessageTypeListItemHolder(var adapter: MessageTypeListAdapter, val binding: ViewDataBinding) :
    BaseRecyclerViewHolder<MessageTypeListRespData.Info>(binding.root) {

    /**
     * Set only in bind; the click handlers read it, so a click before the first bind would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var messageTypeData: MessageTypeListRespData.Info


    override fun bind(itemData: MessageTypeListRespData.Info) {
        messageTypeData = itemData
        // data binding variable id under which this holder is bound
        binding.setVariable(117, this@MessageTypeListItemHolder)
        binding.executePendingBindings()
    }

    fun onSelectItem(v: View) {
        // If the view's context is any other Context, such as a wrapper around the activity, the
        // tap is ignored.
        if (itemView.context is MessageActivity) {
            val messageActivity: MessageActivity? = itemView.context as MessageActivity?
            if (messageActivity != null) {
                // Clicking the type that is already selected does nothing. Otherwise the selection
                // moves first, then the message list is emptied before messageType changes and
                // loadData(null) (a refresh) runs.
                if (!messageTypeData.selected) {
                    val messageTypeListFragment: MessageTypeListFragment =
                        messageActivity.messageTypeListFragment
                    // layoutPosition is this row's index in the current layout.
                    // notifyDataSetChanged then rebinds every row, so the previously selected row
                    // and this one both redraw.
                    messageTypeListFragment.setSelectedIndex(layoutPosition)
                    adapter.notifyDataSetChanged()
                    val messageListFragment: MessageListFragment =
                        messageActivity.messageListFragment
                    val messageListAdapter: BasePageAdapter<MessageListRespData.Message.MessageData>? =
                        messageListFragment.adapter
                    // When the list fragment has no adapter yet, nothing is cleared, but the type
                    // change and reload below still run.
                    if (null != messageListAdapter) {
                        messageListAdapter.hideFooter()
                        messageListAdapter.clearItems()
                        messageListAdapter.notifyDataSetChanged()
                    }
                    messageListFragment.messageType = messageTypeData.type
                    messageListFragment.scrollToTop()
                    messageListFragment.loadData(null)
                    // The same pair of events is sent by onOpenDetail, so both ways of choosing a
                    // type report the same way.
                    StatsHelper.reportKibanaEvent(kibanaIsRealTime = true,
                        umengId = "message_list_click", params = *arrayOf(messageTypeData.type)
                    )
                    StatsHelper.reportKibanaEvent(kibanaIsRealTime = true,
                        umengId = "message_detail_show", params = *arrayOf(messageTypeData.type)
                    )
                }
            }
        }
    }

    fun onOpenDetail(v: View) {
        if (itemView.context is MessageActivity) {
            val messageActivity: MessageActivity? = itemView.context as MessageActivity?
            if (messageActivity != null) {
                // A new fragment is stored on each tap, so the messageListFragment read back below
                // is this new instance and not the one shown before.
                messageActivity.messageListFragment = MessageListFragment.newInstance()
                val messageTypeListFragment: MessageTypeListFragment =
                    (itemView.context as MessageActivity).messageTypeListFragment
                val messageListFragment: MessageListFragment =
                    ((itemView.context as MessageActivity).messageListFragment)
                val nextArgs = Bundle()
                nextArgs.putString(MessageListFragment.messageTypeKey, messageTypeData.type)
                nextArgs.putInt(MessageListFragment.messageCountKey, messageTypeData.count)
                // For example, a type "a" with count 5 gives arguments messageTypeKey = "a" and
                // messageCountKey = 5. They are set before switchFragment adds the new fragment.
                messageListFragment.arguments = nextArgs
                messageActivity.switchFragment(R.id.fragment_message_container, messageTypeListFragment, messageListFragment)
                // postValue delivers the name to the title's observers later, on the main thread.
                messageActivity.viewModel.title.postValue(messageTypeData.name)
                StatsHelper.reportKibanaEvent(kibanaIsRealTime = true,
                    umengId = "message_list_click", params = *arrayOf(messageTypeData.type)
                )
                StatsHelper.reportKibanaEvent(kibanaIsRealTime = true,
                    umengId = "message_detail_show", params = *arrayOf(messageTypeData.type)
                )
            }
        }
    }


}
