/*
 * Supplies a new, empty LiveData that carries each sign-up verification result wrapped in an
 * Event.
 */
package com.sybenor.sybenor.signin.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.signin.model.RegEntryInfo

fun SignInViewModel.createSignUpCheckVerifyCodeLiveData(): MutableLiveData<Event<RegEntryInfo>> {
    return MutableLiveData()
}
