/*
 * Loads bet prize pool draw events as single-offset rows, each tokened by its special_award_id and
 * placed at its offset_time.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackContractSignUpRewardInfo
import org.json.JSONArray

/**
 * 类说明：直播话术奖池数据
 */
class PlaybackContractSignUpRewardLoader : BasePlaybackOffsetInfoLoader<PlaybackContractSignUpRewardInfo>() {
    override fun checkLoader(version: Int): Boolean {
        // Enabled in three-screen or small-class mode, whatever the version.
        return LiveCourseGlobalConfig.isThreeScreen || LiveCourseGlobalConfig.isSmallClass
    }

    override fun dataSaveKey(): String {
        return PlaybackContractSignUpRewardInfo.KEY
    }

    override fun title(): String {
        return "押注奖池开奖"
    }

    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        jsonArray ?: return
        for (i in 0 until jsonArray.length()) {
            val item = jsonArray.optJSONObject(i)
            val offsetTime = item.optLong("offset_time")
            // The award id is only the stored token. The base still dedupes by offset, so of two
            // awards at the same offset only the first is kept.
            val key = item.optString("special_award_id")
            saveOperationData(key, offsetTime, item)
        }
    }

    override fun covertInterInfo(interInfo: InterInfo): PlaybackContractSignUpRewardInfo {
        return PlaybackContractSignUpRewardInfo(interInfo)
    }
}
