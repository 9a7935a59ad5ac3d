/*
 * Loads whole-class reward events for playback, keeping only those meant for every group or for
 * the current course's group. Each kept element is saved under its reward_id at its offset_time
 * and later rebuilt as PlaybackRewardEveryoneInfo.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackRewardEveryoneInfo
import org.json.JSONArray

/**
 *
 *  全体奖励
 *
 */
class PlaybackRewardEveryoneInfoLoader : BasePlaybackOffsetInfoLoader<PlaybackRewardEveryoneInfo>() {
    override fun checkLoader(version: Int): Boolean {
        return version >= 1 && !LiveCourseGlobalConfig.isGreenScreen
    }

    override fun dataSaveKey(): String {
        return PlaybackRewardEveryoneInfo.KEY
    }

    override fun title(): String {
        return "全体奖励"
    }

    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        jsonArray?.let {
            val len = it.length()
            for (index in 0 until len) {
                val jsonObject = it.optJSONObject(index)
                val offsetTime = jsonObject.optLong("offset_time")
                val operationId = jsonObject.optString("reward_id")
                // optInt gives 0 when group_id is missing, so such entries count as meant for
                // everyone.
                val groupId = jsonObject.optInt("group_id")
                // The int is turned into a string so it can be compared with COURSE_DATA.groupId.
                // For example, group_id 12 is kept when groupId is "12" and dropped when it is
                // "7", while group_id 0 is always kept.
                if (groupId == 0 || "$groupId" == LiveCourseGlobalConfig.COURSE_DATA.groupId) {
                    saveOperationData(operationId, offsetTime, jsonObject)
                }
            }
        }
    }

    override fun covertInterInfo(interInfo: InterInfo): PlaybackRewardEveryoneInfo {
        return PlaybackRewardEveryoneInfo(interInfo)
    }
}
