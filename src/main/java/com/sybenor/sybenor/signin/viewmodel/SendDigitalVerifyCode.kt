package com.sybenor.sybenor.signin.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SignInViewModel.sendDigitalVerifyCode(mobile: String) {
    val body = withContext(Dispatchers.IO) { requestDigitalVerifyCode(mobile) }

    // This runs only after the IO call returns; an exception thrown there skips the event.
    withContext(Dispatchers.Main) {
        handleDigitalVerifyCodeSent()
    }
}
