/*
 * Requests base info for a MAC from SpenApi; a null MAC is replaced before the call.
 */
package com.sybenor.sybenor.pen

import app.study.api.SpenApi
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import org.json.JSONObject

fun fetchBaseInfo(mac: String?): RespBody<XueError, JSONObject?> = SpenApi.getBaseInfo(mac ?: "")
