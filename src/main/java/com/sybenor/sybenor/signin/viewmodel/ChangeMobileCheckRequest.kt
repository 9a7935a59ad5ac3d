/*
 * Suspends while the shared ApiRequests instance checks an SMS code for a mobile number under the
 * STUDENT_APP_CHANGE_MOBILE scene, returning the error-or-result response body.
 */
package com.sybenor.sybenor.signin.viewmodel

import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.model.CheckSmsInfo

suspend fun changeMobileCheckRequest(
    mobile: String,
    smsCode: String
): RespBody<XueError, CheckSmsInfo> {

    return ApiRequests.getInstance()
        .checkSmsCaptcha(
            mobile, smsCode, "STUDENT_APP_CHANGE_MOBILE"
        )
}
