/*
 * Turns each lucky-bag publish entry into a start record and an end record, and loads for
 * three-screen or small-class courses. The start, stop and save keys all return the same value, so
 * parseJSON handles the array the same way whichever key it is called with. The end time is
 * computed from the entry's countdowns rather than read from a separate stop event.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackLuckyBagPublishinfo

import org.json.JSONArray

class PlaybackLuckyBagPublishLoader : BasePlaybackOperationInfoV2Loader<PlaybackLuckyBagPublishinfo>(){
    override fun checkLoader(version: Int): Boolean = LiveCourseGlobalConfig.isThreeScreen || LiveCourseGlobalConfig.isSmallClass

    override fun dataEndKey(): String = dataSaveKey()

    override fun dataSaveKey(): String = PlaybackLuckyBagPublishinfo.KEY

    override fun dataStartKey(): String = dataSaveKey()

    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        jsonArray?.let { array ->
            for (i in 0 until array.length()) {
                array.optJSONObject(i).also { jsonObject ->
                    val offsetTime = jsonObject.optLong("offset_time")
                    // End offset is the start offset plus both countdowns. For example,
                    // offset_time 1000, countdown 30 and end_countdown 5 give 1035.
                    val endTime = offsetTime + jsonObject.optInt("countdown") + jsonObject.optInt("end_countdown")
                    val luckId = jsonObject.optString("lucky_bag_id")
                    val key = "${offsetTime}_${endTime}"
                    // The start/end pair, such as 1000_1035, is the dedupe key in keyValues. An
                    // entry with the same timing is therefore saved only once, even if its
                    // lucky_bag_id differs.
                    if (keyValues.contains(key).not()) {
                        keyValues.add(key)
                        // Both records carry the same lucky_bag_id and the full JSON. Type 1 sits
                        // at the start offset and type 2 at the computed end.
                        saveData(1, dataSaveKey(), offsetTime, luckId, jsonObject)
                        saveData(2, dataSaveKey(), endTime, luckId, jsonObject)
                    }
                }
            }
        }
    }

    override fun title(): String = "福袋"

    override fun covertInterInfo(interInfo: InterInfo): PlaybackLuckyBagPublishinfo {
        return PlaybackLuckyBagPublishinfo(interInfo)
    }

}
