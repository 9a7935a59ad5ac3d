package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

/**
 * C端课程计划的请求体
 */
data class StudyCoursePlanCReqData(
        var cardId: String, // 卡ID
        var courseType: String, // 课程类型
        var segmentLessonId: Long//number
) : BaseObject()
