/*
 * Passes the mobile, new password text, token and source straight to the password update call and
 * returns its response unchanged.
 */
package com.sybenor.sybenor.signin.viewmodel

import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.model.LoginInfo

suspend fun requestUpdatePwd(
    mobile: String,
    pwdTxt: String,
    correctToken: String,
    source: String
): RespBody<XueError, LoginInfo> {
    return ApiRequests.getInstance().updatePassword(mobile, pwdTxt, correctToken, source)
}
