/*
 * Answers a reward-count query by fetching the sea-star total over HTTP and returning it in a
 * RewardQueryRes. Only a query whose query_range is 1 goes to the network. Any other value, or a
 * missing query, fails at once with no body. On success the fetched count can also raise the
 * shared classmateStar value in LiveCourseGlobalConfig.LIVE_INFO, but it never lowers it.
 */
package com.sybelio.library.liveroom.os.trans.impl

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.library.liveroom.os.trans.base.ISocketTransBuilder
import com.sybelio.library.liveroom.os.trans.base.SocketTransHttp
import com.sybelio.library.liveroom.os.trans.callback.GetSeaStarCallback

/**
 * 获取奖励数
 */
class RewardQueryTransHttp(
        requestType: MsgType,
        responseType: MsgType,
        requestMessage: RequestMessage,
        callback: LiveSocketManager.SocketCallback?
) : SocketTransHttp(requestType, responseType, requestMessage, callback) {

    override fun exec() {
        // Stays false unless query_range is present and equal to 1. For example, a range of 0 or
        // null leads to the early failure below.
        var isAll = false

        val query = requestMessage?.reward_query
        query?.query_range?.let {
            isAll = 1 == it
        }
        if (!isAll) {
            callbackResponse(null, false)

            return
        }

        // The request itself takes no arguments from the message, because query_range is only used
        // as the gate above.
        PlaybackHttpManager.searchSeaStarCount(object:GetSeaStarCallback {
            override fun onSuccess(count: Int, petCount: Int) {
                val resBuilder = ResponseMessage.RewardQueryRes.Builder()
                resBuilder.user_count(count)
                LiveCourseGlobalConfig.LIVE_INFO.apply {
                    // Keeps the larger of the stored and fetched values: a stored 12 with a
                    // fetched 9 leaves 12, while a fetched 15 sets 15.
                    if (classmateStar < count) {
                        classmateStar = count
                    }
                }
                callbackResponse(resBuilder.build(), true)
            }

            // The throwable is ignored, so the caller only sees a failed result with no body.
            override fun onFailure(throwable: Throwable?) {
                callbackResponse(null, false)
            }

        })
    }


    /**
     * 请求与响应的builder
     */
    class Builder : ISocketTransBuilder<RewardQueryTransHttp> {


        override fun requestType(): MsgType {
            return MsgType.REWARD_QUERY_REQ
        }

        override fun responseType(): MsgType {
            return MsgType.REWARD_QUERY_RES
        }

        override fun build(builder: RequestMessage, callback: LiveSocketManager.SocketCallback?): RewardQueryTransHttp {
            return RewardQueryTransHttp(requestType(), responseType(), builder, callback)
        }
    }
}
