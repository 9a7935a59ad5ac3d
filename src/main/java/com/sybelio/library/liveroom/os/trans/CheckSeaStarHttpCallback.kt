/*
 * Handles the response of a sea star check and reports the result as one boolean. The value is
 * true only when data.existence is true, and in that case uniqueKey is first recorded in
 * PAYBACK_INFO. A network failure, a null body or malformed JSON all report false.
 */
package com.sybelio.library.liveroom.os.trans

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.trans.callback.CheckSeaStarCallback
import org.json.JSONObject

internal class CheckSeaStarHttpCallback(private val callback: CheckSeaStarCallback?, private val uniqueKey: String) : HttpCallback<String> {

    override fun onFailure(exception: Exception?) {
        LiveLog.d(PlaybackHttpManager.TAG, "checkSeaStar onFailure=${exception?.message}")
        callback?.onFinished(false)
    }

    override fun onSuccess(json: String?) {
        try {
            val root = JSONObject(json!!)
            val data = root.optJSONObject("data")
            LiveLog.d(PlaybackHttpManager.TAG, "checkSeaStar onSuccess=$json")
            // A missing data object or a missing existence flag both count as false.
            val isProcess = if (data == null) false else data.optBoolean("existence")
            if (isProcess) {
                // The key is stored before the listener is notified, so the callback can already
                // read it.
                LiveCourseGlobalConfig.PAYBACK_INFO.saveSeaStar(uniqueKey)
            }
            callback?.onFinished(isProcess)
        } catch (e: Throwable) {
            callback?.onFinished(false)
        }
    }
}
