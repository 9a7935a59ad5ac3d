/*
 * Fetches one lesson item's pen homework, returning the API response body unchanged.
 */
package com.sybenor.sybenor.study.viewmodel

import app.study.api.SpenApi
import com.sybenor.sybenor.common.data.PenHomework
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody

/**
 * 获取笔记的作业信息
 */
suspend fun getHomeworkIndex(lessonItem: StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem): RespBody<XueError, PenHomework> {

    // The template turns segmentLessonId into a String argument.
    return SpenApi.getHomeworkIndex("${lessonItem.lesson.segmentLessonId}", "")
}
