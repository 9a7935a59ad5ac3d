/*
 * Reports the result of a user stake request to onReport as a success flag plus a message to show.
 * It uses fixed text on success and on failure, and the server's own message when the code is
 * nonzero.
 */
package com.sybelio.library.liveroom.os.trans

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.http.HttpCallback

import org.json.JSONObject

/**
 * 加注回调
 */
class UserStakeCallback(private val onReport: (status: Boolean, msg: String) -> Unit): HttpCallback<String> {
    override fun onSuccess(t: String?) {
        try {
            LiveLog.d(PlaybackHttpManager.TAG, "reportUserStake onSuccess: $t")
            val jsonObj = JSONObject(t)
            val code = jsonObj.optInt("code")
            val msg = jsonObj.optString("msg")
            // optInt gives 0 when "code" is missing, so a body without that field is treated as
            // success.
            if (code == 0) {
                onReport.invoke(code == 0, "加注成功，一定要来瓜分奖池哦！")
            } else {
                onReport.invoke(false, msg)
            }
        } catch (e: Exception) {
            // Only Exception is caught here, so invalid JSON ends with the generic retry text.
            e.printStackTrace()
            onReport.invoke(false, "参加活动失败，请重试")
        }
    }

    override fun onFailure(e: java.lang.Exception?) {
        LiveLog.d(PlaybackHttpManager.TAG, "reportUserStake onFailure: ${e?.message}")
        // Transport failures get the same retry text as parse errors.
        onReport.invoke(false, "参加活动失败，请重试")
    }
}
