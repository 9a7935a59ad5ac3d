/*
 * Groups optional service times, lessons and a timestamp, all null until assigned.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

class StudyChangeLessonData : BaseObject() {

    var serviceTime: List<StudyServiceTime>? = null
    var lessons: ArrayList<StudyLessonData>? = null
    var timestamp: Long? = null
}
