/*
 * Supplies a new, empty LiveData that onUpdateMobileResult fills with each successful mobile
 * change.
 */
package com.sybenor.sybenor.signin.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.signin.model.LoginInfo

fun SignInViewModel.createUpdateMobileLiveData(): MutableLiveData<Event<LoginInfo>> {
    return MutableLiveData()
}
