/*
 * Loads red-packet events for playback in three-screen courses. Entries under red_packet_start and
 * red_packet_stop are handed to the V2 base parser. That parser is given question_id as the id
 * field name and offset_time for both time fields. Stored rows come back as PlaybackRedPacketInfo.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackRedPacketInfo
import org.json.JSONArray

/**
 *
 *  海星红包
 *
 */

class PlaybackRedPacketInfoLoader : BasePlaybackOperationInfoV2Loader<PlaybackRedPacketInfo>() {
    /**
     * Requires version 1 or higher and three-screen mode.
     */
    override fun checkLoader(version: Int): Boolean {
        return version >= 1 && LiveCourseGlobalConfig.isThreeScreen
    }

    override fun dataSaveKey(): String {
        return PlaybackRedPacketInfo.KEY
    }

    override fun dataStartKey(): String {
        return "red_packet_start"
    }

    override fun dataEndKey(): String {
        return "red_packet_stop"
    }

    override fun title(): String {
        return "海星红包"
    }

    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        // offset_time is passed for both the start and the stop time field names.
        parseJSON(dataKey, "question_id", "offset_time", "offset_time", jsonArray)
    }

    override fun covertInterInfo(interInfo: InterInfo): PlaybackRedPacketInfo {
        return PlaybackRedPacketInfo(interInfo)
    }
}
