/*
 * Requests the Spen auth JSON for a user id from SpenApi, returning the RespBody as is.
 */
package com.sybenor.sybenor.pen

import app.study.api.SpenApi
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import org.json.JSONObject

fun fetchSpenAuth(uid: String): RespBody<XueError, JSONObject?> = SpenApi.getSpenAuth(uid)
