/*
 * Each invoke builds a new MutableLiveData of Event<MobilePwdSignVmData> with no value set, so
 * observers receive nothing until a value is posted.
 */
package com.sybenor.sybenor.signin.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.signin.model.MobilePwdSignVmData

// Lazy initializer for SignInViewModel.mobilePwdSignInResult
internal object SignInViewModelMobilePwdSignInResultInit : ()-> MutableLiveData<Event<MobilePwdSignVmData>>{
    override fun invoke(): MutableLiveData<Event<MobilePwdSignVmData>> = MutableLiveData<Event<MobilePwdSignVmData>>()
}
