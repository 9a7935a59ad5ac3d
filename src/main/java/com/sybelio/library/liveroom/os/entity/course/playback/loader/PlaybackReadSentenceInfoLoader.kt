/*
 * Loads read-aloud question events for playback as spans with a start and a stop offset, using the
 * operation-style base loader. Start key, end key and save key are all readsentence_info. Each
 * stored row is rebuilt as PlaybackReadSentenceInfo.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackReadSentenceInfo
import org.json.JSONArray

/**
 *
 *  朗读提
 *
 */
class PlaybackReadSentenceInfoLoader : BasePlaybackOperationInfoLoader<PlaybackReadSentenceInfo>() {
    /**
     * Active for every version and every screen mode.
     */
    override fun checkLoader(version: Int): Boolean {
        return true
    }

    override fun dataSaveKey(): String {
        return "readsentence_info"
    }

    override fun title(): String {
        return "朗读提"
    }

    override fun dataStartKey(): String {
        return dataSaveKey()
    }

    override fun dataEndKey(): String {
        return dataSaveKey()
    }

    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        jsonArray?.let {
            val len = it.length()
            for (index in 0 until len) {
                val jsonObject = it.optJSONObject(index)
                val readStart = jsonObject.optLong("read_start_offset_time")
                val readStop = jsonObject.optLong("read_stop_offset_time")
                // Only the nested data object is stored, and it also supplies the question_id; the
                // outer element contributes just the two offsets.
                val data = jsonObject.optJSONObject("data")
                val operationId = data.optString("question_id")
                // For example, read_start_offset_time 120 and read_stop_offset_time 180 are saved
                // as the span 120 to 180 for that question.
                saveOperationData(operationId, readStart, readStop, data)
            }
        }
    }

    override fun covertInterInfo(interInfo: InterInfo): PlaybackReadSentenceInfo {
        return PlaybackReadSentenceInfo(interInfo)
    }
}
