/*
 * For three-screen courses, pairs note display start and stop records by note_display_id and saves
 * each complete pair. It reuses PlaybackSmallAutoPKInfoLoader.TempData as a holder and stores the
 * id in question_id. parseJSON must have seen both the start and the stop arrays before
 * syncSaveAllData runs.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackNoteDisplayInfo

import org.json.JSONArray

class PlaybackNoteDisplayInfoLoader : BasePlaybackOperationInfoLoader<PlaybackNoteDisplayInfo>() {

    override fun checkLoader(version: Int) = LiveCourseGlobalConfig.isThreeScreen

    override fun dataSaveKey() = "note_display_start"

    override fun dataStartKey() = "note_display_start"

    override fun dataEndKey() = "note_display_stop"

    val dataId = "note_display_id"
    val offset_time_key = "offset_time"

    /**
     * Both maps are keyed by note_display_id, and a later record with the same id replaces the
     * earlier one.
     */
    val startMap: MutableMap<String, PlaybackSmallAutoPKInfoLoader.TempData> = HashMap()
    val stopMap: MutableMap<String, PlaybackSmallAutoPKInfoLoader.TempData> = HashMap()
    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        if (null != jsonArray) {
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.optJSONObject(i)
                val pkId = jsonObject.optString(dataId)
                val offsetTime = jsonObject.optLong(offset_time_key, 0)
                val tempData = PlaybackSmallAutoPKInfoLoader.TempData().apply {
                    this.offsetTime = offsetTime
                    this.jsonObject = jsonObject
                    this.question_id = pkId
                }
                if (dataKey == dataStartKey()) {
                    startMap[pkId] = tempData
                }
                if (dataKey == dataEndKey()) {
                    stopMap[pkId] = tempData
                }
            }
        }
    }

    fun syncSaveAllData() {
        startMap.keys.forEach {
            // getValue cannot fail here because the loop walks startMap's own keys. A start with
            // no matching stop is skipped.
            val start = startMap.getValue(it)
            val end = stopMap[it] ?: return@forEach
            // The start is saved with 1 and the stop with 2 as the first argument. Both carry the
            // display id and their own offset time.
            saveData(1, dataStartKey(), start.offsetTime, it, start.jsonObject)
            saveData(2, dataEndKey(), end.offsetTime, it, end.jsonObject)
        }
    }

    override fun title() = "本堂笔记"

    override fun covertInterInfo(interInfo: InterInfo) = PlaybackNoteDisplayInfo(interInfo)
}
