/*
 * Loads red-rain events for small-class playback, in the same way as the red-packet loader. It
 * uses small_class_red_rain_start and small_class_red_rain_stop as keys and red_rain_id as the id
 * field. Stored rows become PlaybackRedRainInfo.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackRedRainInfo
import org.json.JSONArray

/**
 *
 *  红包雨
 *
 */
class PlaybackRedRainInfoLoader : BasePlaybackOperationInfoV2Loader<PlaybackRedRainInfo>() {
    override fun checkLoader(version: Int): Boolean {
        // Runs only for small-class courses from version 1 on.
        return version >= 1 && LiveCourseGlobalConfig.isSmallClass
    }

    override fun dataSaveKey(): String {
        return PlaybackRedRainInfo.KEY
    }

    override fun dataStartKey(): String {
        return "small_class_red_rain_start"
    }

    override fun dataEndKey(): String {
        return "small_class_red_rain_stop"
    }

    override fun title(): String {
        return "红包雨"
    }

    override fun covertInterInfo(interInfo: InterInfo): PlaybackRedRainInfo {
        return PlaybackRedRainInfo(interInfo)
    }

    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        // red_rain_id names the id field, and offset_time is passed twice, once for each time
        // field.
        parseJSON(dataKey, "red_rain_id", "offset_time", "offset_time", jsonArray)
    }
}
