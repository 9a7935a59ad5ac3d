/*
 * Turns a paged list of message types into rows, following the same pattern as MessageListAdapter.
 * A position that holds an item gets a factory that inflates item_message_typelist_land on a pad
 * and item_message_typelist otherwise. The factory wraps the binding in a
 * MessageTypeListItemHolder that keeps this adapter.
 */
package com.sybenor.sybenor.message.view.adapter

import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.adapter.BasePageAdapter
import com.sybenor.sybenor.base.adapter.BaseRecyclerViewAdapter
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.message.model.data.MessageTypeListRespData

class MessageTypeListAdapter : BasePageAdapter<MessageTypeListRespData.Info>() {
    /**
     * No factory is returned for a position whose item is null.
     */
    override fun getFactoryForPosition(position: Int): BaseRecyclerViewAdapter.ViewHolderFactory? {
        return if (getItem(
                position
            ) != null
        ) {
            // The pad check runs each time a holder is created, using the parent view's context.
            BaseRecyclerViewAdapter.ViewHolderFactory { group ->
                if (DisplayUtils.isPad(group.context)) {
                    MessageTypeListItemHolder(
                        this,
                        DataBindingUtil.inflate(
                            LayoutInflater.from(group.context),
                            R.layout.item_message_typelist_land, group,
                            false
                        ))
                } else MessageTypeListItemHolder(
                    this,
                    DataBindingUtil.inflate(
                        LayoutInflater.from(group.context),
                        R.layout.item_message_typelist, group,
                        false
                    ))
            }
        } else null
    }
}
