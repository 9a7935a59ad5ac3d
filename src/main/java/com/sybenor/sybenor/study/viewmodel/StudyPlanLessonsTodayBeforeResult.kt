/*
 * Fetches to-do plan lessons through StudyApi.getPlanTodoLessons and returns the response body
 * without checking its error or result.
 */
package com.sybenor.sybenor.study.viewmodel

import app.repository.StudyApi
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyCoursePlanBeforeData

suspend fun studyPlanLessonsTodayBeforeResult(): RespBody<XueError, StudyCoursePlanBeforeData> =
    StudyApi.getPlanTodoLessons()
