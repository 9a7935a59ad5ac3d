/*
 * Suspends while the shared ApiRequests instance sends an SMS code to the given mobile number
 * under the FORGET_PWD scene string.
 */
package com.sybenor.sybenor.signin.viewmodel

import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import org.json.JSONObject

suspend fun changePwdSendRequest(mobile: String): RespBody<XueError, JSONObject> {

    return ApiRequests.getInstance().sendSmsCaptcha(
        mobile, "FORGET_PWD"
    )
}
