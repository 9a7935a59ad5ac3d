/*
 * Fetches the video data for one resource package and schedule from the shared StudyApi instance,
 * with XueError as the error type.
 */
package com.sybenor.sybenor.study.viewmodel

import app.repository.StudyApi
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyLessonVideoData

internal suspend fun requestVideoData(
    resourcePackageId: String,
    scheduleId: String
): RespBody<XueError, StudyLessonVideoData> {
    return StudyApi.instance.getVideoList(resourcePackageId, scheduleId)
}
