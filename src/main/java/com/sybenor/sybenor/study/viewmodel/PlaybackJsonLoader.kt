/*
 * Requests playback info for a lesson item by its segment lesson id. The result is a response body
 * holding a nullable JSON object.
 */
package com.sybenor.sybenor.study.viewmodel

import app.study.api.StudyCourseApi
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class PlaybackJsonLoader(
    private val item : StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem
) {

    /**
     * Being a CoroutineScope extension, it is called with a scope as receiver.
     */
    suspend operator fun CoroutineScope.invoke(): RespBody<XueError, JSONObject?> {
        return StudyCourseApi.getPlayBackInfo(item.data.segmentLessonId)
    }

}
