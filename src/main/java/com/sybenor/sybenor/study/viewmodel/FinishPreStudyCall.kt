/*
 * Reports a lesson's pre-study as finished through StudyApi.
 */
package com.sybenor.sybenor.study.viewmodel

import app.repository.StudyApi
import com.sybenor.sybenor.study.model.StudyCoursePlanCLessonData

internal fun finishPreStudyCall(infoData: StudyCoursePlanCLessonData, item: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem) {
    // Runs on the calling thread; finishPreStudyAsync invokes it on Dispatchers.IO.
    StudyApi.instance.finishPreStudy(infoData.courseSegmentId, item.data.segmentLessonId)
}
