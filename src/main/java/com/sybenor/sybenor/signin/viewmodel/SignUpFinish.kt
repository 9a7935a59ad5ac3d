/*
 * Finishes sign-up by hiding progress and toasting any error. Otherwise it stores the given token
 * on the result as localToken and posts the result to signUpInfo.
 */
package com.sybenor.sybenor.signin.viewmodel

import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.model.LoginInfo

suspend inline fun signUpFinish(
    viewModel: SignInViewModel,
    respBody: RespBody<XueError?, LoginInfo?>?,
    token: String?,
) {
    viewModel.hideProgress()
    val error = respBody?.error
    if (error != null) {
        showToast(error.mErrorMessage)
    } else {
        // A null body or result posts nothing.
        respBody?.result?.let { result ->
            result.localToken = token
            viewModel.signUpInfo.postValue(
                Event(
                    result
                )
            )
        }
    }
}
