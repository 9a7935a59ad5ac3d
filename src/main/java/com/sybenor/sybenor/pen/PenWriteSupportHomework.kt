package com.sybenor.sybenor.pen

import app.study.api.SpenApi
import com.sybenor.sybenor.common.data.PenHomework
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody

/** 按 pageId 获取笔作业数据。 */
suspend fun fetchHomeworkIndex(pageId: String?): RespBody<XueError, PenHomework> = SpenApi.getHomeworkIndex(null, pageId)
