/*
 * Creates Long live data whose initial value is zero, set through the constructor.
 */
package com.sybenor.sybenor.playback.viewmodel

import androidx.lifecycle.MutableLiveData

internal object TotalDataSizeHintLazy : Function0<MutableLiveData<Long>> {
    override fun invoke(): MutableLiveData<Long> = MutableLiveData<Long>(0L)
}
