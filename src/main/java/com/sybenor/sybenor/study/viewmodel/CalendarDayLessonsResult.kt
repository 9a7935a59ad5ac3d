/*
 * Suspending call that requests the lessons for the day this Calendar denotes. It passes the
 * calendar's toString() form to StudyApi's getDayLessonsExtra and returns the response unchanged.
 */
package com.sybenor.sybenor.study.viewmodel

import app.repository.StudyApi
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyCourseCalendarLessonsData
import com.sybenor.sybenor.widget.calendar.Calendar

suspend fun Calendar.loadCalendarDayLessons(): RespBody<XueError, StudyCourseCalendarLessonsData> {
    return StudyApi.instance.getDayLessonsExtra(toString())
}
