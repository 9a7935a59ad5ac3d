/*
 * Loads three-screen barrage switch events as single-offset rows, one for each array item, placed
 * at its offset_time.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackBarrageControlInfo
import java.util.UUID
import org.json.JSONArray

/**
 * 类说明：三分屏 弹幕开关定点回放
 */
class PlaybackBarrageControlInfoLoader : BasePlaybackOffsetInfoLoader<PlaybackBarrageControlInfo>() {

    override fun checkLoader(version: Int): Boolean {
        // The version is ignored; only three-screen mode decides.
        return LiveCourseGlobalConfig.isThreeScreen
    }

    override fun dataSaveKey(): String {
        return PlaybackBarrageControlInfo.KEY
    }

    override fun title(): String {
        return "弹幕开关"
    }

    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        jsonArray ?: return
        for (i in 0 until jsonArray.length()) {
            val item = jsonArray.optJSONObject(i)
            val offsetTime = item.optLong("offset_time")
            // Each item gets a fresh random token. Because the base dedupes by offset alone, two
            // switch events at the same offset still collapse to the first one.
            val key = UUID.randomUUID().toString()
            saveOperationData(key, offsetTime, item)
        }
    }

    override fun covertInterInfo(interInfo: InterInfo): PlaybackBarrageControlInfo {
        return PlaybackBarrageControlInfo(interInfo)
    }
}
