/*
 * Times one loading attempt. start records the clock, and the first success or fail after it
 * reports the elapsed milliseconds as a playback_info_loading event. It then resets to -1, so
 * later reports are ignored until start is called again.
 */
package com.sybelio.library.liveroom.os.loading

import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager

class CourseLoadingLog {
    private var loadingStartTimeInt = -1L

    fun fail(msg:String?, type:String?){
        if (loadingStartTimeInt == -1L) {
            return
        }
        // A null msg or type is sent as an empty string.
        LiveRoomSdkStatisticsManager.onEventAnyInfo("playback_info_loading", msg ?: "", System.currentTimeMillis() - loadingStartTimeInt, "fail", type ?: "")
        loadingStartTimeInt = -1
    }

    fun start(){
        loadingStartTimeInt = System.currentTimeMillis()
    }

    fun success(){
        if (loadingStartTimeInt == -1L) {
            return
        }
        LiveRoomSdkStatisticsManager.onEventAnyInfo("playback_info_loading","",System.currentTimeMillis() - loadingStartTimeInt, "success")
        loadingStartTimeInt = -1
    }

}
