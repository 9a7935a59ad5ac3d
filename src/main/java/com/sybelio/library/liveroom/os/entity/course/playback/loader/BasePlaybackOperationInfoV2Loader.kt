/*
 * Loader base that pairs separate start and stop arrays by an id field. The first parseJSON call
 * on an empty saveMap buffers its items by id. Later calls match each item against the buffered
 * one, whichever side arrived first. A matched pair with a valid range is deduplicated by
 * "start_stop", its stop is saved as the answer time for the id, and it is stored as op 1 and op 2
 * rows.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackInfo
import org.json.JSONArray
import org.json.JSONObject

/**
 * 类说明：视频流定点回放数据
 */
abstract class BasePlaybackOperationInfoV2Loader<T : AbstractPlaybackInfo> : BasePlaybackInfoLoader<T>() {

    /**
     * Items buffered by the first call, keyed by their dataId value; nothing here clears it.
     */
    val saveMap: MutableMap<String, JSONObject> = HashMap()

    override fun dataActionKey(): String {
        return dataSaveKey()
    }

    open fun parseJSON(
        dataKey: String,
        dataId: String,
        start_offset_time_key: String,
        stop_offset_time_key: String,
        jsonArray: JSONArray?
    ) {
        jsonArray ?: return
        // This is read once before the loop, so every item of the first call is buffered, even
        // after the map gains entries.
        val isEmpty = saveMap.isEmpty()
        val isStopKey = (dataKey == dataEndKey())
        for (i in 0 until jsonArray.length()) {
            val item = jsonArray.optJSONObject(i)
            val k = item.optString(dataId)
            if (isEmpty) {
                saveMap[k] = item
            } else {
                // Example: buffered {id a, offset_time 100}, then a stop-key item {id a,
                // offset_time 160}, gives start 100, stop 160 and key "100_160".
                val start = if (isStopKey) saveMap[k] else item
                val stop = if (isStopKey) item else saveMap[k]
                if (start != null && stop != null) {
                    val startTime = start.optLong(start_offset_time_key)
                    val stopTime = stop.optLong(stop_offset_time_key)
                    // 过滤无效数据
                    if (stopTime > startTime) {
                        val uniqueKey = "${startTime}_$stopTime"
                        if (!keyValues.contains(uniqueKey)) {
                            keyValues.add(uniqueKey)
                            PlaybackDataHelper.saveAnswerTime(k, stopTime)
                            saveData(1, dataSaveKey(), startTime, k, start)
                            saveData(2, dataSaveKey(), stopTime, k, stop)
                        }
                    }
                }
            }
        }
    }
}
