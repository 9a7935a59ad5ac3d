/*
 * Builds one operation per object in "subphonetic_info", keyed by question_id, with its window
 * taken from the subphonetic start and stop offset times. It is enabled only for version 1 or
 * higher and only when the course is not green-screen. Start, end and save all use the same key.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackOpenMouseInfo

import org.json.JSONArray

class PlaybackOpenMouseInfoLoader : BasePlaybackOperationInfoLoader<PlaybackOpenMouseInfo>() {
    override fun checkLoader(version: Int) =
        1 <= version && !LiveCourseGlobalConfig.isGreenScreen

    override fun dataSaveKey() = "subphonetic_info"

    override fun dataStartKey() = dataSaveKey()

    override fun dataEndKey() = dataSaveKey()

    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        if (null != jsonArray) {
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.optJSONObject(i)
                // If either offset field is missing, that time becomes 0.
                val start = jsonObject.optLong("subphonetic_start_offset_time")
                val stop = jsonObject.optLong("subphonetic_stop_offset_time")
                val id = jsonObject.optString("question_id")
                saveOperationData(id, start, stop, jsonObject)
            }
        }
    }

    override fun title() = "开放式语音题"

    override fun covertInterInfo(interInfo: InterInfo) = PlaybackOpenMouseInfo(interInfo)
}
