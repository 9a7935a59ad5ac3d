/*
 * Loads the three-screen after-class praise board, for version 1 or later in three-screen mode
 * only. It keeps the base start/stop pairing but overrides it. Every record is keyed and tokened
 * by the constant PlaybackAfterPraiseInfo.KEY instead of an id field, so exactly one pending
 * record is buffered and paired.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackAfterPraiseInfo
import org.json.JSONArray

/**
 * 类说明：三分屏 课后表扬榜
 */
class PlaybackAfterPraiseInfoLoader : BasePlaybackOperationInfoV2Loader<PlaybackAfterPraiseInfo>() {

    override fun checkLoader(version: Int): Boolean {
        return version >= 1 && LiveCourseGlobalConfig.isThreeScreen
    }

    override fun dataSaveKey(): String {
        return PlaybackAfterPraiseInfo.KEY
    }

    override fun title(): String {
        return "三分屏课后表扬榜"
    }

    override fun dataStartKey(): String {
        return "after_class_praise_start"
    }

    override fun dataEndKey(): String {
        return "after_class_praise_stop"
    }

    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        // Passes the info KEY as dataId; the override below uses it directly as the map key and
        // the token, not as a field name.
        parseJSON(dataKey, PlaybackAfterPraiseInfo.KEY, "offset_time", "offset_time", jsonArray)
    }

    override fun covertInterInfo(interInfo: InterInfo): PlaybackAfterPraiseInfo {
        return PlaybackAfterPraiseInfo(interInfo)
    }


    override fun parseJSON(
        dataKey: String,
        dataId: String,
        start_offset_time_key: String,
        stop_offset_time_key: String,
        jsonArray: JSONArray?
    ) {
        jsonArray ?: return
        val isEmpty = saveMap.isEmpty()
        val isStopKey = (dataKey == dataEndKey())
        // An array with more than one item is ignored entirely, so each call adds at most one
        // start or stop record.
        if(jsonArray.length()>1){
            return
        }
        for (i in 0 until jsonArray.length()) {
            val item = jsonArray.optJSONObject(i)
            if (isEmpty) {
                // The item is buffered under the constant key, so a later single-item call pairs
                // with it whatever the item's contents.
                saveMap[dataId] = item
            } else {
                val start = if (isStopKey) saveMap[dataId] else item
                val stop = if (isStopKey) item else saveMap[dataId]
                if (start != null && stop != null) {
                    val startTime = start.optLong(start_offset_time_key)
                    val stopTime = stop.optLong(stop_offset_time_key)
                    // 过滤无效数据
                    if (stopTime > startTime) {
                        val uniqueKey = "${startTime}_$stopTime"
                        if (!keyValues.contains(uniqueKey)) {
                            keyValues.add(uniqueKey)
                            // Unlike the base pairing, no answer time is recorded before the two
                            // rows are saved.
                            saveData(1, dataSaveKey(), startTime, dataId, start)
                            saveData(2, dataSaveKey(), stopTime, dataId, stop)
                        }
                    }
                }
            }
        }
    }
}
