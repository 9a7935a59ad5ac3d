/*
 * Creates a fresh MutableLiveData holding Event<Boolean> whenever invoked, starting with no value,
 * for lazy property setup.
 */
package com.sybenor.sybenor.signin.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.base.mvvm.Event

// Lazy initializer for SignInViewModel.progressLoadingLiveData
internal object SignInViewModelProgressLoadingLiveDataInit : ()-> MutableLiveData<Event<Boolean>>{
    override fun invoke(): MutableLiveData<Event<Boolean>> = MutableLiveData<Event<Boolean>>()
}
