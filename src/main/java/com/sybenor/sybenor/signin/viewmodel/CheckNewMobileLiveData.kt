/*
 * Returns a new LiveData with no value, carrying one-shot Boolean events.
 */
package com.sybenor.sybenor.signin.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.base.mvvm.Event

fun SignInViewModel.createCheckNewMobileLiveData(): MutableLiveData<Event<Boolean>> {
    return MutableLiveData()
}
