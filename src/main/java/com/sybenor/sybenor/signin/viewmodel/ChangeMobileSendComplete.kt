/*
 * Finishes the change-mobile code send by hiding progress, then toasting the response error if
 * there is one, or otherwise posting Event(true) to changeMobileSendVerifyCodeLiveData.
 */
package com.sybenor.sybenor.signin.viewmodel

import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import org.json.JSONObject

fun changeMobileSendComplete(viewModel: SignInViewModel, respBody: RespBody<XueError, JSONObject>?) {
    viewModel.hideProgress()
    val error = respBody?.error
    if (error != null) {
        showToast(error.mErrorMessage)
    } else {
        viewModel.changeMobileSendVerifyCodeLiveData.postValue(Event(true))
    }
}
