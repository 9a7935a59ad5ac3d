/*
 * Runs the send request on the IO dispatcher, then on the main dispatcher either toasts the
 * server's error message or signals success through handleDigitalVerifyCodeSent.
 */
package com.sybenor.sybenor.signin.viewmodel

import com.sybenor.sybenor.ext.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SignInViewModel.sendDigitalVerifyCode(mobile: String) {
    val body = withContext(Dispatchers.IO) { requestDigitalVerifyCode(mobile) }

    // The result is handled on the main dispatcher so the toast is shown from the main thread.
    withContext(Dispatchers.Main) {
        val error = body.error
        if (error != null) {
            showToast(error.mErrorMessage)
        } else {
            handleDigitalVerifyCodeSent()
        }
    }
}
