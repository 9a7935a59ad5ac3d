/*
 * Fetches the pen homework for a calendar lesson item, running the API call on the IO dispatcher
 * and handing its response wrapper back unchanged.
 */
package com.sybenor.sybenor.study.viewmodel

import app.study.api.SpenApi
import com.sybenor.sybenor.common.data.PenHomework
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun fetchHomeworkIndex(item: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem): RespBody<XueError, PenHomework> {
    return withContext(Dispatchers.IO) {
        // The segment lesson id is converted to a string before it is sent.
        SpenApi.getHomeworkIndex(
            item.lesson.segmentLessonId.toString(), ""
        )
    }
}
