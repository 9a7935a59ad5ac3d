package com.sybenor.sybenor.message.view.adapter

import com.sybenor.sybenor.course.filluser.UserInfoLiveData
import com.sybenor.sybenor.request.body.RespBody

/**
 * After a message was marked read: the row shows it read and the unread count drops by one.
 * A failed mark changes nothing. Runs on the main thread.
 */
fun handleResponse(respBody: RespBody<*, *>, holder: MessageListItemHolder) {
    if (respBody.error != null) return
    holder.messageData.status = 1
    holder.adapter.notifyItemChanged(holder.layoutPosition)
    UserInfoLiveData.decreaseUnReadMessageCount(1)
}
