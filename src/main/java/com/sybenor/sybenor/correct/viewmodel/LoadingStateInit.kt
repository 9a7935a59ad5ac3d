/*
 * Supplies a Boolean MutableLiveData that starts as false, so observers get a value at once.
 */
package com.sybenor.sybenor.correct.viewmodel

import androidx.lifecycle.MutableLiveData

internal object LoadingStateInit : () -> MutableLiveData<Boolean> {

    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData(false)

}
