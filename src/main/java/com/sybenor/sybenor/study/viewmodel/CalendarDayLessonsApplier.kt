/*
 * Applies a day-lessons response to the calendar view model. On success it stores the data,
 * numbers the lessons and calls syncTimestampOf. In every case it then rebuilds the items and
 * clears both the refreshing and loading flags.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyCourseCalendarLessonsData

fun StudyCourseCalendarFragmentViewModel.applyCalendarDayLessons(res: RespBody<XueError, StudyCourseCalendarLessonsData>) {
    if (res.result != null && res.error == null) {
        lessonsData = res.result as StudyCourseCalendarLessonsData
        // Lessons are numbered starting from 1
        lessonsData?.lessons?.forEachIndexed { index, lesson ->
            lesson.num = index + 1
        }
        syncTimestampOf()
    }

    // On an error or a null result, the earlier lessonsData is kept. The items are still rebuilt
    // and the flags are still cleared.
    rebuildItemsOf()

    refreshing.value = false
    loadingState.postValue(false)
}
