package com.sybenor.sybenor.study.viewmodel

import app.repository.StudyApi
import com.sybenor.sybenor.widget.calendar.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Requests the schedule for the given calendar's year, passing the year as a string, on the IO
 * dispatcher. It then applies the response together with that same calendar on the Main
 * dispatcher. Request failures reach the caller.
 */
internal suspend fun StudyCourseCalendarFragmentViewModel.updateYearSchedule(calendar: Calendar) {
    val body = withContext(Dispatchers.IO) {
        StudyApi.instance.getYearSchedule(calendar.getYear().toString())
    }
    withContext(Dispatchers.Main) {
        applyYearSchedule(this@updateYearSchedule, body, calendar)
    }
}
