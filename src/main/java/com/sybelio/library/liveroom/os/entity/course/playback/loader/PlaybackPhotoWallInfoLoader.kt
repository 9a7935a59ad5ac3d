/*
 * Photo-wall loader, enabled for version 1 or higher. Start and stop records come under separate
 * keys, and parsing is handed to the V2 base with photo_wall_id as the id. Because offset_time is
 * passed for both the start and the stop field, each record supplies a single time.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackPhotoWallInfo

import org.json.JSONArray

class PlaybackPhotoWallInfoLoader : BasePlaybackOperationInfoV2Loader<PlaybackPhotoWallInfo>() {

    override fun checkLoader(version: Int) = 1 <= version

    override fun dataSaveKey() = PlaybackPhotoWallInfo.KEY

    override fun dataStartKey() = "small_class_photo_wall_start"

    override fun dataEndKey() = "small_class_photo_wall_stop"

    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        parseJSON(dataKey, "photo_wall_id", "offset_time", "offset_time", jsonArray)
    }

    override fun title() = "拍照上墙"

    override fun covertInterInfo(interInfo: InterInfo) = PlaybackPhotoWallInfo(interInfo)
}
