/*
 * A paged list of one category's messages: onCreate takes the category code from the fragment's
 * arguments, and every page request sends it, with the previous page's token, to the message
 * repository on the IO dispatcher. The rows are bound by the MessageListAdapter that newAdapter
 * makes.
 */
package com.sybenor.sybenor.message.view

import android.os.Bundle
import com.sybenor.sybenor.base.adapter.BasePageAdapter
import com.sybenor.sybenor.base.fragment.BaseRequestListFragment
import com.sybenor.sybenor.message.model.data.MessageListRespData
import com.sybenor.sybenor.message.view.adapter.MessageListAdapter
import com.sybenor.sybenor.request.body.ListRespBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import message.MessageRepository

/** The messages of one category ([messageType]; "" is every category), newest first, 20 a page. */
class MessageListFragment : BaseRequestListFragment<MessageListRespData.Message.MessageData, Any>() {

    var messageType: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the current value when there are no arguments or no string under the key.
        messageType = arguments?.getString(messageTypeKey) ?: messageType
    }

    override fun newAdapter(): BasePageAdapter<MessageListRespData.Message.MessageData> = MessageListAdapter()

    override suspend fun requestPage(lastToken: String?): ListRespBody<MessageListRespData.Message.MessageData, Any>? =
        withContext(Dispatchers.IO) { MessageRepository.getMessageList(lastToken, messageType) }

    companion object {
        /** Argument keys: the category code, and its unread count. */
        const val messageTypeKey = "messageType"
        const val messageCountKey = "messageCount"

        /**
         * Sets no arguments, so messageType keeps its default unless arguments are added before
         * onCreate.
         */
        fun newInstance() = MessageListFragment()
    }
}
