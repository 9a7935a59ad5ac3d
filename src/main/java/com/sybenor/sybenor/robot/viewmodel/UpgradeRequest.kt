/*
 * Makes the pet upgrade call on the shared ApiRequests instance and returns its response body
 * unchanged, with no error handling here.
 */
package com.sybenor.sybenor.robot.viewmodel

import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import org.json.JSONObject

/**
 * Request sent by [RobotDetailFragmentViewModel.upgrade].
 */
internal fun sendUpgradeRequest(): RespBody<XueError, JSONObject> {
    return ApiRequests.getInstance().upgradePet()
}
