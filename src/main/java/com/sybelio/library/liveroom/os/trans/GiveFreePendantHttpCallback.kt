/*
 * Reports the result of a free pendant request to the lucky bag callback; any body that parses as
 * a JSON object counts as success.
 */
package com.sybelio.library.liveroom.os.trans

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.os.trans.callback.LuckyBagGetHeadCallback
import org.json.JSONObject

internal class GiveFreePendantHttpCallback(private val callback: LuckyBagGetHeadCallback?) : HttpCallback<String> {

    override fun onFailure(exception: Exception?) {
        callback?.onFailure(exception)
    }

    override fun onSuccess(json: String?) {
        try {
            // Parsing is the only check: a null or non-JSON body throws and goes to onFailure, and
            // data itself is not read.
            JSONObject(json!!).optJSONObject("data")
            LiveLog.d(PlaybackHttpManager.TAG, "giveFreePendant onSuccess=$json")
            callback?.onSuccess()
        } catch (e: Throwable) {
            callback?.onFailure(e)
        }
    }
}
