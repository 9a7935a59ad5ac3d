/*
 * Creates an empty MutableLiveData for Event-wrapped Long values, so it holds nothing until one is
 * set.
 */
package com.sybenor.sybenor.robot.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.base.mvvm.Event

internal object ConnectedLiveDataInitializer : Function0<MutableLiveData<Event<Long>>> {
    override operator fun invoke(): MutableLiveData<Event<Long>> {
        return MutableLiveData<Event<Long>>()
    }
}
