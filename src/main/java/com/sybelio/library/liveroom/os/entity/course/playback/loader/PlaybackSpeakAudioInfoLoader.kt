/*
 * Pairs video-speech start and stop events by spoke_together_id and saves each complete pair.
 * parseJSON fills the two maps and must run for both the start key and the stop key before
 * syncSaveAllData. PlaybackSmallAutoPKInfoLoader.TempData serves as the holder, with the event id
 * placed in its question_id field. The loader is enabled for every version.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackSpeakAudioInfo
import org.json.JSONArray

/**
 * 视频发言
 */
class PlaybackSpeakAudioInfoLoader : BasePlaybackOperationInfoLoader<PlaybackSpeakAudioInfo>() {

    val dataId = "spoke_together_id"
    val offset_time_key = "offset_time"

    /**
     * Holds start events keyed by id; a later element with the same id overwrites the earlier one.
     */
    val startMap: MutableMap<String, PlaybackSmallAutoPKInfoLoader.TempData> = HashMap()
    val stopMap: MutableMap<String, PlaybackSmallAutoPKInfoLoader.TempData> = HashMap()
    override fun checkLoader(version: Int): Boolean {
        return true
    }

    override fun dataSaveKey(): String {
        return "video_speech_start"
    }

    override fun dataStartKey(): String {
        return "video_speech_start"
    }

    override fun dataEndKey(): String {
        return "video_speech_stop";
    }

    override fun title(): String {
        return "视频发言"
    }

    override fun covertInterInfo(interInfo: InterInfo): PlaybackSpeakAudioInfo {
        return PlaybackSpeakAudioInfo(interInfo);
    }

    /**
     * Each element is filed by dataKey, with offset_time defaulting to 0.
     */
    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        jsonArray?.let {
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.optJSONObject(i);
                val pkId = jsonObject.optString(dataId);
                val offsetTime = jsonObject.optLong(offset_time_key, 0);

                val tempData = PlaybackSmallAutoPKInfoLoader.TempData();
                tempData.offsetTime = offsetTime;
                tempData.jsonObject = jsonObject;
                tempData.question_id = pkId;

                if (dataKey.equals(dataStartKey())) {
                    startMap.put(pkId, tempData);
                }

                if (dataKey.equals(dataEndKey())) {
                    stopMap.put(pkId, tempData);
                }
            }
        }
    }

    /**
     * Only ids with both a start and a stop are saved. A start with no stop is dropped, and a stop
     * with no start is never visited. The !! holds because the id comes from startMap's own keys,
     * and the first saveData argument is 1 for the start and 2 for the stop.
     */
    fun syncSaveAllData() {
        startMap.keys.forEach {
            val startTempData = startMap.get(it)
            val stopData = stopMap[it] ?: return@forEach
            saveData(1, dataStartKey(), startTempData!!.offsetTime, it, startTempData.jsonObject);
            saveData(2, dataEndKey(), stopData.offsetTime, it, stopData.jsonObject);
        }
    }
}
