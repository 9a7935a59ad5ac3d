/*
 * Asks the shared ApiRequests instance to upgrade the pet resource and returns its response,
 * holding an XueError or JSONObject.
 */
package com.sybenor.sybenor.robot.viewmodel

import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import org.json.JSONObject

/** Upgrade pet resource. */
internal fun fetchUpgradeResponse(): RespBody<XueError, JSONObject> {
    return ApiRequests.getInstance().upgradePetResource()
}
