/*
 * Forwards four in-room actions to LiveRoomService as named calls. Each call carries a JSON
 * payload holding the current live id under "dd_fm_live_id", and the two toggles also carry an
 * "opt" flag. Every method returns at once unless isThreeScreenDunDun is true, and logs under the
 * "CourseTimeExecutor" tag before calling. A failure while building the payload is rethrown as a
 * RuntimeException, so it reaches the caller instead of being swallowed.
 */
package com.sybelio.library.liveroom.os.utils

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.service.LiveRoomService

import org.json.JSONObject

object LiveDunDunHelper {

    /**
     * 点击退出教室
     */
    fun clickLeaveRoom() {
        // The guard comes first, so nothing is logged or sent outside three-screen mode.
        if (!LiveCourseGlobalConfig.isThreeScreenDunDun) {
            return
        }
        LiveLog.d("CourseTimeExecutor", "clickLeaveRoom ===========")
        val json = JSONObject()
        try {
            json.put("dd_fm_live_id", LiveCourseGlobalConfig.COURSE_DATA.liveId)
        } catch (e: Throwable) {
            throw RuntimeException(e)
        }
        // The third argument is null for every call in this helper.
        LiveRoomService.call("DD_FM_CLICK_LEAVE_ROOM", json, null)

    }

    /**
     * 发送弹幕
     */
    fun sendDanmu() {
        if (!LiveCourseGlobalConfig.isThreeScreenDunDun) {
            return
        }
        LiveLog.d("CourseTimeExecutor", "sendDanmu ===========")
        val json = JSONObject()
        try {
            json.put("dd_fm_live_id", LiveCourseGlobalConfig.COURSE_DATA.liveId)
        } catch (e: Throwable) {
            throw RuntimeException(e)
        }
        LiveRoomService.call("DD_FM_SEND_DANMU", json, null)

    }

    /**
     * 沉浸式任务开启/关闭
     *
     * @param opt 操作；true：开启支持展示沉浸式任务；false：关闭不支持展示沉浸式任务。
     */
    fun optImmer(opt: Boolean) {
        if (!LiveCourseGlobalConfig.isThreeScreenDunDun) {
            return
        }
        LiveLog.d("CourseTimeExecutor", "optImmer ===========")
        val json = JSONObject()
        try {
            json.put("dd_fm_live_id", LiveCourseGlobalConfig.COURSE_DATA.liveId)
            // "opt" carries the on/off choice: true turns showing immersive tasks on and false
            // turns it off.
            json.put("opt", opt)
        } catch (e: Throwable) {
            throw RuntimeException(e)
        }
        LiveRoomService.call("DD_FM_OPT_IMMER", json, null)
    }

    /**
     * 开启/关闭弹幕
     *
     * @param opt 操作；true：开启支持展示弹幕；false：关闭不支持展示弹幕。
     */
    fun optDanmu(opt: Boolean) {
        if (!LiveCourseGlobalConfig.isThreeScreenDunDun) {
            return
        }
        LiveLog.d("CourseTimeExecutor", "optDanmu ===========")
        val json = JSONObject()
        try {
            json.put("dd_fm_live_id", LiveCourseGlobalConfig.COURSE_DATA.liveId)
            // "opt" carries the on/off choice: true turns showing danmu on and false turns it off.
            json.put("opt", opt)
        } catch (e: Throwable) {
            throw RuntimeException(e)
        }
        LiveRoomService.call("DD_FM_OPT_DANMU", json, null)
    }
}
