/*
 * Parses a live lesson's knowledge list from JSON. fromJSONObject sets live_id and appends one
 * Knowledge per entry of the "data" array, and onDestory resets the fields and empties both data
 * and show.
 */
package com.sybelio.library.liveroom.os.entity.course.playback

import kotlin.jvm.JvmField
import org.json.JSONObject

class PlaybackKnowledgeListInfo {

    var live_id: String? = null
    var createtime: Long? = null
    @JvmField
    var data: ArrayList<Knowledge> = ArrayList()
    @JvmField
    var show: ArrayList<Knowledge> = ArrayList()


    fun fromJSONObject(jsonObject: JSONObject) {
        live_id = jsonObject.optString("live_id")

        // data is not cleared first, so a second fromJSONObject call adds to the entries already
        // there.
        val dataArray = jsonObject.optJSONArray("data")
        dataArray?.let {
            for (i in 0 until it.length()) {
                val obj = it.optJSONObject(i)
                val knowledge = Knowledge.fromJSONObject(obj as JSONObject)
                data.add(knowledge)
            }
        }
    }


    fun onDestory() {
        live_id = null
        createtime = 0
        data.clear()
        show.clear()
    }

}
