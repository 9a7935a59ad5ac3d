/*
 * Handles the group praise response during playback. It reads the "data" array from the JSON body
 * and hands it to the praise-group loader held by the default interaction info factory, which does
 * the parsing. Nothing is returned to a caller, so results show only in the log and in the
 * loader's state.
 */
package com.sybelio.library.liveroom.os.trans

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackInteractionInfoFactory
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackPraiseGroupInfo
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackPraiseGroupInfoLoader

import org.json.JSONObject

class GroupPraiseCallback : HttpCallback<String> {

    override fun onSuccess(t: String?) {
        try {
            LiveLog.d(PlaybackHttpManager.TAG, "loadGroupPraise onSuccess=$t")
            val root = JSONObject(t)
            val jsonArray = root.optJSONArray("data")
            jsonArray?.let {
                (PlaybackInteractionInfoFactory.default.getParseLoader(PlaybackPraiseGroupInfo.KEY) as? PlaybackPraiseGroupInfoLoader)?.apply {
                    parseJSON(PlaybackPraiseGroupInfo.KEY, it)
                }
            }
        } catch (e: Throwable) {
            // A body that is not valid JSON ends here, and no caller is told.
            e.printStackTrace()
        }
    }

    override fun onFailure(e: java.lang.Exception?) {
        LiveLog.d(PlaybackHttpManager.TAG, "loadGroupPraise onFailure=${e?.message}")
    }
}
