/*
 * Loads homework details for one task of a lesson: StudyCourseApi.preload runs first, then the
 * request keyed by the task's groupId and lesson's segmentLessonId.
 */
package com.sybenor.sybenor.study.viewmodel

import app.repository.StudyApi
import app.study.api.StudyCourseApi
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyCourseHomeworkData

/**
 * 获取作业详情
 */
suspend fun getHomeworkInfo(
    taskItem: StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyCoursePlanTaskItem,
    lessonItem: StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem
): RespBody<XueError, StudyCourseHomeworkData> {
    StudyCourseApi.preload()
    // The result, success or XueError, is returned without handling here.
    return StudyApi.getHomeworkInfo(taskItem.task.groupId, lessonItem.lesson.segmentLessonId)
}
