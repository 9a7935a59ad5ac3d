/*
 * Loads class-wide praise entries for playback. Each JSON entry is passed to saveOperationData
 * with its offset_time under a freshly generated key, and covertInterInfo turns stored rows back
 * into PlaybackEncourageGroupInfo. The loader runs only for data version 1 or later and never in
 * green-screen mode.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackEncourageGroupInfo
import java.util.UUID
import org.json.JSONArray

class PlaybackEncourageGroupInfoLoader : BasePlaybackOffsetInfoLoader<PlaybackEncourageGroupInfo>() {

    override fun checkLoader(version: Int): Boolean {
        if (version < 1) return false
        return !LiveCourseGlobalConfig.isGreenScreen
    }

    override fun dataSaveKey(): String = PlaybackEncourageGroupInfo.KEY

    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        jsonArray?.let { array ->
            for (i in 0 until array.length()) {
                val jsonObject = array.optJSONObject(i)
                val offsetTime = jsonObject.optLong("offset_time")
                // A random key means no two entries share a key, even when they are identical.
                val key = UUID.randomUUID().toString()
                saveOperationData(key, offsetTime, jsonObject)
            }
        }
    }

    override fun title(): String = "班级表扬鼓励"

    override fun covertInterInfo(interInfo: InterInfo): PlaybackEncourageGroupInfo {
        return PlaybackEncourageGroupInfo(interInfo)
    }


}
