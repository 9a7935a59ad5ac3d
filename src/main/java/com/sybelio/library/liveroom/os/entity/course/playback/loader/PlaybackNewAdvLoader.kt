/*
 * Saves start and stop events for the lower-right-corner ad as soon as they are parsed, without
 * pairing them. It loads for every version. titles gives the start and stop keys separate labels
 * instead of one shared title.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackNewAdv

import org.json.JSONArray
import org.json.JSONObject

//右下角广告
class PlaybackNewAdvLoader : BasePlaybackOperationInfoLoader<PlaybackNewAdv>() {

    val dataId = "ad_id"
    val offset_time_key = "offset_time"

    override fun checkLoader(version: Int): Boolean = true
    override fun dataEndKey(): String = PlaybackNewAdv.STOP_KEY

    override fun dataSaveKey(): String = PlaybackNewAdv.START_KEY

    override fun dataStartKey(): String = PlaybackNewAdv.START_KEY

    override fun titles(): Map<String, String> {
        return mutableMapOf(
                PlaybackNewAdv.START_KEY to "右下角广告-开始",
                PlaybackNewAdv.STOP_KEY to "右下角广告-结束"
        )
    }

    override fun covertInterInfo(interInfo: InterInfo): PlaybackNewAdv {
        return PlaybackNewAdv(interInfo)
    }

    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        jsonArray?.let { it ->
            for (i in 0 until it.length()) {
                val data: JSONObject = it.optJSONObject(i)
                val id = data.optString(dataId)
                val offset_time = data.optLong(offset_time_key, 0)
                if (dataKey == dataStartKey()) {
                    // Saved with type 0 and an id prefixed with corner_adv_start_. For example,
                    // ad_id 7 becomes corner_adv_start_7, so the start record of an ad never
                    // shares its id with the stop record.
                    saveData(0, dataStartKey(), offset_time, "corner_adv_start_${id}", data)
                }
                if (dataKey == dataEndKey()) {
                    // A stop is saved even if no matching start was parsed. Its corner_adv_stop_
                    // prefix keeps it separate from the start record of the same ad.
                    saveData(0, dataEndKey(), offset_time, "corner_adv_stop_${id}", data)
                }
            }
        }
    }


}
