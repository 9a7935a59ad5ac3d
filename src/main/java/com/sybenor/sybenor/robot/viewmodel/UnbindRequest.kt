package com.sybenor.sybenor.robot.viewmodel

import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

// ==================== 网络请求挂起函数 ====================
suspend fun CoroutineScope.unbindRequest(): RespBody<XueError, JSONObject> = ApiRequests.getInstance().unbindDevice()
