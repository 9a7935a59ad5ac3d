/*
 * Stores per-user, per-live-room smooth-mode flags in the shared preferences held by
 * LiveCourseGlobalConfig. Each key joins the current COURSE_DATA userId and liveId with a suffix,
 * so a flag changes whenever the course data changes. openSmoothMode and closeSmoothMode write the
 * same key that getIsCloseStreamMode reads, while the view-switch flag is only read here.
 */
package com.sybelio.library.liveroom.os.common.config

import kotlin.jvm.JvmStatic

object ModeSteamUtilSP {

    /**
     * 是否使用了关闭流畅模式
     * 需要用户id 和 直播间id来确认。
     */
    @JvmStatic
    fun getIsCloseStreamMode(): Boolean {
        val data = LiveCourseGlobalConfig.COURSE_DATA
        val str = "${data.userId}_${data.liveId}_isCloseSmoothView"
        // A key that was never written reads as false, so smooth mode counts as on until
        // closeSmoothMode runs.
        return LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(str, false)
    }

    /**
     * 是否为流畅模式切换视图
     */
    @JvmStatic
    fun getSmoothChangModeView(): Boolean {
        val data = LiveCourseGlobalConfig.COURSE_DATA
        val str = "${data.userId}_${data.liveId}_isSmoothChangModeView"
        return LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(str, false)
    }

    /**
     * 开启流畅模式
     */
    @JvmStatic
    fun openSmoothMode() {
        val data = LiveCourseGlobalConfig.COURSE_DATA
        val str = "${data.userId}_${data.liveId}_isCloseSmoothView"
        LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(str, false)
    }

    /**
     * 关闭流畅模式
     */
    @JvmStatic
    fun closeSmoothMode() {
        val data = LiveCourseGlobalConfig.COURSE_DATA
        val str = "${data.userId}_${data.liveId}_isCloseSmoothView"
        LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(str, true)
    }

}
