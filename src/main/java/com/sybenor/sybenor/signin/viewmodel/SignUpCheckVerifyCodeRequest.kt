/*
 * Sends the phone number and SMS code to the sign-up entry check and returns its response body
 * unchanged.
 */
package com.sybenor.sybenor.signin.viewmodel

import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.model.RegEntryInfo

suspend fun requestSignUpCheckVerifyCode(
    mMobilePhone: String,
    smsCode: String
): RespBody<XueError, RegEntryInfo> {
    // Suspends until the request completes, so call it from a coroutine.
    return ApiRequests.getInstance().checkSignupEntry(mMobilePhone, smsCode)
}
