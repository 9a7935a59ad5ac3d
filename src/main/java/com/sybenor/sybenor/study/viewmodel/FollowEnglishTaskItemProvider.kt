/*
 * Turns one calendar lesson item into a no-argument function that returns a task item.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCourseCalendarTaskItem

internal class FollowEnglishTaskItemProvider(private val item: StudyCourseCalendarLessonItem) :
    Function0<StudyCourseCalendarTaskItem> {
    override fun invoke(): StudyCourseCalendarTaskItem {
        // Each call asks the held lesson item for its StudyCourseCalendarTaskItem, so the result
        // always belongs to that lesson.
        return item.StudyCourseCalendarTaskItem()
    }
}
