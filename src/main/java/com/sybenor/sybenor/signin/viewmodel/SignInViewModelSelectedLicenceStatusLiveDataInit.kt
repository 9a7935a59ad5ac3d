/*
 * Returns a new MutableLiveData of plain Boolean on each call, with no value and no Event wrapper.
 */
package com.sybenor.sybenor.signin.viewmodel

import androidx.lifecycle.MutableLiveData

// Lazy initializer for SignInViewModel.selectedLicenceStatusLiveData
internal object SignInViewModelSelectedLicenceStatusLiveDataInit : ()-> MutableLiveData<Boolean>{
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData<Boolean>()
}
