/*
 * Holds one page of calendar lessons and a timestamp; Page carries the lesson list and its paging
 * counters.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

data class StudyCoursePlanTodayAfterData(var page: Page?, var timestamp: Long) : BaseObject() {
    /**
     * content may be null, and first and last flag the page's place among totalPages.
     */
    data class Page(var content: List<StudyCourseCalendarLessonsData.Lesson>?, var first: Boolean, var last: Boolean,
                    var number: Int, var numberOfElements: Int, var size: Int, var sort: Any?,
                    var totalElements: Int, var totalPages: Int) : BaseObject()
}
