/*
 * Wraps a timestamp and a nullable payload that splits lesson cards into exercise cards and
 * live-course cards, both nullable lists.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

data class StudyCoursePlanCTaskLessonData(
    var content: Content?,
    var timestamp: Long,
) : BaseObject() {

    data class Content(
        var exerciseCards: List<StudyCoursePlanCLessonData>?,
        var liveCourseCards: List<StudyCoursePlanCLessonData>?
    ) : BaseObject() {

    }
}
