/*
 * Suspending call that sends mobile, pwdTxt and mCorrectToken to checkMobileCorrect on the shared
 * ApiRequests instance and returns its response body unchanged.
 */
package com.sybenor.sybenor.signin.viewmodel

import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody

suspend fun requestCheckMobileCorrect(
    mobile: String,
    pwdTxt: String,
    mCorrectToken: String
): RespBody<XueError, Any> {
    return ApiRequests.getInstance().checkMobileCorrect(mobile, pwdTxt, pwdTxt, mCorrectToken)
}
