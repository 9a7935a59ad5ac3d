/*
 * Reports a class-wide reward to the server over HTTP when a reward-report request arrives. exec
 * reads reward_id and count from the message, resolves the channel name for "REWARD_EVERYONE_REQ"
 * and calls getSeaStar. The builder fixes the REWARD_REPORT request and response types. Neither
 * outcome returns a body. Failure just reports false, while success first calls
 * PAYBACK_INFO.saveSeaStar with the reward id and then reports true.
 */
package com.sybelio.library.liveroom.os.trans.impl

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.library.liveroom.os.trans.base.ISocketTransBuilder
import com.sybelio.library.liveroom.os.trans.base.SocketTransHttp
import com.sybelio.library.liveroom.os.trans.callback.GetSeaStarCallback
import org.json.JSONException

class RewardTransHttp(
        requestType: MsgType,
        responseType: MsgType,
        requestMessage: RequestMessage,
        callback: LiveSocketManager.SocketCallback?
) : SocketTransHttp(requestType, responseType, requestMessage, callback) {

    @Throws(JSONException::class)
    override fun exec() {

        val reportRequest = requestMessage?.reward_report

        val channelName = PlaybackDataHelper.getChannelName("REWARD_EVERYONE_REQ")
        // An absent reward id becomes an empty string, and an absent count is passed on as null.
        PlaybackHttpManager.getSeaStar(reportRequest?.reward_id ?: "", channelName, reportRequest?.count,null,null, object : GetSeaStarCallback {

            // The throwable is dropped and saveSeaStar is not called, so only a successful report
            // touches PAYBACK_INFO.
            override fun onFailure(throwable: Throwable?) {
                callbackResponse(null, false)
            }

            override fun onSuccess(count: Int, petCount: Int) {
                // saveSeaStar is called before callbackResponse, so it has already run when the
                // socket callback is told of success.
                LiveCourseGlobalConfig.PAYBACK_INFO.apply {
                    saveSeaStar(reportRequest?.reward_id)
                }
                callbackResponse(null, true)
            }
        })
    }


    /**
     * 请求与响应的builder
     */
    class Builder : ISocketTransBuilder<RewardTransHttp> {


        override fun requestType(): MsgType {
            return MsgType.REWARD_REPORT_REQ
        }

        override fun responseType(): MsgType {
            return MsgType.REWARD_REPORT_RES
        }

        override fun build(builder: RequestMessage, callback: LiveSocketManager.SocketCallback?): RewardTransHttp {
            return RewardTransHttp(requestType(), responseType(), builder, callback)
        }
    }
}
