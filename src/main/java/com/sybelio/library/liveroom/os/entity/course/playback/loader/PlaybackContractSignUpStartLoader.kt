/*
 * Loads contract sign-up start events as single-offset rows, one for each item at its offset_time,
 * with special_award_id as the token.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackContractSignUpStartInfo
import org.json.JSONArray

/**
 * 类说明：直播话术开启签约数据
 */
class PlaybackContractSignUpStartLoader : BasePlaybackOffsetInfoLoader<PlaybackContractSignUpStartInfo>() {

    override fun checkLoader(version: Int): Boolean {
        // Enabled in three-screen or small-class mode, whatever the version.
        return LiveCourseGlobalConfig.isThreeScreen || LiveCourseGlobalConfig.isSmallClass
    }

    override fun dataSaveKey(): String {
        return PlaybackContractSignUpStartInfo.KEY
    }

    override fun title(): String {
        return "开启签约"
    }

    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        jsonArray ?: return
        for (i in 0 until jsonArray.length()) {
            val item = jsonArray.optJSONObject(i)
            val offsetTime = item.optLong("offset_time")
            // The id only becomes the token. Dedupe stays by offset, so a second start at an
            // offset already saved, such as 600, is skipped.
            val key = item.optString("special_award_id")
            saveOperationData(key, offsetTime, item)
        }
    }

    override fun covertInterInfo(interInfo: InterInfo): PlaybackContractSignUpStartInfo {
        return PlaybackContractSignUpStartInfo(interInfo)
    }
}
