/*
 * Creates Boolean live data whose initial value is false, via the constructor.
 */
package com.sybenor.sybenor.playback.viewmodel

import androidx.lifecycle.MutableLiveData

internal object ManagerStatusLazy : Function0<MutableLiveData<Boolean>> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
}
