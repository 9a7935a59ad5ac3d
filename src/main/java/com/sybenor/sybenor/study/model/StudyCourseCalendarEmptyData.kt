/*
 * A BaseModel with nextLessonStartDate and studyTaskLeft as Longs, both zero by default.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseModel

class StudyCourseCalendarEmptyData : BaseModel() {
    var nextLessonStartDate = 0L
    var studyTaskLeft = 0L
}
