/*
 * Suspending call that asks the shared ApiRequests instance to send an SMS code to the mobile,
 * tagged LOGIN_REGISTER.
 */
package com.sybenor.sybenor.signin.viewmodel

import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import org.json.JSONObject

suspend fun requestDigitalVerifyCode(mobile: String): RespBody<XueError, JSONObject> {
    return ApiRequests.getInstance().sendSmsCaptcha(mobile, "LOGIN_REGISTER")
}
