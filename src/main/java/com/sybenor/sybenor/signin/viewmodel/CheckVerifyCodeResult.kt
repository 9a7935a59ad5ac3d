/*
 * Hides the progress display first, then routes a verify-code response: a server error becomes a
 * toast, a successful CheckSmsInfo is posted to mCheckVerifyCode as an Event, and a null body
 * posts nothing.
 */
package com.sybenor.sybenor.signin.viewmodel

import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.model.CheckSmsInfo

fun SignInViewModel.handleCheckVerifyCodeResult(body: RespBody<XueError, CheckSmsInfo>?) {
    hideProgress()
    if (body != null) {
        val error = body?.error
        if (error == null) {
            // A success whose result is null posts nothing.
            body?.result?.let { result ->
                mCheckVerifyCode.postValue(Event(result))
            }
        } else {
            showToast(error.mErrorMessage)
        }

    }
}
