/*
 * Loads a student's saved answers. Each entry of data.answerIndexList is stored in PAYBACK_INFO by
 * question id, index and answer type, and onSuccess fires once after all of them are saved.
 * Network failures, a null body or malformed entries go to onFailure instead, and entries saved
 * before an exception stay stored.
 */
package com.sybelio.library.liveroom.os.trans

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.trans.callback.FindAnswerCallback
import org.json.JSONObject

internal class FindStudentAnswerHttpCallback(private val callback: FindAnswerCallback?) : HttpCallback<String> {

    override fun onFailure(exception: Exception?) {
        LiveLog.d(PlaybackHttpManager.TAG, "findStudentAnswer onFailure=${exception?.message}")
        callback?.onFailure(exception)
    }

    override fun onSuccess(json: String?) {
        try {
            val root = JSONObject(json!!)
            val data = root.optJSONObject("data")
            LiveLog.d(PlaybackHttpManager.TAG, "findStudentAnswer onSuccess=$json")
            val answerDetailList = if (data == null) null else data.optJSONArray("answerIndexList")
            // A missing data object or list gives length 0, so the loop is skipped and success is
            // still reported.
            val length = answerDetailList?.length() ?: 0
            for (i in 0 until length) {
                // An entry that is not an object gives null here, and the next line then throws,
                // which ends in onFailure.
                val answerDetail = answerDetailList!!.optJSONObject(i)
                // Absent fields fall back to the optString and optInt defaults instead of failing.
                val questionId = answerDetail.optString("questionId")
                val answer = answerDetail.optString("answerType")
                val questionIndex = answerDetail.optInt("questionIndex")
                LiveCourseGlobalConfig.PAYBACK_INFO.saveAnswer(questionId, questionIndex, answer)
            }
            callback?.onSuccess()
        } catch (e: Throwable) {
            callback?.onFailure(e)
        }
    }
}
