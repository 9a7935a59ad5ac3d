/*
 * Pairs an optional list of per-date entries with a timestamp.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

data class StudyCoursePlanCCalendarScheduleData(
    var content: List<Content>?,
    var timestamp: Long
) : BaseObject() {
    /**
     * One entry per date, where date may be null and finished and hasLesson are separate flags.
     */
    data class Content(
        var date: String?,
        var finished: Boolean,
        var hasLesson: Boolean
    ) : BaseObject()
}
