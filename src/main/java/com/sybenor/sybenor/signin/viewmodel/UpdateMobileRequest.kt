/*
 * Sends a mobile number change with its SMS code, a fixed purpose string and a token, and returns
 * the response unchanged.
 */
package com.sybenor.sybenor.signin.viewmodel

import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.model.LoginInfo
import com.sybenor.sybenor.signin.utils.LoginUtils

suspend fun requestUpdateMobile(
    smsCode: String,
    correctToken: String,
    mobile: String
): RespBody<XueError, LoginInfo> {
    return ApiRequests.getInstance().updateMobile(
        smsCode,
        "STUDENT_APP_CHANGE_MOBILE",
        LoginUtils.getProfile()!!.mobile,
        correctToken,
        mobile
    )
}
