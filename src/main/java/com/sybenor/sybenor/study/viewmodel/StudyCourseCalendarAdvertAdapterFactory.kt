/*
 * Builds a new StudyCourseCalendarAdvertAdapter for the given advert item on each call, exposed as
 * a zero-argument function.
 */
package com.sybenor.sybenor.study.viewmodel

internal class StudyCourseCalendarAdvertAdapterFactory(private val item: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarAdvertItem) : Function0<StudyCourseCalendarAdvertAdapter>{
    override fun invoke(): StudyCourseCalendarAdvertAdapter {
        return StudyCourseCalendarAdvertAdapter(item)
    }
}
