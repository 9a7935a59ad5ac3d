/*
 * Creates a Boolean LiveData per call that starts at false.
 */
package com.sybenor.sybenor.correct.viewmodel

import androidx.lifecycle.MutableLiveData

internal object FlashLightIsOpenFactory : () -> MutableLiveData<Boolean> {
    override fun invoke() =
        MutableLiveData(false)
}
