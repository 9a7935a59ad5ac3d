/*
 * Loads special-award events for playback. Each element is saved under its special_award_id at its
 * offset_time, and stored rows are rebuilt as PlaybackRewardInfo. It uses the same version and
 * green-screen gate as the praise loaders.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackRewardInfo
import org.json.JSONArray

class PlaybackRewardInfoLoader : BasePlaybackOffsetInfoLoader<PlaybackRewardInfo>() {
    override fun checkLoader(version: Int): Boolean {
        return version >= 1 && !LiveCourseGlobalConfig.isGreenScreen
    }

    override fun dataSaveKey(): String {
        return PlaybackRewardInfo.KEY
    }

    override fun title(): String {
        return "特殊奖励"
    }

    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        jsonArray?.let {
            val len = it.length()
            for (index in 0 until len) {
                val jsonObject = it.optJSONObject(index)
                val offsetTime = jsonObject.optLong("offset_time")
                // Entries with the same special_award_id reach saveOperationData with the same id,
                // and the full element is the payload.
                val operationId = jsonObject.optString("special_award_id")
                saveOperationData(operationId, offsetTime, jsonObject)
            }
        }
    }

    override fun covertInterInfo(interInfo: InterInfo): PlaybackRewardInfo {
        return PlaybackRewardInfo(interInfo)
    }
}
