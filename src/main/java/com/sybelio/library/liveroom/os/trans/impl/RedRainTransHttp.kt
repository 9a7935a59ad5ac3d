/*
 * Answers a small-class red-rain result submission by reporting the collected star count over HTTP
 * instead of the socket. The builder pairs the submit request type with its response type and
 * wraps each request message in a new instance. exec reads the submission, resolves a channel name
 * and calls getSeaStar. Either outcome reaches the socket callback with no body, and the red-rain
 * id is then removed through PlaybackDataHelper.
 */
package com.sybelio.library.liveroom.os.trans.impl

import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.library.liveroom.os.trans.base.ISocketTransBuilder
import com.sybelio.library.liveroom.os.trans.base.SocketTransHttp
import com.sybelio.library.liveroom.os.trans.callback.GetSeaStarCallback
import org.json.JSONException

class RedRainTransHttp(
    requestType: MsgType,
    responseType: MsgType,
    requestMessage: RequestMessage,
    callback: LiveSocketManager.SocketCallback?
) : SocketTransHttp(requestType, responseType, requestMessage, callback) {

    @Throws(JSONException::class)
    override fun exec() {

        // May be null when the message carries no red-rain submission, so every later read goes
        // through a safe call.
        val submitReq = requestMessage?.small_class_red_rain_submit_result_req

        val channelName = PlaybackDataHelper.getChannelName("START_RED_PACKET_REQ")
        // A missing red-rain id is sent as an empty string, while a missing star count is passed
        // on as null.
        PlaybackHttpManager.getSeaStar(submitReq?.red_rain_id ?: "", channelName, submitReq?.star_count, null, null, object : GetSeaStarCallback {
            override fun onSuccess(count: Int, petCount: Int) {
                callbackResponse(null, true)
                PlaybackDataHelper.removeQuestion(submitReq?.red_rain_id)
            }

            // Failure clears the same entry as success, so a red rain is dropped after a single
            // attempt whatever the outcome.
            override fun onFailure(throwable: Throwable?) {
                callbackResponse(null, false)
                PlaybackDataHelper.removeQuestion(submitReq?.red_rain_id)
            }

        })
    }


    /**
     * 请求与响应的builder
     */
    class Builder : ISocketTransBuilder<RedRainTransHttp> {


        override fun requestType(): MsgType {
            return MsgType.SMALL_CLASS_RED_RAIN_SUBMIT_RESULT_REQ
        }

        override fun responseType(): MsgType {
            return MsgType.SMALL_CLASS_RED_RAIN_SUBMIT_RESULT_RES
        }

        override fun build(builder: RequestMessage, callback: LiveSocketManager.SocketCallback?): RedRainTransHttp {
            return RedRainTransHttp(requestType(), responseType(), builder, callback)
        }
    }
}
