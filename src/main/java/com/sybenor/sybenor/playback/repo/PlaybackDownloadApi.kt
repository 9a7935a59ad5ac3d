/*
 * Builds the two download-related GET requests for playback lessons and hands them to
 * RequestUtils, returning its RespBody with either an error or the parsed model; no state is kept
 * between calls.
 */
package com.sybenor.sybenor.playback.repo

import com.sybelio.network.HttpUtils
import com.sybenor.sybenor.playback.model.PlaybackDownloadAllow
import com.sybenor.sybenor.playback.model.PlaybackDownloadData
import com.sybenor.sybenor.request.RequestUtils
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import java.io.Serializable
import java.util.HashMap

object PlaybackDownloadApi {
    private const val PATH = "/app/study/course/kingKongBit/contain-download.vpage"
    /**
     * Sends no parameters, but an empty map is still passed because requestWithParams takes one.
     */
    fun getDownloadAllow(): RespBody<XueError, PlaybackDownloadAllow> {
        return RequestUtils.requestWithParams(
            PATH, HashMap<String, Serializable>(),
            PlaybackDownloadAllow::class.java,
            HttpUtils.HttpMethod.HTTP_METHOD_GET
        )
    }

    fun getDownloadList(segmentId: Long, productId: Long): RespBody<XueError, PlaybackDownloadData> {
        // Both ids go out as request parameters named segmentId and productId.
        val map = HashMap<String, Serializable>()
        map["segmentId"] = segmentId
        map["productId"] = productId
        return RequestUtils.requestWithParams(
            "/app/study/course/lesson/download/list.vpage", map,
            PlaybackDownloadData::class.java,
            HttpUtils.HttpMethod.HTTP_METHOD_GET
        )
    }
}
