/*
 * Supplies a new, empty LiveData that carries sign-up login info wrapped in an Event.
 */
package com.sybenor.sybenor.signin.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.signin.model.LoginInfo

fun SignInViewModel.createSignUpInfoLiveData(): MutableLiveData<Event<LoginInfo>> {
    return MutableLiveData()
}
