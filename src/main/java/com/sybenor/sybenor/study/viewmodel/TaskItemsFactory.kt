/*
 * Singleton zero-argument function that returns a new, empty ArrayList of task items on each
 * invocation, so no two callers share one list.
 */
package com.sybenor.sybenor.study.viewmodel

object TaskItemsFactory :
    () -> java.util.ArrayList<StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCourseCalendarTaskItem> {

    override fun invoke(): java.util.ArrayList<StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCourseCalendarTaskItem> {
        return java.util.ArrayList()
    }
}
