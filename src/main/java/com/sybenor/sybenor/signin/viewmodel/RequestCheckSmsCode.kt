/*
 * Suspending call that asks the shared ApiRequests instance to check an SMS code for a mobile
 * number and returns the CheckSmsInfo response body.
 */
package com.sybenor.sybenor.signin.viewmodel

import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.model.CheckSmsInfo

suspend fun requestCheckSmsCode(mobile: String, smsCode: String): RespBody<XueError, CheckSmsInfo> {
    return ApiRequests.getInstance().checkSmsCaptcha(mobile, smsCode, "")
}
