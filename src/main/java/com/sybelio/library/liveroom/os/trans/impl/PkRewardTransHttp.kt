/*
 * Claims a PK reward during playback. The requested pk result selects a channel name, and the
 * reward is then fetched over HTTP with the pk id. The Builder binds the GET_PK_REWARD types to
 * this class. Both the success and failure paths pass the pk id to saveSeaStar and return a
 * GetPkRewardRes carrying that id.
 */
package com.sybelio.library.liveroom.os.trans.impl

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.socket.kodec.GetPkRewardRes
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.library.liveroom.os.trans.base.ISocketTransBuilder
import com.sybelio.library.liveroom.os.trans.base.SocketTransHttp
import com.sybelio.library.liveroom.os.trans.callback.GetSeaStarCallback

class PkRewardTransHttp(requestType: MsgType, responseType: MsgType, requestMessage: RequestMessage,
                        callback: LiveSocketManager.SocketCallback?) :
    SocketTransHttp(requestType, responseType, requestMessage, callback) {

    class Builder : ISocketTransBuilder<PkRewardTransHttp> {
        override fun requestType(): MsgType {
            return MsgType.GET_PK_REWARD_REQ
        }

        override fun responseType(): MsgType {
            return MsgType.GET_PK_REWARD_RES
        }

        override fun build(
                builder: RequestMessage,
                callback: LiveSocketManager.SocketCallback?): PkRewardTransHttp {
            return PkRewardTransHttp(requestType(), responseType(), builder, callback)
        }
    }

    override fun exec() {
        val request = requestMessage
        val pkRewardRequest = request?.get_pk_reward_req
        val pk_result = pkRewardRequest?.pk_result
        // The result code maps to a channel suffix: 2 gives win, 1 gives draw, and any other value
        // gives lose, including a null code from a missing request.
        val channel = PlaybackDataHelper.getChannelName("START_PK_REQ",
            when (pk_result) {
                2 -> {
                    "win"
                }
                1  -> {
                    "draw"
                }
                else -> {
                    "lose"
                }
            }
        )
        // A missing pk id is sent as an empty string, and null is passed for the three middle
        // arguments.
        PlaybackHttpManager.getSeaStar(pkRewardRequest?.pk_id ?: "", channel, null, null, null, object : GetSeaStarCallback {
            override fun onSuccess(coinCount: Int, petCount: Int) {
                LiveCourseGlobalConfig.PAYBACK_INFO.saveSeaStar(pkRewardRequest?.pk_id)
                val response = GetPkRewardRes.Builder()
                response.pk_id = pkRewardRequest?.pk_id
                // The reward is the sum of both counts; for example, 3 coins and 2 pets give a
                // reward_count of 5.
                response.reward_count = coinCount + petCount
                callbackResponse(response.build(), true)
            }

            override fun onFailure(throwable: Throwable?) {
                // The pk id is recorded even when the call fails. The reply then has no
                // reward_count but still carries the id, and it is sent with a false flag.
                LiveCourseGlobalConfig.PAYBACK_INFO.saveSeaStar(pkRewardRequest?.pk_id)
                val response = GetPkRewardRes.Builder()
                response.pk_id = pkRewardRequest?.pk_id
                callbackResponse(response.build(), false)
            }
        })
    }
}
