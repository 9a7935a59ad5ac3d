/*
 * Handles the password update response by hiding progress, then either toasting the server error
 * or posting the LoginInfo to updatePwdLiveData.
 */
package com.sybenor.sybenor.signin.viewmodel

import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.model.LoginInfo

fun SignInViewModel.onUpdatePwdResult(body: RespBody<XueError, LoginInfo>?) {
    hideProgress()
    val error = body?.error
    if (body != null && error != null) {
        showToast(error.mErrorMessage)
    } else if (body != null) {
        val result: LoginInfo? = body.result
        if (result != null) {
            // postValue hands the value to the main thread, so this handler may run from a
            // background coroutine.
            updatePwdLiveData.postValue(Event(result))
        }
    }
}
