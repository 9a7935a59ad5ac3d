/*
 * Loads the message categories in one repository call on the IO dispatcher and lets the host mark
 * one of the loaded items as selected.
 */
package com.sybenor.sybenor.message.view

import com.sybenor.sybenor.base.adapter.BasePageAdapter
import com.sybenor.sybenor.base.fragment.BaseRequestListFragment
import com.sybenor.sybenor.message.model.data.MessageTypeListRespData
import com.sybenor.sybenor.message.view.adapter.MessageTypeListAdapter
import com.sybenor.sybenor.request.body.ListRespBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import message.MessageRepository

/** The message categories with their unread counts; the first starts selected. */
class MessageTypeListFragment : BaseRequestListFragment<MessageTypeListRespData.Info, Any>() {

    override fun newAdapter(): BasePageAdapter<MessageTypeListRespData.Info> = MessageTypeListAdapter()

    /**
     * lastToken is not passed on, so every page request makes the same call.
     */
    override suspend fun requestPage(lastToken: String?): ListRespBody<MessageTypeListRespData.Info, Any>? =
        withContext(Dispatchers.IO) { MessageRepository.getUnreadTypeList() }

    /** Marks the category at [index] as the selected one. */
    fun setSelectedIndex(index: Int) {
        // Sets selected on each loaded item, true only at index, so an index outside the list
        // clears them all. This changes the data only and does not redraw the rows.
        adapter?.items?.forEachIndexed { i, info -> info.selected = i == index }
    }

    companion object {
        fun newInstance() = MessageTypeListFragment()
    }
}
