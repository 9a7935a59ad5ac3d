/*
 * Fetches master info for the loaded task's cards and attaches it to them. One list of segment ids
 * is serialized to JSON and sent in a single getMasterInfo call. On a successful, non-null result,
 * each live-course card and each exercise card gets the entry keyed by its cardId.
 */
package com.sybenor.sybenor.study.viewmodel

import app.repository.StudyApi
import com.sybelio.utils.GsonUtils
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyCoursePlanCMasterInfoData
import com.sybenor.sybenor.utils.AppLogger

suspend inline fun StudyCourseTaskFragmentViewModel.getMasterInfoDataDefer() {
    // cardMode 0 sends live-course segment ids; any other value sends exercise segment ids.
    val idsJson: String = if (cardMode == 0) {
        GsonUtils.getGsson().toJson(taskLessonData?.content?.liveCourseCards?.map { it.courseSegmentId })
    } else {
        GsonUtils.getGsson().toJson(taskLessonData?.content?.exerciseCards?.map { it.courseSegmentId })
    }
    val masterResult: RespBody<XueError, StudyCoursePlanCMasterInfoData> =
        StudyApi.getMasterInfo(idsJson, false)
    if (masterResult.result != null
        && masterResult.success) {
        // Both lists are filled whatever cardMode is. Each lookup uses cardId, not the
        // courseSegmentId that was sent.
        taskLessonData?.content?.liveCourseCards?.run {
            forEach {
                it._masterData = masterResult.result?.content?.get(it.cardId)
            }
        }
        taskLessonData?.content?.exerciseCards?.run {
            forEach {
                it._masterData = masterResult.result?.content?.get(it.cardId)
            }
        }
        // Logged only on the success path; a failed or empty response changes no card and logs
        // nothing.
        AppLogger.error("$logTag getTaskLessonsData masterResult")
    }
}
