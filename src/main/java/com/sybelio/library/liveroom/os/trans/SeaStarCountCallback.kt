/*
 * Reads the sea star count from the response's "data" object and reports it to the optional
 * GetSeaStarCallback. Parse errors and transport failures both go to its onFailure.
 */
package com.sybelio.library.liveroom.os.trans

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.os.trans.callback.GetSeaStarCallback

import org.json.JSONObject

class SeaStarCountCallback(private val callback: GetSeaStarCallback?) : HttpCallback<String> {
    override fun onSuccess(t: String?) {
        try {
            val root = JSONObject(t)
            val jsonObj = root.optJSONObject("data")
            LiveLog.d(PlaybackHttpManager.TAG, "searchSeaStarCount onSuccess=$t")
            // A missing "data" object or "count" field gives 0, so success is reported even then.
            // The second argument passed on is always 0.
            val total = jsonObj?.optInt("count") ?: 0
            callback?.onSuccess(total, 0)
        } catch (e: Throwable) {
            callback?.onFailure(e)
        }
    }

    override fun onFailure(e: java.lang.Exception?) {
        LiveLog.d(PlaybackHttpManager.TAG, "searchSeaStarCount onFailure=${e?.message}")
        callback?.onFailure(e)
    }
}
