/*
 * Turns each object in the "nobook_info" array into one operation. The id comes from the nested
 * data object's experimentation_id, and the window from its start and stop offset times. The
 * loader is always enabled, and the start, end and save keys are all the same key.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackNobookInfo

import org.json.JSONArray

class PlaybackNobookInfoLoader : BasePlaybackOperationInfoLoader<PlaybackNobookInfo>() {

    override fun checkLoader(version: Int) = true

    override fun dataSaveKey() = "nobook_info"

    override fun dataStartKey() = dataSaveKey()

    override fun dataEndKey() = dataSaveKey()

    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        if (null != jsonArray) {
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.optJSONObject(i)
                // A missing offset becomes 0 through optLong.
                val start = jsonObject.optLong("nobook_start_offset_time")
                val stop = jsonObject.optLong("nobook_stop_offset_time")
                val id = jsonObject.optJSONObject("data").optString("experimentation_id")
                saveOperationData(id, start, stop, jsonObject)
            }
        }
    }

    override fun title() = "nobook"

    override fun covertInterInfo(interInfo: InterInfo) = PlaybackNobookInfo(interInfo)
}
