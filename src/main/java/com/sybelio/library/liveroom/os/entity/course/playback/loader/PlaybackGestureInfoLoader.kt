/*
 * Loads gesture-recognition prompts for playback. Each entry's start_offset to stop_offset span is
 * passed to saveOperationData under the question_id from its nested data object. One key name
 * serves as start, end and save key, so a single array supplies both ends of each span. Stored
 * rows become PlaybackGestureInfo again through covertInterInfo.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackGestureInfo
import org.json.JSONArray

class PlaybackGestureInfoLoader : BasePlaybackOperationInfoLoader<PlaybackGestureInfo>() {

    /**
     * Depends only on the small-class flag; the data version is ignored.
     */
    override fun checkLoader(version: Int): Boolean {
        return LiveCourseGlobalConfig.isSmallClass
    }

    override fun dataStartKey(): String = dataSaveKey()

    override fun dataEndKey(): String = dataSaveKey()

    override fun dataSaveKey(): String = "gesture_info"

    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        jsonArray?.let { array ->
            for (i in 0 until array.length()) {
                val jsonObject = array.optJSONObject(i)
                val startOffsetTime = jsonObject.optLong("start_offset")
                val stopOffsetTime = jsonObject.optLong("stop_offset")

                val data = jsonObject.optJSONObject("data")
                val questionId = data.optString("question_id")
                saveOperationData(questionId, startOffsetTime, stopOffsetTime, jsonObject)
            }
        }
    }

    override fun title(): String = "手势识别"

    override fun covertInterInfo(interInfo: InterInfo): PlaybackGestureInfo {
        return PlaybackGestureInfo(interInfo)
    }

}
