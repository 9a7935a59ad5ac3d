/*
 * Builds lottery start and stop records from playback data by delegating JSON parsing to the V2
 * base loader.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackLotteryInfo

import org.json.JSONArray

//抽奖功能
class PlaybackLotteryInfoLoader : BasePlaybackOperationInfoV2Loader<PlaybackLotteryInfo>() {
    /**
     * Active for any data version of 1 or higher. Version 0 or a negative version turns it off.
     */
    override fun checkLoader(version: Int): Boolean = 1 <= version
    override fun dataEndKey(): String = "lottery_activity_stop"

    override fun dataSaveKey(): String = PlaybackLotteryInfo.KEY

    override fun dataStartKey(): String = "lottery_activity_start"

    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        // Uses lottery_id as the id field, and offset_time as both the start time field and the
        // end time field.
        parseJSON(dataKey, "lottery_id", "offset_time", "offset_time", jsonArray)
    }

    override fun title(): String = "抽奖"

    override fun covertInterInfo(interInfo: InterInfo): PlaybackLotteryInfo {
        return PlaybackLotteryInfo(interInfo)
    }


}
