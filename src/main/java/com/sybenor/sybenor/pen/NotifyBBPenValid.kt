package com.sybenor.sybenor.pen

import com.sybelio.library.yqpensdk.update.BBPenUpdateManager
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import org.json.JSONObject

/** The pen is valid when the server gives its base info; otherwise the server's reason is passed on. */
internal fun notifyBBPenValid(body: RespBody<XueError, JSONObject?>, mac: String?, listener: BBPenUpdateManager.IBBPenValidListener?) {
    if (body.result != null) {
        listener?.onValid()
    } else {
        listener?.onInValid(body.error?.mErrorMessage ?: "获取智慧笔授权信息失败")
    }
}

/** Hands the pen-service grant (JSON with its token) to the callback, or reports the failure. */
internal fun handleTokenResponse(body: RespBody<XueError, JSONObject?>, callback: com.sybelio.library.yqpensdk.request.PenTokenProvider.TokenCallback?) {
    val result = body.result
    if (result != null) {
        callback?.onTokenReceived(result.toString())
    } else {
        callback?.onTokenFailed()
    }
}
