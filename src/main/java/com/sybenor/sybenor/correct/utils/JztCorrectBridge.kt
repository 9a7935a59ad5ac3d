/*
 * Routes JSON payloads from the correction web pages to one of two fragments and serves question
 * details back as JSON. Each constructor fills only one fragment reference and leaves the other
 * null, so calls meant for the other fragment are skipped through safe calls. The four
 * CorrectBridgeCallback methods map onto the helpers, which parse the payload with JSONObject and
 * forward a single field. queDetails has to be assigned from outside before getPhotoData has any
 * details to return.
 */
package com.sybenor.sybenor.correct.utils

import com.sybelio.logger.YrLogger
import com.sybelio.utils.GsonUtils
import com.sybenor.sybenor.correct.model.JztCorrectOcrData
import com.sybenor.sybenor.correct.view.JztCorrectAddErrorFragment
import com.sybenor.sybenor.correct.view.JztCorrectResultFragment
import org.json.JSONException
import org.json.JSONObject

class JztCorrectBridge : CorrectBridgeCallback {

    var resultFragment: JztCorrectResultFragment? = null
    var addErrorFragment : JztCorrectAddErrorFragment? = null

    constructor(resultFrag: JztCorrectResultFragment?) {
        resultFragment = resultFrag
    }

    constructor(addErrorFrag : JztCorrectAddErrorFragment?) {
        addErrorFragment = addErrorFrag
    }

    var queDetails: ArrayList<JztCorrectOcrData.QueDetail>? = null
    //addError更新标题年级科目更新
    fun updateSubjectGrade(data: String?) {
        // Null or empty payloads are ignored, and malformed JSON is only printed; optString gives
        // an empty string for a missing key.
        if(!data.isNullOrEmpty()) {
            try {
                val jsonObject = JSONObject(data)
                val subject = jsonObject.optString("subject")
                val grade = jsonObject.optString("grade")
                addErrorFragment?.updateSubjectAndGrade(subject,grade)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    fun setWebViewTop(isTopData: String?) {
        YrLogger.e("JztCorrectBridge", "aiTakePhotoAnalysisIsTop:$isTopData")
        if(!isTopData.isNullOrEmpty()) {
            try {
                val jsonObject = JSONObject(isTopData)
                // A missing isTop key reads as false.
                val isTop = jsonObject.optBoolean("isTop")
                resultFragment?.mBinding?.bottomDragLayout?.setIsWebViewAtTop(isTop)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    fun scrollToQue(queIndexData: String?) {
        if(!queIndexData.isNullOrEmpty()) {
            try {
                val jsonObject = JSONObject(queIndexData)
                // optInt gives 0 when queIndex is missing, so such a payload passes 0 to
                // highlightQuestion.
                val queIndex = jsonObject.optInt("queIndex")
                resultFragment?.highlightQuestion(queIndex)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    fun getQueDetailsJson() : String? {
        return try {
            // While queDetails is still null, Gson writes the text "null" instead of returning
            // null.
            val json = GsonUtils.getGsson().toJson(queDetails)
            YrLogger.e("JztCorrectBridge", "getAITakePhotoQueDetailsData:$json")
            json
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    // the pages' calls through the web fragment (JsCallNativeBridge): addAITakePhotoWrongQuestion,
    // aiTakePhotoChangeQuestion, aiTakePhotoAnalysisIsTop, getAITakePhotoQueDetailsData
    override fun onSubmit(data: String?) = updateSubjectGrade(data)

    override fun onSave(data: String?) = scrollToQue(data)

    override fun onRetake(data: String?) = setWebViewTop(data)

    override fun getPhotoData(): String? = getQueDetailsJson()
}
