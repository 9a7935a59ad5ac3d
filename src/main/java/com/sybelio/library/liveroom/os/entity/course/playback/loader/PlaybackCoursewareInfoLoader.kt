/*
 * Loads interactive courseware exercises as start/stop ranges. Each item gives both offsets and an
 * exercise id nested under its data object.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackCoursewareInfo
import org.json.JSONArray

/**
 * 类说明：互动课件
 */
class PlaybackCoursewareInfoLoader : BasePlaybackOperationInfoLoader<PlaybackCoursewareInfo>() {
    override fun checkLoader(version: Int): Boolean {
        // Always enabled, for every version and mode.
        return true
    }

    override fun dataSaveKey(): String {
        return "courseware_exercise_info"
    }

    override fun title(): String {
        return "互动课件"
    }

    override fun dataStartKey(): String {
        // Start, end and action keys all equal the save key, so keys() holds only
        // "courseware_exercise_info".
        return dataSaveKey()
    }

    override fun dataEndKey(): String {
        return dataSaveKey()
    }

    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        jsonArray ?: return
        for (i in 0 until jsonArray.length()) {
            val item = jsonArray.optJSONObject(i)
            val startTime = item.optLong("course_start_offset_time")
            val stopTime = item.optLong("course_stop_offset_time")
            val key = item.optJSONObject("data").optString("courseware_exercise_id")
            // Example: offsets 300 and 420 with id e1 save answer time 420 for e1, plus op 1 and
            // op 2 rows at 300 and 420. A stop at or before the start is dropped.
            saveOperationData(key, startTime, stopTime, item)
        }
    }

    override fun covertInterInfo(interInfo: InterInfo): PlaybackCoursewareInfo {
        return PlaybackCoursewareInfo(interInfo)
    }
}
