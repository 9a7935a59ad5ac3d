/*
 * Fetches lesson task extras the same way the buddy loader fetches buddy data, sending the request
 * list as JSON and storing each entry on the live-course or exercise card with the matching card
 * id.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybelio.utils.GsonUtils
import com.sybenor.sybenor.study.model.StudyCoursePlanCReqData
import com.sybenor.sybenor.utils.AppLogger
import app.repository.StudyApi

public suspend fun loadLessonTaskDataImpl(reqDatas: ArrayList<StudyCoursePlanCReqData>, model: StudyCourseTaskFragmentViewModel) {
    val taskResult = StudyApi.instance.getLessonTaskExtra(
        GsonUtils.getGsson().toJson(reqDatas)
    )
    // If the call fails or returns no result, the cards keep their current task data.
    if (taskResult.result != null && taskResult.success) {
        model.taskLessonData?.content?.liveCourseCards?.forEach {
            it._taskData = taskResult.result
                ?.content
                ?.get(it.cardId)
        }
        model.taskLessonData?.content?.exerciseCards?.forEach {
            it._taskData = taskResult.result
                ?.content
                ?.get(it.cardId)
        }
        AppLogger.error("${model.logTag} getTaskLessonsData taskResult")
    }
}
