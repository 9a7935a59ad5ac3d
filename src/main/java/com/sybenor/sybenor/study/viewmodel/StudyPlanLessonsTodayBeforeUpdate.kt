/*
 * Applies a to-do lessons response to the view model only when it succeeded, then reverses the
 * stored content list; on failure nothing changes.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyCoursePlanBeforeData

suspend fun studyPlanLessonsTodayBeforeUpdate(result: RespBody<XueError, StudyCoursePlanBeforeData>, owner: StudyCoursePlanFragmentViewModel) {
    if (result.result != null && result.error == null) {
        owner.applyBeforeData(result.result!!)
        // Reverses the stored lesson list in place
        owner.beforeData?.content?.reverse()
    }
}
