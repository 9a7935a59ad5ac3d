/*
 * Wraps one lesson item so that invoking it requests that lesson's playback info by its
 * segmentLessonId.
 */
package com.sybenor.sybenor.study.viewmodel

import app.study.api.StudyCourseApi
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem
import org.json.JSONObject

private class PlayBackInfoRequest(private val item: StudyCourseCalendarLessonItem) {
    /**
     * There is no dispatcher switch here, so the request runs in whatever coroutine context the
     * caller uses.
     */
    suspend operator fun invoke(): RespBody<XueError, JSONObject?> =
        StudyCourseApi.getPlayBackInfo(item.getLessonData().segmentLessonId)
}
