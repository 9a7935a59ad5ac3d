/*
 * Finishes the change-mobile code check by hiding progress, then either toasting the response
 * error or posting the checked result to changeMobileVerifyCodeLiveData as an Event.
 */
package com.sybenor.sybenor.signin.viewmodel

import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.model.CheckSmsInfo

fun changeMobileCheckComplete(viewModel: SignInViewModel, respBody: RespBody<XueError, CheckSmsInfo>?) {
    viewModel.hideProgress()
    val error = respBody?.error
    if (error != null) {
        showToast(error.mErrorMessage)
    } else if (respBody != null) {
        // A null body or a null result posts nothing, so observers see no event.
        respBody.result?.let {
            viewModel.changeMobileVerifyCodeLiveData.postValue(Event(it))
        }
    }
}
