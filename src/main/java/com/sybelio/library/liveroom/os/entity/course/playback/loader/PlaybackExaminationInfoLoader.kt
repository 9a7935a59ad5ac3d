/*
 * Loads exam entries for playback, each with a start and a stop offset. Every entry goes to
 * saveOperationData keyed by the exam id in its nested data object. Start, end and save keys all
 * return the same name, so one JSON array supplies both ends of each span. covertInterInfo
 * rebuilds PlaybackExaminationInfo from stored rows, and the loader is enabled for every data
 * version.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackExaminationInfo
import org.json.JSONArray

class PlaybackExaminationInfoLoader : BasePlaybackOperationInfoLoader<PlaybackExaminationInfo>() {

    override fun checkLoader(version: Int): Boolean = true

    override fun dataStartKey(): String = dataSaveKey()

    override fun dataEndKey(): String = dataSaveKey()

    override fun dataSaveKey(): String = "examination_info"

    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        jsonArray?.let { array ->
            for (i in 0 until array.length()) {
                val jsonObject = array.optJSONObject(i)
                // optLong yields 0 when an offset field is missing, so such an exam starts or
                // stops at offset 0.
                val examStartOffsetTime = jsonObject.optLong("exam_start_offset_time")
                val examStopOffsetTime = jsonObject.optLong("exam_stop_offset_time")

                val data = jsonObject.optJSONObject("data")
                val examId = data.optString("examination_id")
                saveOperationData(examId, examStartOffsetTime, examStopOffsetTime, jsonObject)
            }
        }
    }

    override fun title(): String = "维纳斯"

    override fun covertInterInfo(interInfo: InterInfo): PlaybackExaminationInfo {
        return PlaybackExaminationInfo(interInfo)
    }

}
