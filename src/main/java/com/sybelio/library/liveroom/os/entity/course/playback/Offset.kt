/*
 * Wraps a single integer offset parsed from JSON. A missing or unparsable offset key yields 0.
 */
package com.sybelio.library.liveroom.os.entity.course.playback

import org.json.JSONObject

class Offset {
    @JvmField
    var offset = 0

    companion object {
        @JvmStatic
        fun fromJSONObject(jsonObject: JSONObject): Offset {
            val k = Offset()
            k.offset = jsonObject.optInt("offset")
            return k
        }
    }
}
