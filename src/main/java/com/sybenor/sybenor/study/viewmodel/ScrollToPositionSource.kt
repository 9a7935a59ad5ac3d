/*
 * Supplies a new, empty MutableLiveData<Int> with no initial value on every invocation.
 */
package com.sybenor.sybenor.study.viewmodel

import androidx.lifecycle.MutableLiveData

internal object ScrollToPositionSource : () -> MutableLiveData<Int> {
    override operator fun invoke(): MutableLiveData<Int> {
        return MutableLiveData<Int>()
    }
}
