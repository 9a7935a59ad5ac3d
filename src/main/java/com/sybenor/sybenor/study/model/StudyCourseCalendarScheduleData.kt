package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

class StudyCourseCalendarScheduleData : BaseObject() {
    var date: List<Int>? = null
    var year = 0

    override fun equals(obj: Any?): Boolean {
        if (!(obj is StudyCourseCalendarScheduleData)) {
            return false
        }
        // date matches only as the same list instance. Equal contents in another list do not
        // match.
        return date === obj.date && year == obj.year
    }
}
