/*
 * Zero-argument function object that builds a new task-item adapter for the captured lesson item
 * each time it is invoked.
 */
package com.sybenor.sybenor.study.viewmodel

class ItemTaskItemAdapterFactory(private val item: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem) :
    () -> StudyCourseCalendarLessonItemTaskItemAdapter {

    override fun invoke(): StudyCourseCalendarLessonItemTaskItemAdapter {
        return StudyCourseCalendarLessonItemTaskItemAdapter(item)
    }
}
