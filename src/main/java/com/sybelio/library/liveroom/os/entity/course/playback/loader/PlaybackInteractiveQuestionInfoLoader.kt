/*
 * Pairs the start and stop events of fill-in-the-blank interactive questions from playback JSON,
 * and loads only in three-screen courses. Each parseJSON call sorts entries into startMap or
 * stopMap by comparing dataKey with the start and stop keys. syncSaveAllData later turns the
 * matched pairs into saved records, so it must run after both arrays are parsed.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackInteractiveQuestionInfo

import org.json.JSONArray
import org.json.JSONObject

//标准填空/灵活填空
class PlaybackInteractiveQuestionInfoLoader : BasePlaybackOperationInfoLoader<PlaybackInteractiveQuestionInfo>() {

    //存储开始数据
    val startMap: MutableMap<String, PlaybackSmallAutoPKInfoLoader.TempData> = HashMap()

    //存储结束数据
    val stopMap: MutableMap<String, PlaybackSmallAutoPKInfoLoader.TempData> = HashMap()

    val dataId = "interactive_question_id"
    val offset_time_key = "offset_time"

    override fun checkLoader(version: Int): Boolean = LiveCourseGlobalConfig.isThreeScreen
    override fun dataEndKey() = "interactive_question_stop"

    override fun dataSaveKey() = "interactive_question_start"

    override fun dataStartKey() = "interactive_question_start"

    override fun title(): String = "标准填空/灵活填空"

    override fun covertInterInfo(interInfo: InterInfo): PlaybackInteractiveQuestionInfo {
        return PlaybackInteractiveQuestionInfo(interInfo)
    }

    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        jsonArray?.let { it ->
            for (i in 0 until it.length()) {
                val data: JSONObject = it.optJSONObject(i)
                // The interactive_question_id value is the key that joins a start entry to its
                // stop entry across the two parseJSON calls.
                val id = data.optString(dataId)
                val offset_time = data.optLong(offset_time_key, 0)
                PlaybackSmallAutoPKInfoLoader.TempData().apply {
                    this.offsetTime = offset_time
                    this.jsonObject = data
                    this.question_id = id
                }.also { tempData ->
                    if (dataKey == dataStartKey()) {
                        // Map assignment replaces any earlier entry with the same id. For example,
                        // two start entries for question q1 leave only the second one.
                        startMap[id] = tempData
                    }
                    if (dataKey == dataEndKey()) {
                        stopMap[id] = tempData
                    }
                }
            }
        }
    }

    fun syncSaveAllData() {
        // An id is saved only when both maps contain it. For each such id, the start is saved as
        // type 1 with its offset and the stop as type 2 with its own offset.
        startMap.keys.forEach { id ->
            startMap[id]?.also { tempStartData ->
                stopMap[id]?.also { tempEndData ->
                    saveData(1, dataStartKey(), tempStartData.offsetTime, id, tempStartData.jsonObject)
                    saveData(2, dataEndKey(), tempEndData.offsetTime, id, tempEndData.jsonObject)
                }
            }
        }
    }


}
