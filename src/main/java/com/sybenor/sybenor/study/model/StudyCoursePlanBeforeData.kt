/*
 * Pairs an optional list of lessons with a timestamp.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

data class StudyCoursePlanBeforeData (
    var content: ArrayList<StudyCourseCalendarLessonsData.Lesson>?,
    var timestamp: Long
): BaseObject()
