/*
 * Handles the server's reply to a submitted answer. When the body's "success" flag is true, it
 * stores the answer in the playback info and reports the fixed and added reward values. Otherwise,
 * or on any parse or transport error, the optional callback gets onFailure.
 */
package com.sybelio.library.liveroom.os.trans

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.trans.callback.SubmitStudentAnswerCallback

import org.json.JSONObject

class SubmitStudentAnswerHttpCallback(
    private val callback: SubmitStudentAnswerCallback?,
    private val isPen: Boolean,
    private val submitData: StudentAnswerData
) : HttpCallback<String> {
    override fun onSuccess(t: String?) {
        try {
            val root = JSONObject(t)
            LiveLog.d(PlaybackHttpManager.TAG, "submitStudentAnswer onSuccess=$t")
            if (root.optBoolean("success")) {
                val dataObj = root.optJSONObject("data")
                val fixed = dataObj?.optInt("fixed") ?: 0
                var add = dataObj?.optInt("add") ?: 0
                // Pen answers use "spenAdd" in place of "add". For data {fixed: 5, add: 2,
                // spenAdd: 3}, a pen submit reports 5 and 3 and any other submit reports 5 and 2.
                // Missing fields give 0.
                if (isPen) {
                    add = dataObj?.optInt("spenAdd") ?: 0
                }
                // The answer is stored, keyed by the submitted question id and index, before the
                // callback runs.
                LiveCourseGlobalConfig.PAYBACK_INFO.saveAnswer(submitData.questionId, submitData.questionIndex)
                callback?.onSuccess(fixed, add)
            } else {
                // The server's "msg" text becomes the exception message passed to onFailure.
                val msg = root.optString("msg")
                root.optInt("code")
                callback?.onFailure(Exception(msg))
            }
        } catch (e: Throwable) {
            callback?.onFailure(e)
        }
    }

    override fun onFailure(e: java.lang.Exception?) {
        LiveLog.d(PlaybackHttpManager.TAG, "submitStudentAnswer onFailure=${e?.message}")
        callback?.onFailure(e)
    }
}
