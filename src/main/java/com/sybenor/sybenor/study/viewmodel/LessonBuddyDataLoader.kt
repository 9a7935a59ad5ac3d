/*
 * Sends the request list as JSON to fetch buddy data. If the call succeeds with a non-null result,
 * each live-course card and each exercise card in the task lesson data gets the entry stored under
 * its card id.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybelio.utils.GsonUtils
import com.sybenor.sybenor.study.model.StudyCoursePlanCReqData
import com.sybenor.sybenor.utils.AppLogger
import app.repository.StudyApi

public suspend fun loadLessonBuddyDataImpl(reqDatas: ArrayList<StudyCoursePlanCReqData>, model: StudyCourseTaskFragmentViewModel) {
    val buddyResult = StudyApi.instance.getLessonBuddyData(
        GsonUtils.getGsson().toJson(reqDatas)
    )
    if (buddyResult.result != null && buddyResult.success) {
        model.taskLessonData?.content?.liveCourseCards?.forEach {
            // A card whose id has no entry is set to null, which clears any buddy data it had
            // before.
            it._buddyData = buddyResult.result
                ?.content
                ?.get(it.cardId)
        }
        model.taskLessonData?.content?.exerciseCards?.forEach {
            it._buddyData = buddyResult.result
                ?.content
                ?.get(it.cardId)
        }
        AppLogger.error("${model.logTag} getPlanLessonsAfterData buddyResult")
    }
}
