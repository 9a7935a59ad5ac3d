/*
 * Loads the before-class praise list as start/stop pairs. Start-list and stop-list items are
 * matched by before_praise_id, and both ends are read from offset_time.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackBeforePraiseInfo
import org.json.JSONArray

/**
 * 类说明： 课前表扬榜
 */
class PlaybackBeforePraiseInfoLoader : BasePlaybackOperationInfoV2Loader<PlaybackBeforePraiseInfo>() {

    override fun checkLoader(version: Int): Boolean {
        // Requires version 1 or later, in any mode except green screen.
        return version >= 1 && !LiveCourseGlobalConfig.isGreenScreen
    }

    override fun dataSaveKey(): String {
        return PlaybackBeforePraiseInfo.KEY
    }

    override fun title(): String {
        return "课前表扬榜"
    }

    override fun dataStartKey(): String {
        return "before_class_praise_student_list"
    }

    /**
     * With distinct start and stop keys, keys() returns three entries. Comparing the caller's
     * dataKey with this value decides which side an item belongs to.
     */
    override fun dataEndKey(): String {
        return "stop_before_class_praise_student_list"
    }

    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        parseJSON(dataKey, "before_praise_id", "offset_time", "offset_time", jsonArray)
    }

    override fun covertInterInfo(interInfo: InterInfo): PlaybackBeforePraiseInfo {
        return PlaybackBeforePraiseInfo(interInfo)
    }
}
