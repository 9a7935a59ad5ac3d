/*
 * Returns a new LiveData with no value, carrying LoginInfo wrapped in one-shot Events for
 * SignInViewModel.
 */
package com.sybenor.sybenor.signin.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.signin.model.LoginInfo

fun SignInViewModel.createDigitalVerifyCodeSignLiveData(): MutableLiveData<Event<LoginInfo>> {
    return MutableLiveData()
}
