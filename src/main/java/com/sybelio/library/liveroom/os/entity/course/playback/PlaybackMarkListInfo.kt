/*
 * Parses one user's playback mark list from JSON. fromJSONObject reads live_id, user_id and
 * user_type and appends one Offset per entry of the "offsets" array, and onDestory resets these
 * fields and empties offsets.
 */
package com.sybelio.library.liveroom.os.entity.course.playback

import kotlin.jvm.JvmField
import org.json.JSONObject

class PlaybackMarkListInfo {

    var live_id: String? = null
    var user_id: String? = null
    var user_type = 0
    @JvmField
    var offsets: ArrayList<Offset>? = ArrayList()

    fun fromJSONObject(jsonObject: JSONObject) {
        live_id = jsonObject.optString("live_id")
        user_id = jsonObject.optString("user_id")
        user_type = jsonObject.optInt("user_type")

        // Entries are appended to the existing list without clearing it first, and a missing
        // "offsets" array leaves the list unchanged.
        val offsetsArray = jsonObject.optJSONArray("offsets")
        offsetsArray?.let {
            for (i in 0 until it.length()) {
                val obj = it.optJSONObject(i)
                val offset = Offset.fromJSONObject(obj as JSONObject)
                offsets!!.add(offset)
            }
        }
    }

    fun onDestory() {
        live_id = null
        user_id = null
        user_type = 0
        offsets?.clear()
    }

}
