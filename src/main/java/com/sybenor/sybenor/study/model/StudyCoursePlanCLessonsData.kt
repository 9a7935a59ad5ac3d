/*
 * Wraps a nullable list of lesson entries with a Long timestamp.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

data class StudyCoursePlanCLessonsData(var content: List<StudyCoursePlanCLessonData>?, var timestamp: Long) : BaseObject()
