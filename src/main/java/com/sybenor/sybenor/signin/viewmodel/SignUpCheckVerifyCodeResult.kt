/*
 * Handles the sign-up code check response by hiding progress, then either toasting the server
 * error or posting the result to signUpCheckVerifyCodeLiveData.
 */
package com.sybenor.sybenor.signin.viewmodel

import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.model.RegEntryInfo

fun SignInViewModel.onSignUpCheckVerifyCodeResult(body: RespBody<XueError, RegEntryInfo>?) {
    // Progress is hidden first, so it clears on every outcome, even a null body.
    hideProgress()
    val error = body?.error
    // An error wins over a result; a null body or one with neither field shows and posts nothing.
    if (body != null && error != null) {
        showToast(error.mErrorMessage)
    } else if (body != null) {
        val result: RegEntryInfo? = body.result
        if (result != null) {
            signUpCheckVerifyCodeLiveData.postValue(Event(result))
        }
    }
}
