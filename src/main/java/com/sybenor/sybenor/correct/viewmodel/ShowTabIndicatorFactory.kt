/*
 * Creates a Boolean LiveData per call that starts at true, unlike the false-initialised flags.
 */
package com.sybenor.sybenor.correct.viewmodel

import androidx.lifecycle.MutableLiveData

internal object ShowTabIndicatorFactory : () -> MutableLiveData<Boolean> {
    override fun invoke() = MutableLiveData(true)
}
