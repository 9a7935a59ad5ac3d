/*
 * Finishes a mobile-and-password sign-in. It hides progress, then posts the server's error
 * message, or logs the result in locally. On login it clears the Lottie cache, posts the password
 * or a fill-user signal, and loads the splash.
 */
package com.sybenor.sybenor.signin.viewmodel

import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.main.TabCachePrefs
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.model.LoginInfo
import com.sybenor.sybenor.signin.model.MobilePwdSignVmData
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.splashad.SplashManager

suspend inline fun signInByMobilePwdFinish(
    viewModel: SignInViewModel,
    respBody: RespBody<XueError, LoginInfo>?,
    password: String,
) {
    viewModel.hideProgress()
    val error = respBody?.error
    // An error takes priority over any result in the same body.
    if (error != null) {
        viewModel.mobilePwdSignInResult.postValue(
            Event(
                MobilePwdSignVmData(
                    error.mErrorMessage
                )
            )
        )
    } else {
        // A null body or result posts nothing, so only the progress is hidden.
        respBody?.result?.let { result ->
            if (LoginUtils.login(result, result.token, true)) {
                TabCachePrefs.clearLottieCache()

                if (result.isRegister) {
                    // A registered account missing grade or location goes to the fill-user path
                    // instead of the result.
                    if (LoginUtils.hasGrade() && LoginUtils.hasLocation()) {
                        viewModel.mobilePwdSignInResult.postValue(
                            Event(MobilePwdSignVmData(null, password))
                        )
                    } else {
                        viewModel.mobilePwdSignInFillUser.postValue(Event(true))
                    }
                } else {
                    viewModel.mobilePwdSignInResult.postValue(
                        Event(MobilePwdSignVmData(null, password))
                    )
                }
                // Runs after either branch has posted its event.
                SplashManager.loadSplash()
            }
        }
    }
}
