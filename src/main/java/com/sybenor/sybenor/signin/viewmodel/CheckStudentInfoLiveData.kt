/*
 * Returns a new LiveData with no value, carrying CheckStudentInfo wrapped in one-shot Events for
 * SignInViewModel.
 */
package com.sybenor.sybenor.signin.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.signin.model.CheckStudentInfo

fun SignInViewModel.createCheckStudentInfoLiveData(): MutableLiveData<Event<CheckStudentInfo>> {
    return MutableLiveData()
}
