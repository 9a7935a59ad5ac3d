/*
 * Submits a red packet grab during playback by requesting sea star rewards over HTTP on the red
 * rain channel, then answers with a SubmitRedPacketRes. The Builder binds the SUBMIT_RED_PACKET
 * types to this class, and exec reads the question id and value from the request.
 */
package com.sybelio.library.liveroom.os.trans.impl

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.kodec.SubmitRedPacketRes
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.library.liveroom.os.trans.base.ISocketTransBuilder
import com.sybelio.library.liveroom.os.trans.base.SocketTransHttp
import com.sybelio.library.liveroom.os.trans.callback.GetSeaStarCallback

class RedPacketTransHttp(requestType: MsgType, responseType: MsgType, requestMessage: RequestMessage,
                         callback: LiveSocketManager.SocketCallback?) :
    SocketTransHttp(requestType, responseType, requestMessage, callback) {

    class Builder : ISocketTransBuilder<RedPacketTransHttp> {
        override fun requestType(): MsgType {
            return MsgType.SUBMIT_RED_PACKET_REQ
        }

        override fun responseType(): MsgType {
            return MsgType.SUBMIT_RED_PACKET_RES
        }

        override fun build(
                builder: RequestMessage,
                callback: LiveSocketManager.SocketCallback?): RedPacketTransHttp {
            return RedPacketTransHttp(requestType(), responseType(), builder, callback)
        }
    }

    override fun exec() {
        val request = requestMessage
        val submitRequest = request?.submit_red_packet_req
        val channel = PlaybackDataHelper.getChannelName("SMALL_CLASS_RED_RAIN_START_REQ")
        // The question id is the first argument and becomes an empty string if absent; value is
        // forwarded unchanged and may be null.
        PlaybackHttpManager.getSeaStar(submitRequest?.question_id ?: "", channel, submitRequest?.value, null, null, object : GetSeaStarCallback {
            override fun onSuccess(coinCount: Int, petCount: Int) {
                // Only a successful call records the question id; unlike the PK reward path, a
                // failure records nothing.
                LiveCourseGlobalConfig.PAYBACK_INFO.saveSeaStar(submitRequest?.question_id)
                // Only the pet count goes into the reply; for example, 4 coins and 2 pets give a
                // pet_reward_count of 2.
                val response = SubmitRedPacketRes.Builder().pet_reward_count(petCount).build()
                callbackResponse(response, true)
            }

            override fun onFailure(throwable: Throwable?) {
                // A failure sends no response body, only a false flag.
                callbackResponse(null, false)
            }
        })
    }
}
