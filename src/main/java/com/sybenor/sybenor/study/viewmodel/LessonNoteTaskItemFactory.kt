/*
 * Zero-argument function object that creates a new inner StudyCourseCalendarTaskItem on each call.
 * Each new task item is tied to the captured lesson item.
 */
package com.sybenor.sybenor.study.viewmodel

class LessonNoteTaskItemFactory(private val item: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem) :
    () -> StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCourseCalendarTaskItem {

    override fun invoke(): StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCourseCalendarTaskItem {
        return item.StudyCourseCalendarTaskItem()
    }
}
