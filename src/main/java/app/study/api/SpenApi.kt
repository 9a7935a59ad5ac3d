/*
 * Builds parameter maps for pen and course-material endpoints and sends each through RequestUtils,
 * returning the response to the caller. Two request styles are used: requestWithParams takes a
 * result class and yields a RespBody, while requestForJson yields a Pair of error and JSON. Most
 * requestForJson callers copy that Pair into a new RespBody, but getClassMaterial returns the Pair
 * unchanged. No state is kept between calls.
 */
package app.study.api

import android.util.Pair
import com.sybelio.network.HttpUtils
import com.sybenor.sybenor.common.data.PenHomework
import com.sybenor.sybenor.common.data.SpenMaterialData
import com.sybenor.sybenor.request.RequestUtils
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import java.io.Serializable
import org.json.JSONObject

object SpenApi {

    /**
     * A null or empty id is left out of the map rather than sent as an empty value, so calling
     * with both null posts no parameters.
     */
    fun getHomeworkIndex(lessonId: String?, pageId: String?): RespBody<XueError, PenHomework> {
        val params = hashMapOf<String, Serializable>()
        if (!lessonId.isNullOrEmpty()) params["segmentLessonId"] = lessonId
        if (!pageId.isNullOrEmpty()) params["pumaPageId"] = pageId
        return RequestUtils.requestWithParams("/app/spen/homework/index.vpage", params, PenHomework::class.java, HttpUtils.HttpMethod.HTTP_METHOD_POST)
    }

    /**
     * Unlike the homework index, this endpoint is requested with GET.
     */
    fun getPaperIndex(homeworkId: String?): RespBody<XueError, PenHomework> {
        val params = hashMapOf<String, Serializable>()
        if (!homeworkId.isNullOrEmpty()) params["homeworkId"] = homeworkId
        return RequestUtils.requestWithParams("/app/study/paper-index.vpage", params, PenHomework::class.java, HttpUtils.HttpMethod.HTTP_METHOD_GET)
    }

    /**
     * No result class is passed, so the Boolean? type argument is given explicitly.
     */
    fun hasPen(): RespBody<XueError, Boolean?> {
        return RequestUtils.requestWithParams<Boolean?>("/app/spen/homework/has-pen.vpage", hashMapOf(), null, HttpUtils.HttpMethod.HTTP_METHOD_POST)
    }

    /**
     * Copies the Pair's first (error) and second (JSON) into a fresh RespBody, so callers get the
     * same shape as requestWithParams results.
     */
    fun getBaseInfo(mac: String): RespBody<XueError, JSONObject?> {
        val map = hashMapOf<String, Serializable>()
        map.put("mac", mac)
        val pair = RequestUtils.requestForJson("/app/spen/baseInfo.vpage", map, HttpUtils.HttpMethod.HTTP_METHOD_POST)
        return RespBody<XueError, JSONObject?>().apply {
            error = pair.first
            result = pair.second
        }
    }

    fun reportPenInfo(mac: String, studentId: String, batteryRate: Int): RespBody<XueError, JSONObject?> {
        val map = hashMapOf<String, Serializable>()
        map["mac"] = mac
        map["studentId"] = studentId
        map["batteryRate"] = batteryRate
        val pair = RequestUtils.requestForJson("/app/spen/penInfo.vpage", map, HttpUtils.HttpMethod.HTTP_METHOD_POST)
        return RespBody<XueError, JSONObject?>().apply {
            error = pair.first
            result = pair.second
        }
    }

    /**
     * The map is rebuilt on every call, so ts takes a new millisecond value each time.
     */
    fun getSpenAuth(sid: String): RespBody<XueError, JSONObject?> {
        val map = hashMapOf<String, Serializable>()
        map["clientId"] = sid
        map["clientPlatform"] = "android"
        map["clientAppName"] = "AIXueStudent"
        map["ts"] = System.currentTimeMillis()
        val pair = RequestUtils.requestForJson("/app/auth/spen.vpage", map, HttpUtils.HttpMethod.HTTP_METHOD_POST)
        return RespBody<XueError, JSONObject?>().apply {
            error = pair.first
            result = pair.second
        }
    }

    fun getAfterClazzMaterial(sid: String): RespBody<XueError, SpenMaterialData> {
        val map = hashMapOf<String, Serializable>()
        map["sid"] = sid
        return RequestUtils.requestWithParams<SpenMaterialData>("/app/course/query/afterClazz/material.vpage", map, SpenMaterialData::class.java, HttpUtils.HttpMethod.HTTP_METHOD_POST)
    }

    /**
     * The return type is inferred from requestWithParams with JSONObject as the type argument, and
     * no result class is passed.
     */
    fun submitNoteByPen(data: String) = RequestUtils.requestWithParams<JSONObject>("/app/course/lesson/note/submitByPen.vpage", hashMapOf<String, Serializable>().apply {
        put("data", data)
    }, null, HttpUtils.HttpMethod.HTTP_METHOD_POST)

    /**
     * Returns the raw error/JSON Pair instead of a RespBody. Empty segmentLessonId or roomId is
     * omitted, but sid is always put, even when empty.
     */
    fun getClassMaterial(segmentLessonId: String, roomId: String, sid: String): Pair<XueError, JSONObject?> {
        val map = hashMapOf<String, Serializable>()
        if (segmentLessonId.isNotEmpty()) {
            map.put("segmentLessonId", segmentLessonId)
        }
        if (roomId.isNotEmpty()) {
            map.put("roomId", roomId)
        }
        map.put("sid", sid)
        return RequestUtils.requestForJson(
            "/app/course/query/material.vpage",
            map,
            HttpUtils.HttpMethod.HTTP_METHOD_POST
        )
    }
}
