/*
 * Suspends while the shared ApiRequests instance sends the unbind request, then returns its
 * RespBody, typed by XueError and a nullable JSONObject.
 */
package com.sybenor.sybenor.robot.viewmodel

import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import org.json.JSONObject

internal suspend fun RobotAddFragmentViewModel.cancelBindRequest(): RespBody<XueError, JSONObject?> {
    return ApiRequests.getInstance().unbindDevice()
}
