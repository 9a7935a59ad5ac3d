package com.sybenor.sybenor.study.viewmodel

import app.repository.StudyApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the monthly lesson events between now and monthLater on the IO dispatcher, then applies
 * them on the Main dispatcher. If the request throws, the exception reaches the caller and nothing
 * is applied.
 */
internal suspend fun StudyCourseCalendarFragmentViewModel.updateReminderAlert(now: Long, monthLater: Long) {
    val body = withContext(Dispatchers.IO) {
        StudyApi.instance.getMonthlyLessonEvents(now, monthLater)
    }
    withContext(Dispatchers.Main) {
        applyReminderAlert(body)
    }
}
