/*
 * Fetches a lesson's playback info on the IO dispatcher as raw JSON, which may be null.
 */
package com.sybenor.sybenor.study.viewmodel

import app.study.api.StudyCourseApi
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun watchPlaybackJsonInfo(
    item: StudyCoursePlanLessonItem
): RespBody<XueError, JSONObject?> {
    return withContext(Dispatchers.IO) {
        // This is the same call as goPlaybackInfo, but keyed by the segment lesson id instead of a
        // classroom id.
        StudyCourseApi.getPlayBackInfo(item.lesson.segmentLessonId)
    }
}
