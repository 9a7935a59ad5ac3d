/*
 * Creates Boolean live data set to true through setValue, so it must be invoked on the main
 * thread.
 */
package com.sybenor.sybenor.playback.viewmodel

import androidx.lifecycle.MutableLiveData

internal object ShowLoadingLazy : Function0<MutableLiveData<Boolean>> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = true }
}
