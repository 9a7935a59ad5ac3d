/*
 * Asks the request layer to check the given mobile number and returns its response body, which may
 * be null.
 */
package com.sybenor.sybenor.signin.viewmodel

import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.model.MobileCheckInfo

internal suspend fun SignInViewModel.checkMobileRespBody(mobile: String): RespBody<XueError, MobileCheckInfo>? =
    ApiRequests.getInstance().checkMobile(mobile)
