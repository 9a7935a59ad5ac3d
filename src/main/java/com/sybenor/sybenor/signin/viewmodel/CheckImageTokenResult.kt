/*
 * Hides progress, then posts the captcha verdict: false with a toast when the body has an error,
 * otherwise true.
 */
package com.sybenor.sybenor.signin.viewmodel

import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import org.json.JSONObject

internal suspend fun SignInViewModel.checkImageTokenResult(respBody: RespBody<XueError, JSONObject>?) {
    hideProgress()
    respBody?.error?.let {
        showToast(it.mErrorMessage)
        imageTokenCheck.postValue(Event(false))
        Unit
    } ?: run {
        imageTokenCheck.postValue(Event(true))
    }
}
