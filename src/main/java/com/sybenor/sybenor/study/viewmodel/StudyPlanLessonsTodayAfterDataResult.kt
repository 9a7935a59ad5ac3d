/*
 * Fetches plan-lessons data through StudyApi.getPlanLessons and returns the response body
 * directly; callers check its error and result.
 */
package com.sybenor.sybenor.study.viewmodel

import app.repository.StudyApi
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyCoursePlanTodayAfterData

suspend fun studyPlanLessonsTodayAfterDataResult(): RespBody<XueError, StudyCoursePlanTodayAfterData> =
    StudyApi.getPlanLessons()
