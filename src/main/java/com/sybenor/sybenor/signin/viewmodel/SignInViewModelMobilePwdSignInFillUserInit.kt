/*
 * Returns a new, empty MutableLiveData holding Event<Boolean> on every call, for use as a lazy
 * initializer.
 */
package com.sybenor.sybenor.signin.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.base.mvvm.Event

// Lazy initializer for SignInViewModel.mobilePwdSignInFillUser
internal object SignInViewModelMobilePwdSignInFillUserInit : ()-> MutableLiveData<Event<Boolean>>{
    override fun invoke(): MutableLiveData<Event<Boolean>> = MutableLiveData<Event<Boolean>>()
}
