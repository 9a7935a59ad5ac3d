/*
 * Builds live-room event log records and hands them to LiveRoomStatisticsManager through several
 * write paths. Each entry point reads SDK version, user id, live id and client IP from
 * LiveCourseGlobalConfig at call time, so those globals must be filled before logging. Positional
 * values become a JSON object through getEventJSONObject, which pairs each value with the key at
 * the same index, and that object is sent as the record's content. Course names are picked by
 * video type and passed through toUtf8, with an empty string as the fallback.
 */
package com.sybelio.library.liveroom.os.log.v2

import android.app.Activity
import com.sybelio.library.liveroom.entity.meta.CourseVideoType
import com.sybelio.library.liveroom.manager.LiveRoomStatisticsManager
import com.sybelio.library.liveroom.manager.LogConfig
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.router.LiveRoomRouter
import com.sybelio.library.liveroom.service.LiveRoomService
import com.sybelio.utils.Utils
import org.json.JSONObject
import java.nio.charset.Charset

/**
 * 新日志规范
 */
object LiveRoomLogManager {


    /**
     * 行为日志
     *  module 为一级分类
     *  category 为二级分类
     *  content 为日志内容
     */
    @JvmStatic
    fun onEventInfo(module: String, category: String?, content: JSONObject) {
        // Every failure, including one thrown by writeLog, is caught and printed, so callers never
        // see an exception from this path.
        try {
            val eventJSONObject = JSONObject()

            val sdkVersion: String = LiveCourseGlobalConfig.ENV.SDK_VERSION
            val courseData = LiveCourseGlobalConfig.COURSE_DATA
            val userId = courseData.userId
            val liveId = courseData.liveId
            val clientIp = LiveCourseGlobalConfig.DNS_CONFIG.USER_IP

            // Record layout: category and content come from the caller, log_time is the device
            // clock in milliseconds, and live_id and user_id come from the current course data.
            eventJSONObject.put("category", category)
            eventJSONObject.put("content", content)
            eventJSONObject.put("log_time", System.currentTimeMillis())
            eventJSONObject.put("live_id", liveId)
            eventJSONObject.put("user_id", userId)
            LiveRoomStatisticsManager.writeLog(
                module,
                clientIp,
                sdkVersion,
                userId,
                eventJSONObject
            )

        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }


    /**
     * 日志打点
     */
    @JvmStatic
    fun onEventLog(
        module: String?,
        option: String?,
        optionKey: Array<String>?,
        vararg options: Any
    ) {
        // Content is null when optionKey is null or empty or building fails, and is passed on as
        // null; unlike onEventInfo, nothing here is inside a try, so errors from the globals or
        // writeLog reach the caller.
        val eventJSONObject: JSONObject? = getEventJSONObject(option, optionKey, *options)

        val sdkVersion: String = LiveCourseGlobalConfig.ENV.SDK_VERSION
        val courseData = LiveCourseGlobalConfig.COURSE_DATA
        val userId = courseData.userId
        val liveId = courseData.liveId
        val clientIp = LiveCourseGlobalConfig.DNS_CONFIG.USER_IP

        // Open-class lives take the name from LIVE_INFO and others from COURSE_DATA; a missing
        // name or a null from toUtf8 becomes an empty string.
        val courseName =
            if (CourseVideoType.OPEN_CLASS_LIVE == LiveCourseGlobalConfig.courseVideoType) {
                LiveCourseGlobalConfig.LIVE_INFO.info?.courseName?.let { toUtf8(it) } ?: ""
            } else {
                toUtf8(courseData.courseName ?: "") ?: ""
            }


        LiveRoomStatisticsManager.writeLog(
            module,
            option,
            userId,
            liveId,
            clientIp,
            sdkVersion,
            courseName,
            eventJSONObject
        )
    }

    /**
     * The parameter object's option is both the log option and the key selector; for example
     * VoiceLogParameter(VOICE_QUES_SHOW) with "q1" sends content {"question_id":"q1"}, while an
     * option without keys sends null content.
     */
    @JvmStatic
    fun onEventAnyInfo(liveLog: LiveLogParameter, vararg options: Any) {
        val eventJSONObject: JSONObject? =
            getEventJSONObject(liveLog.option, liveLog.paramsKey(), *options)
        onEventJSONObject(liveLog.option, eventJSONObject)
    }


    /**
     * 自定义参数日志
     *
     * @param option
     * @param jsonObject
     */
    @JvmStatic
    fun onEventJSONObject(option: String?, jsonObject: JSONObject?) {
        // Sends caller-built JSON through writeLiveLog, with identity taken from the global course
        // data; the JSON is not checked here.
        val sdkVersion: String = LiveCourseGlobalConfig.ENV.SDK_VERSION
        val courseData = LiveCourseGlobalConfig.COURSE_DATA
        val userId = courseData.userId
        val liveId = courseData.liveId
        val clientIp = LiveCourseGlobalConfig.DNS_CONFIG.USER_IP

        val courseName =
            if (CourseVideoType.OPEN_CLASS_LIVE == LiveCourseGlobalConfig.courseVideoType) {
                LiveCourseGlobalConfig.LIVE_INFO.info?.courseName?.let { toUtf8(it) } ?: ""
            } else {
                toUtf8(courseData.courseName ?: "") ?: ""
            }


        LiveRoomStatisticsManager.writeLiveLog(
            option,
            userId,
            liveId,
            clientIp,
            sdkVersion,
            courseName,
            jsonObject
        )
    }


    /**
     * 行为日志(异步)
     *
     * @param module      模块
     * @param option      行为
     */
    @JvmStatic
    fun onEventSyncLog(
        module: String?,
        option: String?,
        optionKey: Array<String>?, vararg options: Any
    ) {
        // Pairing runs outside the try below, but getEventJSONObject catches its own errors and
        // returns null.
        val eventJSONObject: JSONObject? = getEventJSONObject(option, optionKey, *options)

        val sdkVersion: String = LiveCourseGlobalConfig.ENV.SDK_VERSION
        val courseData = LiveCourseGlobalConfig.COURSE_DATA
        val userId = courseData.userId
        val liveId = courseData.liveId
        val clientIp = LiveCourseGlobalConfig.DNS_CONFIG.USER_IP

        val liveName =
            if (CourseVideoType.OPEN_CLASS_LIVE == LiveCourseGlobalConfig.courseVideoType) {
                LiveCourseGlobalConfig.LIVE_INFO.info?.courseName?.let { toUtf8(it) } ?: ""
            } else {
                toUtf8(courseData.courseName ?: "") ?: ""

            }

        // Same layout as onEventInfo plus live_name; a failure while building or writing is
        // printed and dropped.
        try {
            val logJsonObject = JSONObject()
            logJsonObject.put("category", option)
            logJsonObject.put("content", eventJSONObject)
            logJsonObject.put("log_time", System.currentTimeMillis())
            logJsonObject.put("live_id", liveId)
            logJsonObject.put("user_id", userId)
            logJsonObject.put("live_name", liveName)
            LiveRoomStatisticsManager.writeSyncLog(module, clientIp, sdkVersion, userId, logJsonObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 自定义jsonObject日志
     *
     * @param activity
     * @param option
     */
    @JvmStatic
    fun onEventAnyInfo(
        activity: Activity, option: String?,
        optionKey: Array<String>?, vararg options: Any?
    ) {
        // Identity on this path comes from the activity's launch intent instead of the global
        // course data.
        val eventJSONObject: JSONObject? = getEventJSONObject(option, optionKey, *options)
        onEventJSONObject(activity, option, eventJSONObject)
    }

    @JvmStatic
    fun onEventAnyInfo(
        option: String?,
        optionKey: Array<String>?,
        vararg options: Any?
    ) {
        val eventJSONObject: JSONObject? = getEventJSONObject(option, optionKey, *options)
        onEventJSONObject(option, eventJSONObject)
    }

    /**
     * 自定义参数日志
     *
     * @param activity
     * @param option
     * @param jsonObject
     */
    @JvmStatic
    fun onEventJSONObject(activity: Activity, option: String?, jsonObject: JSONObject?) {
        // Requires the activity's intent to carry a JSON_DATA string extra holding a JSON object;
        // nothing here catches a parse error, so it reaches the caller.
        val sdkVersion: String = LiveCourseGlobalConfig.ENV.SDK_VERSION
        val clientIp = LiveCourseGlobalConfig.DNS_CONFIG.USER_IP

        var jsonData = activity.intent?.getStringExtra("JSON_DATA")
        var requestJsonObj = JSONObject(jsonData)

        // When the payload wraps its fields in an enterParams string, that string is parsed and
        // replaces the outer object, so ids are read from the inner level.
        if (requestJsonObj.has("enterParams")) {
            val enterParams = requestJsonObj.optString("enterParams")
            requestJsonObj = JSONObject(enterParams)
        }

        val optJSONObject = LiveRoomRouter.fixJSON(requestJsonObj)
        val liveId: String = LiveRoomService.optLiveId(optJSONObject)
        val userId: String = LiveRoomService.optUserId(optJSONObject)
        var productLine = optJSONObject?.optString("product_line")

        val courseName =
            if (CourseVideoType.OPEN_CLASS_LIVE == LiveCourseGlobalConfig.courseVideoType) {
                LiveCourseGlobalConfig.LIVE_INFO.info?.courseName?.let { toUtf8(it) } ?: ""
            } else {
                toUtf8(LiveCourseGlobalConfig.COURSE_DATA.courseName ?: "") ?: ""
            }

        // Module is fixed to livelog here, and productLine is null when fixJSON returns null.
        LiveRoomStatisticsManager.writeLog(LogConfig().apply {
            this.sdkVersion = sdkVersion
            this.option = option
            this.module = "livelog"
            this.liveId = liveId
            this.userId = userId
            this.liveName = courseName
            this.clientIp = clientIp
            this.productLine = productLine
        }, jsonObject)

    }

    /**
     * 按 optionKey 的顺序将参数拼装成 JSONObject
     */
    fun getEventJSONObject(
        option: String?,
        optionKey: Array<String>?,
        vararg options: Any?
    ): JSONObject? {
        // Values pair with keys by index; values beyond the key count are dropped, and with fewer
        // values the trailing keys are absent. Example: keys ["question_id"] with values ("q1", 7)
        // give {"question_id":"q1"}.
        try {
            var eventJSONObject = JSONObject()
            // With no keys nothing can be named, so null is returned instead of an empty object.
            if (optionKey == null || optionKey.isEmpty()) return null
            var optionCount = options.size
            val paramsKeyCount = optionKey.size
            if (optionCount > paramsKeyCount) {
                optionCount = paramsKeyCount
            }
            for (index in 0 until optionCount) {
                // Strings that Utils treats as empty are stored as ""; numbers, booleans and other
                // values go to put unchanged.
                if (options[index] is String) {
                    if (!Utils.isStringEmpty(options[index] as String)) {
                        eventJSONObject.put(optionKey[index], options[index])
                    } else {
                        eventJSONObject.put(optionKey[index], "")
                    }
                } else {
                    eventJSONObject.put(optionKey[index], options[index])
                }
            }
            return eventJSONObject
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Encodes the string to UTF-8 bytes and decodes it back, so the result normally equals the
     * input; null comes back only when that conversion throws, and callers turn it into an empty
     * string.
     */
    fun toUtf8(str: String): String? {
        val sb = StringBuilder()
        try {
            val utf8 = String(
                str.toByteArray(
                    Charset.forName("UTF-8")
                ),
                Charset.forName("UTF-8")
            )
            sb.append(utf8)
        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        }
        return sb.toString()
    }

}
