package com.sybenor.sybenor.signin.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.base.mvvm.Event

/**
 * Starts empty; handleDigitalVerifyCodeSent posts true to mDigitalVerifyCode after each send the
 * server accepts.
 */
fun SignInViewModel.createDigitalVerifyCodeLiveData(): MutableLiveData<Event<Boolean>> {
    return MutableLiveData()
}
