/*
 * Wraps the pre-study fetch for one lesson. It calls StudyApi.getPreStudy with infoData's
 * courseSegmentId, the item's segmentLessonId and true, and returns the RespBody unchanged.
 */
package com.sybenor.sybenor.study.viewmodel

import app.repository.StudyApi
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyCourseDetailPreStudyData
import com.sybenor.sybenor.study.model.StudyCoursePlanCLessonData

class OnPreStudyClickPreStudyRequest(
    private val infoData: StudyCoursePlanCLessonData,
    private val item: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem) {

    /**
     * Synchronous call returning a RespBody. OnPreStudyClickInvoke runs it inside
     * withContext(Dispatchers.IO).
     */
    operator fun invoke(): RespBody<XueError, StudyCourseDetailPreStudyData> {
        return StudyApi.getPreStudy(infoData.courseSegmentId, item.data.segmentLessonId, true)
    }
}
