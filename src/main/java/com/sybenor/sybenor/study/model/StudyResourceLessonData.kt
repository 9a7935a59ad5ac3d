/*
 * Bundles lessons, a timestamp and service time ranges, with every field nullable.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

class StudyResourceLessonData : BaseObject() {
    var lessonList: List<StudyLessonData>? = null
    var timestamp: Long? = null
    var serviceTime: List<StudyServiceTime>? = null
}
