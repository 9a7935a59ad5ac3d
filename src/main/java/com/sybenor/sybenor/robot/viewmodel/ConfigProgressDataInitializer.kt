/*
 * Supplies a new MutableLiveData that holds 0 as the starting configuration progress.
 */
package com.sybenor.sybenor.robot.viewmodel

import androidx.lifecycle.MutableLiveData

internal object ConfigProgressDataInitializer : Function0<MutableLiveData<Int>> {
    override operator fun invoke(): MutableLiveData<Int> {
        return MutableLiveData<Int>(0)
    }
}
