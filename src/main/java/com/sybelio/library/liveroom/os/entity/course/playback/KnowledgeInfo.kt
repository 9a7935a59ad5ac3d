/*
 * Builds a page thumbnail entry from JSON, taking its image link from the "thumbnail" key.
 */
package com.sybelio.library.liveroom.os.entity.course.playback

import org.json.JSONObject

class KnowledgeInfo {
    @JvmField
    var page: Int? = null
    @JvmField
    var text: String? = ""
    @JvmField
    var url: String? = null

    companion object {
        @JvmStatic
        fun fromJSONObject(jsonObject: JSONObject): KnowledgeInfo {
            val k = KnowledgeInfo()
            // optInt yields 0 when page is missing, so page is non-null after parsing.
            k.page = jsonObject.optInt("page")
            k.text = jsonObject.optString("text")
            k.url = jsonObject.optString("thumbnail")
            return k
        }
    }

}
