/*
 * Reports whether an add-tag request succeeded, and passes back the caller's offset so each result
 * can be matched to its request.
 */
package com.sybelio.library.liveroom.os.trans

import com.sybelio.library.liveroom.http.HttpCallback
import org.json.JSONObject

internal class AddStudentTagHttpCallback(private val callback: (success: Boolean, index: Int) -> Unit, private val offset: Int) : HttpCallback<String> {

    override fun onFailure(exception: Exception?) {
        callback.invoke(false, offset)
    }

    override fun onSuccess(json: String?) {
        try {
            val root = JSONObject(json!!)
            val code = root.optInt("code")
            // Success needs a parsed body whose code is 0; a missing code also reads as 0 through
            // optInt.
            callback.invoke(code == 0, offset)
        } catch (e: Throwable) {
            callback.invoke(false, offset)
        }
    }
}
