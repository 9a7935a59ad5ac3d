/*
 * Parses the pendant response into its "data" JSON object and passes it to the optional
 * LoadPendantCallback. Parse errors and transport failures both go to that callback's onFailure.
 */
package com.sybelio.library.liveroom.os.trans

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.os.trans.callback.LoadPendantCallback

import org.json.JSONObject

class PendantCallback(private val callback: LoadPendantCallback?) : HttpCallback<String> {
    override fun onSuccess(t: String?) {
        try {
            val root = JSONObject(t)
            val jsonObj = root.optJSONObject("data")
            LiveLog.d(PlaybackHttpManager.TAG, "giveFreePendant onSuccess=$t")
            // A body with no "data" object still counts as success, with null passed on.
            callback?.onSuccess(jsonObj)
        } catch (e: Throwable) {
            callback?.onFailure(e)
        }
    }

    override fun onFailure(e: java.lang.Exception?) {
        callback?.onFailure(e)
    }
}
