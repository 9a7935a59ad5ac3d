/*
 * Loads MVP and progress-star events for small-class playback. The array overload casts each
 * element and forwards it to the single-object overload, which saves it at its offset_time.
 * covertInterInfo rebuilds stored rows as PlaybackSmallAfterPraiseInfo.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackSmallAfterPraiseInfo
import org.json.JSONArray
import org.json.JSONObject

/**
 *
 *  MVP/进步之星
 *
 */
class PlaybackSmallAfterPraiseInfoLoader : BasePlaybackOffsetInfoLoader<PlaybackSmallAfterPraiseInfo>() {

    override fun checkLoader(version: Int): Boolean {
        return version >= 1 && LiveCourseGlobalConfig.isSmallClass
    }

    override fun dataSaveKey(): String {
        return PlaybackSmallAfterPraiseInfo.KEY
    }

    override fun title(): String {
        return "MVP/进步之星"
    }

    override fun covertInterInfo(interInfo: InterInfo): PlaybackSmallAfterPraiseInfo {
        return PlaybackSmallAfterPraiseInfo(interInfo)
    }

    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        jsonArray?.let {
            val len = it.length()
            for (index in 0 until len) {
                // The as? cast turns any element that is not a JSONObject into null, which the
                // overload below skips instead of failing.
                val jsonObject1 = it.get(index) as? JSONObject
                parseJSON(jsonObject1)
            }
        }
    }

    fun parseJSON(jsonObject: JSONObject?) {
        jsonObject ?: return
        val offsetTime = jsonObject.optLong("offset_time", 0L)
        // The operation id is always dataSaveKey(), so every entry shares one id and entries
        // differ only by offset, which defaults to 0 when absent.
        saveOperationData(dataSaveKey(), offsetTime, jsonObject)
    }
}
