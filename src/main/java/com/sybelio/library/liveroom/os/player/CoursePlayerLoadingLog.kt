/*
 * Measures buffering spells during playback and reports each one together with how long after
 * entering the class it ended. enter stamps the class start, startLoading and stopLoading bracket
 * one spell, and leave closes any open spell before resetting everything; every call does nothing
 * outside playback.
 */
package com.sybelio.library.liveroom.os.player

import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig
import com.sybelio.library.liveroom.entity.meta.CoursePlayerType
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager

object CoursePlayerLoadingLog {

    private const val TAG = "CoursePlayerLoadingLog"
    /**
     * -1 means unset; loadingEndTimeInt set to 0 marks a spell that is still open.
     */
    private var loadingStartTimeInt : Long = -1L
    private var loadingEndTimeInt : Long = -1L
    private var classStartTimeInt : Long = -1L
    private const val MIN_LOADING_TIME = 0

    fun enter() {
        if (LiveCourseGlobalConfig.isPlayback) {
            classStartTimeInt = System.currentTimeMillis()
        }
    }

    fun leave() {
        stopLoading()
        classStartTimeInt = -1
        loadingStartTimeInt = -1
        loadingEndTimeInt = -1
    }

    fun startLoading() {
        if (LiveCourseGlobalConfig.isPlayback) {
            // A second start while a spell is open keeps the first start time.
            if (loadingEndTimeInt == 0L) {
                return
            }
            loadingStartTimeInt = System.currentTimeMillis()
            loadingEndTimeInt = 0L
        }
    }

    fun stopLoading() {
        if (LiveCourseGlobalConfig.isPlayback) {
            // Only an open spell (0) or an unset end (-1) gets past here; an unset end comes with
            // an unset start, so the check below then reports nothing.
            if (loadingEndTimeInt > 0L) {
                return
            }
            loadingEndTimeInt = System.currentTimeMillis()
            // For example, a start of 1000, an end of 1300 and a class start of 500 report a 300
            // ms spell that ended 800 ms into the class.
            if (loadingEndTimeInt - loadingStartTimeInt > MIN_LOADING_TIME && loadingStartTimeInt > 0L && classStartTimeInt > 0L) {

                val playerType = when (LiveRoomLibraryConfig.coursePlayerType) {
                    CoursePlayerType.EXO_VIDEO -> {
                        "EXO"
                    }
                    CoursePlayerType.YQ_VIDEO -> {
                        "IJK"
                    }
                    else -> {
                        "KSY"
                    }
                }

                LiveRoomSdkStatisticsManager.onEventAnyInfo("playback_player_loading", loadingEndTimeInt - loadingStartTimeInt, loadingEndTimeInt - classStartTimeInt, playerType, loadingStartTimeInt, loadingEndTimeInt)
            }
        }
    }
}
