/*
 * Supplies a new, empty LiveData that onUpdatePwdResult fills with each successful password
 * change.
 */
package com.sybenor.sybenor.signin.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.signin.model.LoginInfo

fun SignInViewModel.createUpdatePwdLiveData(): MutableLiveData<Event<LoginInfo>> {
    return MutableLiveData()
}
