/*
 * Requests an SMS code for the given mobile number on the IO dispatcher, then switches to Main to
 * report the outcome through sendVerifyCode as an Event. It posts false and shows a toast when the
 * response carries an error, and posts true otherwise.
 */
package com.sybenor.sybenor.signin.viewmodel

import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.request.ApiRequests
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Any response without an error, including a null one, posts true.
 */
suspend fun SignInViewModel.sendVerifyCodeRequest (mobile : String) : Unit {
        val response = withContext(Dispatchers.IO) {
            ApiRequests.getInstance().sendSmsCaptcha(mobile, "LOGIN_REGISTER")
        }
        withContext(Dispatchers.Main) {
            if (response?.error != null) {
                showToast(response.error!!.mErrorMessage)
                sendVerifyCode.postValue(Event(false))
            } else {
                sendVerifyCode.postValue(Event(true))
            }
        }
    }
