/*
 * Handles the mobile change response by hiding progress, then either toasting the server error or
 * posting the LoginInfo to updateMobileLiveData.
 */
package com.sybenor.sybenor.signin.viewmodel

import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.model.LoginInfo

fun SignInViewModel.onUpdateMobileResult(body: RespBody<XueError, LoginInfo>?) {
    hideProgress()
    // An error wins over a result, and a null body or missing result changes nothing beyond hiding
    // progress.
    val error = body?.error
    if (body != null && error != null) {
        showToast(error.mErrorMessage)
    } else if (body != null) {
        val result: LoginInfo? = body.result
        if (result != null) {
            updateMobileLiveData.postValue(Event(result))
        }
    }
}
