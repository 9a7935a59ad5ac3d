/*
 * Holds the layout of a playback image grid. fromJSONObject fills host, the path list, timing and
 * cell size from one JSON object, and onDestory resets every field to null, empty or zero so the
 * instance can be filled again.
 */
package com.sybelio.library.liveroom.os.entity.course.playback

import kotlin.jvm.JvmField
import org.json.JSONObject

class PlaybackImageInfo {

    @JvmField
    var host: String? = null
    @JvmField
    var path: MutableList<String> = mutableListOf()
    @JvmField
    var indexLocalPath: MutableMap<String, String> = mutableMapOf()
    @JvmField
    var interval = 0
    var begin_time = 0

    @JvmField
    var width = 0
    @JvmField
    var height = 0

    fun fromJSONObject(jsonObject: JSONObject) {

        host = jsonObject.optString("host")

        // Clearing first makes a repeat call replace the list rather than append to it; a missing
        // "path" array leaves it empty.
        path.clear()
        val pathArray = jsonObject.optJSONArray("path")
        if (pathArray != null) {
            for (i in 0 until pathArray.length()) {
                val path = pathArray.optString(i)
                this.path.add(path)
            }
        }

        interval = jsonObject.optInt("interval")
        // begin_time comes from the "start_time" key, and width and height from "cell_width" and
        // "cell_height"; absent keys give 0.
        begin_time = jsonObject.optInt("start_time")
        width = jsonObject.optInt("cell_width")
        height = jsonObject.optInt("cell_height")

    }

    fun onDestory() {
        host = null
        path.clear()
        indexLocalPath.clear()
        interval = 0
        begin_time = 0
        width = 0
        height = 0
    }

}
