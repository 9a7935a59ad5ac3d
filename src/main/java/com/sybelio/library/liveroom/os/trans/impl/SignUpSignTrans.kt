/*
 * Handles a class sign-in request by claiming the sign-in star reward over HTTP. It takes the
 * channel name and reward count from PAYBACK_INFO.comeClassInfo and builds a reward key from the
 * live id. On success it returns a SignUpSignRes carrying the starfish count from the callback. On
 * failure it prints the stack trace and reports false with no body. The request message itself is
 * never read, and the builder only fixes the SIGN_UP_SIGN request and response types.
 */
package com.sybelio.library.liveroom.os.trans.impl

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.kodec.SignUpSignRes
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.library.liveroom.os.trans.base.ISocketTransBuilder
import com.sybelio.library.liveroom.os.trans.base.SocketTransHttp
import com.sybelio.library.liveroom.os.trans.callback.GetSeaStarCallback
import org.json.JSONException

class SignUpSignTrans(
        requestType: MsgType,
        responseType: MsgType,
        requestMessage: RequestMessage,
        callback: LiveSocketManager.SocketCallback?
) : SocketTransHttp(requestType, responseType, requestMessage, callback) {

    @Throws(JSONException::class)
    override fun exec() {
        LiveCourseGlobalConfig.PAYBACK_INFO.comeClassInfo?.apply {
            if (channel_name.isNullOrEmpty()) {
                callbackResponse(null, false)
                return
            }

            if (reward_count == null) {
                callbackResponse(null, false)
                return
            }
        }?:run {
            callbackResponse(null, false)
            return
        }

        // The checks above return early, so these fallbacks to an empty string and 0 are
        // not reached.
        val channelName = LiveCourseGlobalConfig.PAYBACK_INFO.comeClassInfo?.channel_name ?: ""
        val rewardCount = LiveCourseGlobalConfig.PAYBACK_INFO.comeClassInfo?.reward_count ?: 0
        // The reward key is the live id followed by ":come:class", so live id 123 gives
        // "123:come:class" and every sign-in for one live room uses the same key.
        PlaybackHttpManager.getSeaStar(LiveCourseGlobalConfig.COURSE_DATA.liveId + ":come:class", channelName, rewardCount, null,null,object:GetSeaStarCallback{
            override fun onSuccess(count: Int, petCount: Int) {
                // Only the first callback value goes into the response, and petCount is ignored.
                callbackResponse(SignUpSignRes.Builder().apply { starfish_count = count }.build(), true)
            }

            override fun onFailure(throwable: Throwable?) {
                // Prints only when a throwable is given, while the failed result is reported
                // either way.
                throwable?.printStackTrace()
                callbackResponse(null, false)
            }

        })
    }


    /**
     * 请求与响应的builder
     */
    class Builder : ISocketTransBuilder<SignUpSignTrans> {


        override fun requestType(): MsgType {
            return MsgType.SIGN_UP_SIGN_REQ
        }

        override fun responseType(): MsgType {
            return MsgType.SIGN_UP_SIGN_RES
        }

        override fun build(builder: RequestMessage, callback: LiveSocketManager.SocketCallback?): SignUpSignTrans {
            return SignUpSignTrans(requestType(), responseType(), builder, callback)
        }
    }
}
