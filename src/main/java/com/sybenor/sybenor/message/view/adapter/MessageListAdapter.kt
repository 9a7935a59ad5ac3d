/*
 * Turns a paged list of messages into rows. For each position that holds an item, it gives the
 * base adapter a factory that builds a MessageListItemHolder around an inflated binding. The
 * factory uses the pad layout when DisplayUtils.isPad is true and the phone layout otherwise.
 */
package com.sybenor.sybenor.message.view.adapter

import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.adapter.BasePageAdapter
import com.sybenor.sybenor.base.adapter.BaseRecyclerViewAdapter
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.message.model.data.MessageListRespData

class MessageListAdapter : BasePageAdapter<MessageListRespData.Message.MessageData>() {
    /**
     * Positions where getItem returns null get no factory. The pad check runs inside the factory,
     * so it uses the parent's context each time a holder is created.
     */
    override fun getFactoryForPosition(position: Int): BaseRecyclerViewAdapter.ViewHolderFactory? {
        return if (getItem(
                position
            ) != null
        ) {
            BaseRecyclerViewAdapter.ViewHolderFactory { group ->
                if (DisplayUtils.isPad(group.context)) {
                    MessageListItemHolder(
                        this,
                        DataBindingUtil.inflate(
                            LayoutInflater.from(group.context), R.layout.item_message_list_land, group, false
                        ))
                } else MessageListItemHolder(
                    this,
                    DataBindingUtil.inflate(
                        LayoutInflater.from(group.context), R.layout.item_message_list, group, false
                    ))
            }
        } else null
    }
}
