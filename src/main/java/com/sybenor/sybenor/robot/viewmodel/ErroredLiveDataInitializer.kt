/*
 * Creates an empty MutableLiveData for Event-wrapped Boolean values, so observers receive nothing
 * until one is set.
 */
package com.sybenor.sybenor.robot.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.base.mvvm.Event

internal object ErroredLiveDataInitializer : Function0<MutableLiveData<Event<Boolean>>> {
    override operator fun invoke(): MutableLiveData<Event<Boolean>> {
        return MutableLiveData<Event<Boolean>>()
    }
}
