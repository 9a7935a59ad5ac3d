package com.sybenor.sybenor.correct.viewmodel

import com.sybelio.network.HttpUtils
import com.sybenor.sybenor.correct.model.JztCorrectOcrData
import com.sybenor.sybenor.correct.utils.UrlUtils
import com.sybenor.sybenor.request.RequestUtils
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import java.io.Serializable

/**
 * The photo-correction requests of the preview screen. Blocking, so callers run them on
 * Dispatchers.IO.
 */
object RequestManager {

    /**
     * Recognizes the topics of a whole page. A rotation other than 0 is applied to the photo with the
     * OSS rotate parameter, so each rotation starts again from the unrotated upload.
     */
    fun correctTotalTopicRequest(imageUrl: String?, rotation: Int = 0): RespBody<XueError, JztCorrectOcrData> {
        val url = if (rotation == 0) imageUrl else UrlUtils.appendParams(imageUrl, "x-oss-process=image/rotate,$rotation")
        val params = HashMap<String, Serializable>()
        if (!url.isNullOrEmpty()) {
            params["pagePicUrl"] = url
        }
        return RequestUtils.requestWithParams(
            "/app/ai/center/ocr.vpage",
            params,
            JztCorrectOcrData::class.java,
            HttpUtils.HttpMethod.HTTP_METHOD_POST
        )
    }
}
