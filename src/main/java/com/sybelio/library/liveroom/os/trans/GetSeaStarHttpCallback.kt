/*
 * Fetches sea star reward counts, hands fixed and add to the caller, and marks uniqueKey as
 * received in PAYBACK_INFO. Both counts default to 0.
 */
package com.sybelio.library.liveroom.os.trans

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.trans.callback.GetSeaStarCallback
import org.json.JSONObject

internal class GetSeaStarHttpCallback(private val callback: GetSeaStarCallback?, private val uniqueKey: String) : HttpCallback<String> {

    override fun onFailure(exception: Exception?) {
        LiveLog.d(PlaybackHttpManager.TAG, "getSeaStar onFailure=${exception?.message}")
        callback?.onFailure(exception)
    }

    override fun onSuccess(json: String?) {
        try {
            val root = JSONObject(json!!)
            val data = root.optJSONObject("data")
            LiveLog.d(PlaybackHttpManager.TAG, "getSeaStar onSuccess=$json")
            var fixed = 0
            var add = 0
            if (data == null) {
                // Without data, the key is still saved when code is -2, and the caller gets 0 and
                // 0. Any other code saves nothing but still reports success with zeros.
                if (root.optInt("code") == -2) {
                    LiveCourseGlobalConfig.PAYBACK_INFO.saveSeaStar(uniqueKey)
                }
            } else {
                // Absent fields read as 0.
                fixed = data.optInt("fixed")
                add = data.optInt("add")
                LiveCourseGlobalConfig.PAYBACK_INFO.saveSeaStar(uniqueKey)
            }
            callback?.onSuccess(fixed, add)
        } catch (e: Throwable) {
            callback?.onFailure(e)
        }
    }
}
