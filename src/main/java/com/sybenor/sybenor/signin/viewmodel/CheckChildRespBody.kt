/*
 * Asks the request layer to check a student by id and returns that reply's response body, which
 * may be null.
 */
package com.sybenor.sybenor.signin.viewmodel

import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.model.CheckStudentInfo

internal suspend fun SignInViewModel.checkChildRespBody(id: Long): RespBody<XueError, CheckStudentInfo>? =
    ApiRequests.getInstance().checkStudentSid(
        id
    )
