/*
 * Registers class-praise events for playback. Each element of the incoming JSON array is stored
 * through saveOperationData with its related_at offset and a freshly generated id. covertInterInfo
 * turns stored InterInfo rows back into PlaybackPraiseGroupInfo.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackPraiseGroupInfo
import java.util.UUID
import org.json.JSONArray

/**
 *
 *  班级表扬
 *
 */
class PlaybackPraiseGroupInfoLoader : BasePlaybackOffsetInfoLoader<PlaybackPraiseGroupInfo>() {
    /**
     * Enabled only from version 1 on and never in green-screen mode, so version 0 returns false
     * whatever the mode.
     */
    override fun checkLoader(version: Int): Boolean {
        return version >= 1 && !LiveCourseGlobalConfig.isGreenScreen
    }

    override fun dataSaveKey(): String {
        return PlaybackPraiseGroupInfo.KEY
    }

    override fun title(): String {
        return "班级表扬"
    }

    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        jsonArray?.let {
            val len = it.length()
            for (index in 0 until len) {
                val jsonObject = it.optJSONObject(index)
                val offsetTime = jsonObject.optLong("related_at")
                // Because each element gets a new random id, two identical entries are still saved
                // as separate operations.
                val operationId = UUID.randomUUID().toString()
                saveOperationData(operationId, offsetTime, jsonObject)
            }
        }
    }

    override fun covertInterInfo(interInfo: InterInfo): PlaybackPraiseGroupInfo {
        return PlaybackPraiseGroupInfo(interInfo)
    }
}
