/*
 * Wraps study-course endpoints: holiday checks, playback and live-room entry data, lesson
 * navigation, protocol alerts and audit info. Playback and entry calls make a second request to
 * the student-cookie endpoint after their own request returns. That check's result is discarded,
 * so they return their own response whatever the cookie check finds. Most methods go through
 * RequestUtils with relative paths, while getProtocolAlert and getRapidAuditInfo use ApiRequester
 * with absolute AppConfig hosts and return the data object itself, which may be null.
 */
package app.study.api

import androidx.annotation.WorkerThread
import com.sybelio.network.HttpUtils
import com.sybelio.utils.Utils
import com.sybenor.sybenor.SybeNorApp
import com.sybenor.sybenor.common.data.HolidayData
import com.sybenor.sybenor.common.data.PrivateProtocolData
import com.sybenor.sybenor.common.data.RapidInfoData
import com.sybenor.sybenor.course.positionad.AdvertData
import com.sybenor.sybenor.request.ApiRequester
import com.sybenor.sybenor.request.RequestUtils
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.statistics.StatsUtil
import com.sybenor.sybenor.study.model.StudyPlaybackInfo
import com.sybenor.sybenor.yiqixue.util.CookieUtils
import app.urls.AppConfig
import java.io.Serializable
import org.json.JSONObject

object StudyCourseApi {
    @WorkerThread
    fun preload() {
    }

    // Advert lookup is disabled: always returns an empty advert with an error body.
    fun getAdvert(grade: String?, vararg adPosition: String): RespBody<XueError, AdvertData> {
        return RespBody(AdvertData(), XueError().apply { mErrorMessage = "废弃" }, false)
    }

    /**
     * The id is sent as a Long, unlike getNextLessonId, which takes the same key as a String.
     */
    fun checkHoliday(segmentLessonId: Long): RespBody<XueError, HolidayData> {
        val map = hashMapOf<String, Serializable>()
        map.put("segmentLessonId", segmentLessonId)
        return RequestUtils.requestWithParams("/app/study/course/check/isHoliday.vpage", map, HolidayData::class.java, HttpUtils.HttpMethod.HTTP_METHOD_GET)
    }

    /**
     * Returns the JSON even when the cookie check that follows fails.
     */
    fun getPlayBackInfo(clazzRoomId: Long): RespBody<XueError, JSONObject?> {
        val map = hashMapOf<String, Serializable>()
        map.put("clazzRoomId", clazzRoomId)
        val pair = RequestUtils.requestForJson(
            "/app/course/playBackInfo.vpage",
            map, HttpUtils.HttpMethod.HTTP_METHOD_POST
        )
        checkStudentCookie()
        // This constructor takes the result first and the error second, the reverse of the Pair's
        // order.
        return RespBody(pair.second, pair.first)
    }

    /**
     * playMode is always 1, and screenLive is false unless the caller passes true.
     */
    fun getEnterParams(clazzRoomId: Long, screenLive: Boolean = false): RespBody<XueError, Any?> {
        val map = hashMapOf<String, Serializable>()
        map.put("clazzRoomId", clazzRoomId)
        map.put("playMode", 1)
        map.put("screenLive", screenLive)
        val pair = RequestUtils.requestForJson(
            "/app/center/17live/enterparams.vpage", map,
            HttpUtils.HttpMethod.HTTP_METHOD_POST
        )
        checkStudentCookie()
        return RespBody(pair.second, pair.first)
    }

    fun getNextLessonId(segmentLessonId: String): RespBody<XueError, String> {
        val map = hashMapOf<String, Serializable>()
        map.put("segmentLessonId", segmentLessonId)
        return RequestUtils.requestWithParams("/app/course/nextLessonId.vpage", map, String::class.java, HttpUtils.HttpMethod.HTTP_METHOD_GET)
    }

    /**
     * The cookie check's outcome is ignored, and the playback result is returned unchanged.
     */
    fun getPlaybackUrl(clazzRoomId: Long): RespBody<XueError, StudyPlaybackInfo> {
        val map = hashMapOf<String, Serializable>()
        map.put("clazzRoomId", clazzRoomId)
        val result = RequestUtils.requestWithParams("/app/course/playbackurl.vpage", map, StudyPlaybackInfo::class.java, HttpUtils.HttpMethod.HTTP_METHOD_GET)
        checkStudentCookie()
        return result
    }

    /**
     * Unlike the other calls, the URL is built from AppConfig.wwwHost and sent with
     * requestWithSignature.
     */
    fun getProtocolAlert(): PrivateProtocolData? {
        val params = HashMap<String, Serializable>()
        params["client_name"] = "AIXueStudent"
        return ApiRequester.requestWithSignature(AppConfig.wwwHost + "/protocol/alert.vpage", params, PrivateProtocolData::class.java, HttpUtils.HttpMethod.HTTP_METHOD_POST)
    }

    /**
     * androidVerCode carries the version name read from the application instance.
     */
    fun getRapidAuditInfo(): RapidInfoData? {
        val paramsMap = HashMap<String, Serializable>()
        paramsMap["productId"] = AppConfig.APP_PRODUCT_ID
        paramsMap["productName"] = AppConfig.APP_PRODUCT_NAME
        paramsMap["androidVerCode"] = Utils.getVersionName(SybeNorApp.getInstance())
        return ApiRequester.request(AppConfig.apiHost + "/client/rapidauditinfo.api", paramsMap, RapidInfoData::class.java, HttpUtils.HttpMethod.HTTP_METHOD_POST)
    }

    /**
     * The key event is logged only when both conditions hold: the request reports no success, and
     * CookieUtils.hasCookies returns false for the two cookie names. A failed request with those
     * cookies present logs nothing, and the result is returned either way.
     */
    fun checkStudentCookie(): RespBody<XueError, Any?> {
        val result = RequestUtils.requestWithParams("/app/auth/student-cookie.vpage", hashMapOf(), Any::class.java, HttpUtils.HttpMethod.HTTP_METHOD_GET)
        if (!result.success) {
            if (!CookieUtils.hasCookies("17x_s_uid", "17x_s_sign")) {
                StatsUtil.logKeyEvent("STUDENT_COOKIE_FAIL")
            }
        }
        return result
    }
}
