/*
 * Configures the shared V2 loader for students going up on stage. It is enabled from version 1
 * only in three-screen courses. It reads public_class_stage_up_start and
 * public_class_stage_up_stop events and saves them under PlaybackStageInfo.KEY.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackStageInfo
import org.json.JSONArray

/**
 * 学生上台信息
 */
class PlaybackStageInfoLoader : BasePlaybackOperationInfoV2Loader<PlaybackStageInfo>() {
    override fun checkLoader(version: Int): Boolean {
        return 1 <= version && LiveCourseGlobalConfig.isThreeScreen;
    }

    override fun dataSaveKey(): String {
        return PlaybackStageInfo.KEY;
    }

    override fun dataStartKey(): String {
        return "public_class_stage_up_start"
    }

    override fun dataEndKey(): String {
        return "public_class_stage_up_stop";
    }

    override fun title(): String {
        return "学生上台"
    }

    override fun covertInterInfo(interInfo: InterInfo): PlaybackStageInfo {
        return PlaybackStageInfo(interInfo);
    }

    /**
     * Passes stage_id as the id field and offset_time for both time-field arguments to the base
     * overload.
     */
    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        parseJSON(dataKey,"stage_id", "offset_time", "offset_time", jsonArray)
    }
}
