package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

class StudyCourseCalendarScheduleData : BaseObject() {
    var date: List<Int>? = null
    var year = 0

    override fun equals(obj: Any?): Boolean {
        if (!(obj is StudyCourseCalendarScheduleData)) {
            return false
        }
        // date matches when both lists hold equal contents in the same order.
        return date == obj.date && year == obj.year
    }

    override fun hashCode(): Int {
        return 31 * (date?.hashCode() ?: 0) + year
    }
}
