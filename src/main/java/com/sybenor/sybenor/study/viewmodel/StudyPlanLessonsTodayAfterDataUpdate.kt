/*
 * Applies a plan-lessons response to the view model, storing the result and notifying only when it
 * succeeded.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyCoursePlanTodayAfterData

suspend fun studyPlanLessonsTodayAfterDataUpdate(it: RespBody<XueError, StudyCoursePlanTodayAfterData>, owner: StudyCoursePlanFragmentViewModel) {
    if (it.result != null && it.error == null) {
        owner.applyTodayAfterData(it.result!!)
        owner.notifyPlanUpdated()
    }
    // Outside the check, so failures also hide loading.
    owner.isShowLoading.postValue(false)
}
