/*
 * Passes mobile and id to the API's signUp call and returns its response unchanged, with no error
 * handling.
 */
package com.sybenor.sybenor.signin.viewmodel

import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.model.LoginInfo

suspend inline fun signUpRequest(
    mobile: String?,
    id: Long,
): RespBody<XueError?, LoginInfo?>? {
    return ApiRequests.getInstance().signUp(mobile, id)
}
