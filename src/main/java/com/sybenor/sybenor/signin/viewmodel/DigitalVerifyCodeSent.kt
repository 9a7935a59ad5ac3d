/*
 * Signals an accepted code send by posting Event(true) to mDigitalVerifyCode.
 */
package com.sybenor.sybenor.signin.viewmodel

import com.sybenor.sybenor.base.mvvm.Event

fun SignInViewModel.handleDigitalVerifyCodeSent() {
    mDigitalVerifyCode.postValue(Event(true))
}
