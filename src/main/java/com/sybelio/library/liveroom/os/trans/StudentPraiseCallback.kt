/*
 * Passes the per-student praise response to a loader, the same way the group praise handler does.
 * The "data" array goes to the loader registered under PlaybackPraiseStudentInfo.KEY, and nothing
 * is logged or reported back.
 */
package com.sybelio.library.liveroom.os.trans

import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackInteractionInfoFactory
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackPraiseStudentInfo
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackPraiseStudentInfoLoader

import org.json.JSONObject

class StudentPraiseCallback : HttpCallback<String> {

    override fun onSuccess(t: String?) {
        try {
            val root = JSONObject(t)
            val jsonArray = root.optJSONArray("data")
            jsonArray?.let {
                (PlaybackInteractionInfoFactory.default.getParseLoader(PlaybackPraiseStudentInfo.KEY) as? PlaybackPraiseStudentInfoLoader)?.apply {
                    parseJSON(PlaybackPraiseStudentInfo.KEY, it)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Transport failures are ignored, and no caller is told.
     */
    override fun onFailure(e: java.lang.Exception?) {
    }
}
