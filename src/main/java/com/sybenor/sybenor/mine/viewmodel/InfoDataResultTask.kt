/*
 * Requests the user profile through the shared ApiRequests instance, reading the student id from
 * LoginUtils afresh on every call.
 */
package com.sybenor.sybenor.mine.viewmodel

import com.sybenor.sybenor.model.UserInfoData
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.utils.LoginUtils

suspend fun infoDataResult(): RespBody<XueError, UserInfoData> =
    ApiRequests.getInstance().getUserProfile(LoginUtils.getStudentId())
