/*
 * Loads voice-scoring records. Each array element already carries its own start and stop offsets,
 * so one element is one complete record and the start, end and save keys are all voice_info. No
 * pairing across separate events is needed. The loader is enabled for every version.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackVoiceInfo
import org.json.JSONArray

/**
 * 语音打分
 */
class PlaybackVoiceInfoLoader : BasePlaybackOperationInfoLoader<PlaybackVoiceInfo>() {
    override fun checkLoader(version: Int): Boolean {
        return true
    }

    override fun dataSaveKey(): String {
        return "voice_info";
    }

    override fun dataStartKey(): String {
        return dataSaveKey();
    }

    override fun dataEndKey(): String {
        return dataSaveKey()
    }

    override fun title(): String {
        return "语音打分"
    }

    override fun covertInterInfo(interInfo: InterInfo): PlaybackVoiceInfo {
        return PlaybackVoiceInfo(interInfo);
    }

    /**
     * For each element, reads the start and stop offsets, which default to 0 when missing. The
     * nested data object, keyed by its question_id, is what gets saved, not the outer element.
     */
    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        jsonArray?.let {
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.optJSONObject(i);
                val voiceStartOffsetTime = jsonObject.optLong("voice_start_offset_time")
                val voiceStopOffsetTime = jsonObject.optLong("voice_stop_offset_time");
                val data = jsonObject.optJSONObject("data");
                val question_id = data.optString("question_id");
                saveOperationData(question_id, voiceStartOffsetTime, voiceStopOffsetTime, data)
            }
        }
    }

}
