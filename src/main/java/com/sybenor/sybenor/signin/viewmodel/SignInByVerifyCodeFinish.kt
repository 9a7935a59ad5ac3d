/*
 * Finishes a verify-code sign-in by hiding progress. It then either toasts the error and posts a
 * LoginInfo marked failed, or logs in locally and posts the result.
 */
package com.sybenor.sybenor.signin.viewmodel

import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.main.TabCachePrefs
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.model.LoginInfo
import com.sybenor.sybenor.signin.utils.LoginUtils

suspend inline fun signInByVerifyCodeFinish(
    viewModel: SignInViewModel,
    respBody: RespBody<XueError, LoginInfo>?,
) {
    viewModel.hideProgress()
    val error = respBody?.error
    if (error != null) {
        showToast(error.mErrorMessage)
        // The failed flag lets observers of this same event stream tell an error from a success.
        viewModel.digitalVerifyCodeSign.postValue(Event(LoginInfo().apply {
            failed = true
        }))
    } else {
        // A null body or result, or a failed local login, posts nothing.
        respBody?.result?.let { result ->
            if (LoginUtils.login(result, result.token, true)) {
                TabCachePrefs.clearLottieCache()
                viewModel.digitalVerifyCodeSign.postValue(Event(result))
            }
        }
    }
}
