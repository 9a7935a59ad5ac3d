/*
 * Gathers start and stop events for handwriting collection from playback JSON and turns them into
 * paired records. It loads only when the three-screen config is on. parseJSON only buffers entries
 * in startMap or stopMap, keyed by handwriting_collect_id. Nothing is saved until syncSaveAllData
 * runs, so that call must come after both the start and stop arrays have been parsed.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackHandwritingCollectInfo

import org.json.JSONArray
import org.json.JSONObject

//缩略白板
class PlaybackHandingCollectionInfoLoader : BasePlaybackOperationInfoLoader<PlaybackHandwritingCollectInfo>() {

    //存储开始数据
    val startMap: MutableMap<String, PlaybackSmallAutoPKInfoLoader.TempData> = HashMap()

    //存储结束数据
    val stopMap: MutableMap<String, PlaybackSmallAutoPKInfoLoader.TempData> = HashMap()

    val dataId = "handwriting_collect_id"
    val offset_time_key = "offset_time"

    override fun checkLoader(version: Int): Boolean = LiveCourseGlobalConfig.isThreeScreen
    override fun dataEndKey() = "handwriting_collect_stop"

    override fun dataSaveKey() = "handwriting_collect_start"

    override fun dataStartKey() = "handwriting_collect_start"

    override fun title(): String = "灵活笔记"

    override fun covertInterInfo(interInfo: InterInfo): PlaybackHandwritingCollectInfo {
        return PlaybackHandwritingCollectInfo(interInfo)
    }

    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        jsonArray?.let { it ->
            for (i in 0 until it.length()) {
                val data: JSONObject = it.optJSONObject(i)
                val id = data.optString(dataId)
                val offset_time = data.optLong(offset_time_key, 0)
                PlaybackSmallAutoPKInfoLoader.TempData().apply {
                    this.offsetTime = offset_time
                    this.jsonObject = data
                    this.question_id = id
                }.also { tempData ->
                    if (dataKey == dataStartKey()) {
                        // If an id repeats, the later start entry overwrites the earlier one, so
                        // only the last entry per id is kept. A dataKey that matches neither key
                        // leaves the entry unbuffered.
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
        // Only ids found in both maps are saved, so a start without a stop, or a stop without a
        // start, is dropped. Each pair is written as a type-1 record at the start offset, then a
        // type-2 record at the stop offset.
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
