/*
 * Loads answer-clicker records. Each element holds its own start and stop offsets, so it is saved
 * as one record, and the start, end and save keys are all vote_info. The loader is enabled for
 * every version, and elements whose data type is 6 are left out.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackVoteInfo
import org.json.JSONArray

/**
 * 答题器信息
 */
class PlaybackVoteInfoLoader : BasePlaybackOperationInfoLoader<PlaybackVoteInfo>() {
    override fun checkLoader(version: Int): Boolean {
        return true
    }

    override fun dataSaveKey(): String {
        return "vote_info";
    }

    override fun dataStartKey(): String {
        return dataSaveKey();
    }

    override fun dataEndKey(): String {
        return dataSaveKey()
    }

    override fun title(): String {
        return "答题器"
    }

    override fun covertInterInfo(interInfo: InterInfo): PlaybackVoteInfo {
        return PlaybackVoteInfo(interInfo);
    }

    /**
     * Reads vote_start_offset_time and vote_stop_offset_time, which default to 0. The nested data
     * object is saved under its question_id.
     */
    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        jsonArray?.let {
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.optJSONObject(i);
                val voiceStartOffsetTime = jsonObject.optLong("vote_start_offset_time")
                val voiceStopOffsetTime = jsonObject.optLong("vote_stop_offset_time");
                val data = jsonObject.optJSONObject("data");
                val question_id = data.optString("question_id");
                val type = data.optInt("type")

                // 忽略 type 为 6 的数据
                if (type != 6) {
                    saveOperationData(question_id, voiceStartOffsetTime, voiceStopOffsetTime, data)
                }
            }
        }
    }

}
