/*
 * Serves a sign-up report socket request over HTTP instead of over the socket. exec reads the
 * lesson segment id and sign live id from the request message and passes them to
 * PlaybackHttpManager.userSignUp. It then turns the HTTP result into a callbackResponse: an empty
 * SignUpReportRes that counts as success only when the JSON code is 0, or null with failure
 * otherwise. The nested Builder fixes the SIGN_UP_REPORT request and response types and constructs
 * the trans for a given request and callback.
 */
package com.sybelio.library.liveroom.os.trans.impl

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.kodec.SignUpReportRes
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.library.liveroom.os.trans.base.ISocketTransBuilder
import com.sybelio.library.liveroom.os.trans.base.SocketTransHttp

import org.json.JSONObject

class ContractSignUpReportTrans(
    requestType: MsgType,
    responseType: MsgType,
    requestMessage: RequestMessage,
    callback: LiveSocketManager.SocketCallback?
) : SocketTransHttp(requestType, responseType, requestMessage, callback) {

    override fun exec() {
        val req = requestMessage?.sign_up_report_req
        PlaybackHttpManager.userSignUp(
            req?.lesson_segment_id.toString(),
            req?.sign_live_id.toString(),
            object : HttpCallback<String> {
                // A transport failure sends no response body, only the failure flag.
                override fun onFailure(exception: Exception?) {
                    LiveLog.d(PlaybackHttpManager.TAG, "onFailure")
                    callbackResponse(null, false)
                }

                override fun onSuccess(json: String?) {
                    try {
                        LiveLog.d("userSignUp", "userSignUp onSuccess=$json")
                        // Any parse error, including a null body rejected by json!!, falls through
                        // to the catch and reports failure with a null message.
                        val code = JSONObject(json!!).optInt("code")
                        callbackResponse(
                            SignUpReportRes.Builder().build(),
                            code == 0
                        )

                    } catch (e: Throwable) {
                        e.printStackTrace()
                        callbackResponse(null, false)
                    }
                }
            }
        )
    }

    /**
     * Builder ties this trans to the sign-up request and response types, so it can be created from
     * a RequestMessage.
     */
    class Builder : ISocketTransBuilder<ContractSignUpReportTrans> {
        override fun requestType(): MsgType {
            return MsgType.SIGN_UP_REPORT_REQ
        }

        override fun responseType(): MsgType {
            return MsgType.SIGN_UP_REPORT_RES
        }

        override fun build(requestMessage: RequestMessage, callback: LiveSocketManager.SocketCallback?): ContractSignUpReportTrans {
            return ContractSignUpReportTrans(requestType(), responseType(), requestMessage, callback)
        }
    }
}
