/*
 * Configures the shared V2 loader for simultaneous speaking. It is active from version 1 in small
 * classes only. It reads spoke_together_start and spoke_together_stop events and saves them under
 * PlaybackSpeaktogetherInfo.KEY, which differs from both event keys.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackSpeaktogetherInfo
import org.json.JSONArray

/**
 * 同时发言信息
 */
class PlaybackSpeaktogetherInfoLoader : BasePlaybackOperationInfoV2Loader<PlaybackSpeaktogetherInfo>() {
    override fun checkLoader(version: Int): Boolean {
        return 1 <= version && LiveCourseGlobalConfig.isSmallClass;
    }

    override fun dataSaveKey(): String {
        return PlaybackSpeaktogetherInfo.KEY;
    }

    override fun dataStartKey(): String {
        return "spoke_together_start"
    }

    override fun dataEndKey(): String {
        return "spoke_together_stop";
    }

    override fun title(): String {
        return "同时发言"
    }

    override fun covertInterInfo(interInfo: InterInfo): PlaybackSpeaktogetherInfo {
        return PlaybackSpeaktogetherInfo(interInfo);
    }

    /**
     * Passes spoke_together_id as the id field and offset_time for both time-field arguments,
     * leaving the parsing to the base overload.
     */
    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        parseJSON(dataKey,"spoke_together_id", "offset_time", "offset_time", jsonArray)
    }
}
