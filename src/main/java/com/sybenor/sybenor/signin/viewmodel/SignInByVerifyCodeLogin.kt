/*
 * Logs in with a mobile number and verify code and saves any non-empty token. With a positive
 * student id and a stored token, it fetches the profile to update local user data and report the
 * sign-in.
 */
package com.sybenor.sybenor.signin.viewmodel

import android.text.TextUtils
import com.sybenor.sybenor.helper.UmengHelper
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.model.LoginInfo
import com.sybenor.sybenor.signin.utils.LoginUtils

suspend inline fun signInByVerifyCodeLogin(
    mobile: String?,
    verifyCode: String?,
): RespBody<XueError, LoginInfo>? {
    // The response is returned so the finish step can read it.
    val respBody = ApiRequests.getInstance().login(mobile, null, verifyCode, 1)
    // A missing id becomes 0, which skips the profile fetch.
    val studentId = respBody?.result?.currentUser?.studentId ?: 0L
    // An empty token is not saved, so the later token check depends on what LoginUtils already
    // holds.
    respBody?.result?.token?.let { token ->
        if (!TextUtils.isEmpty(token)) LoginUtils.saveToken(token)
    }
    if (studentId > 0) {
        if (LoginUtils.getToken() != null) {
            // A null response or profile silently skips the update and report.
            ApiRequests.getInstance().getUserProfile(studentId)?.result?.profile?.let {
                LoginUtils.updateFromProfile(it)
                UmengHelper.reportProfileSignIn(it.studentId.toString())
            }
        }
    }
    // Returned even on error, so the caller decides the outcome.
    return respBody
}
