/*
 * Base for playback records: decode parses the record first, then dispatchEvent replays it;
 * isSubjectItem defaults to false.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info.base

import com.sybelio.library.liveroom.database.table.InterInfo

import org.json.JSONObject

abstract class AbstractPlaybackInfo: InterInfo() {
    var jsonObject: JSONObject? = null

    abstract fun decode(positionTime: Int)
    abstract fun dispatchEvent()
    open fun isSubjectItem():Boolean{
        return false
    }
}
