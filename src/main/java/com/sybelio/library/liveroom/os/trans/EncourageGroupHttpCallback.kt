/*
 * Passes encourage-group interactions to their loader. Each entry of the data array gets
 * offset_time set from related_at and is kept without filtering. The array is parsed only when the
 * factory's loader for PlaybackEncourageGroupInfo.KEY is a PlaybackEncourageGroupInfoLoader. A
 * network or parse failure is only logged or printed.
 */
package com.sybelio.library.liveroom.os.trans

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackInteractionInfoFactory
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackEncourageGroupInfo
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackEncourageGroupInfoLoader
import org.json.JSONArray
import org.json.JSONObject

internal class EncourageGroupHttpCallback : HttpCallback<String> {

    override fun onFailure(exception: Exception?) {
        LiveLog.d(PlaybackHttpManager.TAG, "loadEncourageGroup onFailure=${exception?.message}")
    }

    override fun onSuccess(json: String?) {
        try {
            LiveLog.d(PlaybackHttpManager.TAG, "loadEncourageGroup onSuccess=$json")
            val root = JSONObject(json!!)
            val dataArray = root.optJSONArray("data")
            if (dataArray != null) {
                val filterArray = JSONArray()
                val length = dataArray.length()
                for (i in 0 until length) {
                    val interaction = dataArray.optJSONObject(i)
                    // A missing related_at gives offset_time 0; a null entry throws here and
                    // aborts the whole batch before the loader is called.
                    interaction.put("offset_time", interaction.optInt("related_at"))
                    filterArray.put(interaction)
                }
                // Nothing is loaded when the response has no data array.
                val result = PlaybackInteractionInfoFactory.default.getParseLoader(PlaybackEncourageGroupInfo.KEY)
                if (result is PlaybackEncourageGroupInfoLoader) {
                    result.parseJSON(PlaybackEncourageGroupInfo.KEY, filterArray)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }


}
