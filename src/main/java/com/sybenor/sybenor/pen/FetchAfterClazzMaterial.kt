/*
 * Loads after-class material for a user through SpenApi, returned in a RespBody typed by XueError
 * and SpenMaterialData.
 */
package com.sybenor.sybenor.pen

import app.study.api.SpenApi
import com.sybenor.sybenor.common.data.SpenMaterialData
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody

fun fetchAfterClazzMaterial(uid: String): RespBody<XueError, SpenMaterialData> = SpenApi.getAfterClazzMaterial(uid)
