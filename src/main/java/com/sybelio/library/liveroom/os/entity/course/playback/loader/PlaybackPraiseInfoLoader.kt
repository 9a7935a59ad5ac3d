/*
 * Loads teacher one-click praise events for playback. Each entry is keyed by its question_id and
 * saved at its offset_time, and PlaybackPraiseInfo is rebuilt from stored InterInfo rows.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackPraiseInfo
import org.json.JSONArray

/**
 *
 *  老师一键表扬
 *
 */
class PlaybackPraiseInfoLoader : BasePlaybackOffsetInfoLoader<PlaybackPraiseInfo>() {
    /**
     * This is the same gate as the other praise loaders: version at least 1 and not green-screen.
     */
    override fun checkLoader(version: Int): Boolean {
        return version >= 1 && !LiveCourseGlobalConfig.isGreenScreen
    }

    override fun dataSaveKey(): String {
        return PlaybackPraiseInfo.KEY
    }

    override fun title(): String {
        return "老师一键表扬"
    }

    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        jsonArray?.let {
            val len = it.length()
            for (index in 0 until len) {
                val jsonObject = it.optJSONObject(index)
                // optLong yields 0 when offset_time is absent, so such an entry is saved with
                // offset 0.
                val offsetTime = jsonObject.optLong("offset_time")
                // Entries that share a question_id are handed to saveOperationData under the same
                // id.
                val operationID = jsonObject.optString("question_id")
                saveOperationData(operationID, offsetTime, jsonObject)
            }
        }
    }

    override fun covertInterInfo(interInfo: InterInfo): PlaybackPraiseInfo {
        return PlaybackPraiseInfo(interInfo)
    }
}
