/*
 * Creates Int live data and sets its value to null through setValue, so it must be invoked on the
 * main thread.
 */
package com.sybenor.sybenor.playback.viewmodel

import androidx.lifecycle.MutableLiveData

internal object ShowEmptyLazy : Function0<MutableLiveData<Int>> {
    override fun invoke(): MutableLiveData<Int> = MutableLiveData<Int>().apply { value = null }
}
