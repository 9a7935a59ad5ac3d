/*
 * Fetches to-do task data through StudyApi.getTodoTasks and hands back the response body as it
 * comes.
 */
package com.sybenor.sybenor.study.viewmodel

import app.repository.StudyApi
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyCoursePlanTodoTaskData

suspend fun studyCoursePlanTodoTaskDataResult(): RespBody<XueError, StudyCoursePlanTodoTaskData> =
    StudyApi.getTodoTasks()
