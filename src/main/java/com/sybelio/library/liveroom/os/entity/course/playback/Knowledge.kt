/*
 * Parses a JSON object into a slide reference, a page number and a time offset. Missing keys
 * become empty strings or zero.
 */
package com.sybelio.library.liveroom.os.entity.course.playback

import org.json.JSONObject

class Knowledge {
    @JvmField
    var ppt_id: String? = null
    @JvmField
    var page_num = 0
    @JvmField
    var offset = 0

    companion object {
        @JvmStatic
        fun fromJSONObject(jsonObject: JSONObject): Knowledge {
            val k = Knowledge()
            k.ppt_id = jsonObject.optString("ppt_id")
            k.page_num = jsonObject.optInt("page_num")
            k.offset = jsonObject.optInt("offset")
            return k
        }
    }
    /**
     * Text and url are never read from JSON, so they stay null unless a caller sets them.
     */
    @JvmField
    var text: String? = null
    @JvmField
    var url: String? = null
}
