/*
 * Fetches the main study lesson data from the shared StudyApi instance and returns a response body
 * whose error type is XueError.
 */
package com.sybenor.sybenor.study.viewmodel

import app.repository.StudyApi
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.MainStudyLessonData

internal suspend fun requestMainStudyLessons(): RespBody<XueError, MainStudyLessonData> {
    return StudyApi.instance.getMainStudyLessons()
}
