/*
 * Sends the captcha token with its typed text for checking and returns the JSON response body,
 * which may be null.
 */
package com.sybenor.sybenor.signin.viewmodel

import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import org.json.JSONObject

internal suspend fun SignInViewModel.checkImageTokenRespBody(
    imgToken: String,
    imageTokenText: String
): RespBody<XueError, JSONObject>? = ApiRequests.getInstance().checkImageCaptcha(
    imgToken,
    imageTokenText
)
