/*
 * Suspends while the shared ApiRequests instance sends an SMS code to the given mobile number
 * under the CHANGE_MOBILE scene, which is not the scene string the check request uses.
 */
package com.sybenor.sybenor.signin.viewmodel

import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import org.json.JSONObject

suspend fun changeMobileSendRequest(mobile: String): RespBody<XueError, JSONObject> {

    return ApiRequests.getInstance().sendSmsCaptcha(
        mobile, "CHANGE_MOBILE"
    )
}
