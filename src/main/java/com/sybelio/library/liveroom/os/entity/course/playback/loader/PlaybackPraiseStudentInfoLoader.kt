/*
 * Loads individual-student praise events for playback. Each array element is saved with its
 * related_at offset and uses its question_id as the operation id. covertInterInfo wraps stored
 * rows as PlaybackPraiseStudentInfo.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackPraiseStudentInfo
import org.json.JSONArray

/**
 *
 *  个人表扬
 *
 */
class PlaybackPraiseStudentInfoLoader : BasePlaybackOffsetInfoLoader<PlaybackPraiseStudentInfo>() {
    override fun checkLoader(version: Int): Boolean {
        return version >= 1 && !LiveCourseGlobalConfig.isGreenScreen
    }

    override fun dataSaveKey(): String {
        return PlaybackPraiseStudentInfo.KEY
    }

    override fun title(): String {
        return "个人表扬"
    }

    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        jsonArray?.let {
            val len = it.length()
            for (index in 0 until len) {
                val jsonObject = it.optJSONObject(index)
                // Unlike the one-click praise loader, the time comes from related_at rather than
                // offset_time, and a missing field gives 0.
                val offsetTime = jsonObject.optLong("related_at")
                // The whole element, not only these two fields, is passed on as the saved payload.
                val operationId = jsonObject.optString("question_id")
                saveOperationData(operationId, offsetTime, jsonObject)
            }
        }
    }

    override fun covertInterInfo(interInfo: InterInfo): PlaybackPraiseStudentInfo {
        return PlaybackPraiseStudentInfo(interInfo)
    }
}
