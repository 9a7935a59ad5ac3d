/*
 * Fetches the playback URL data for a lesson on the IO dispatcher and returns it as a typed
 * StudyPlaybackInfo response instead of raw JSON.
 */
package com.sybenor.sybenor.study.viewmodel

import app.study.api.StudyCourseApi
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyPlaybackInfo
import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun watchPlaybackInfo(
    item: StudyCoursePlanLessonItem
): RespBody<XueError, StudyPlaybackInfo> {
    return withContext(Dispatchers.IO) {
        // This call is keyed by the lesson's segment lesson id.
        StudyCourseApi.getPlaybackUrl(item.lesson.segmentLessonId)
    }
}
