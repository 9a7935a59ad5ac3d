/*
 * Lambda that builds a new, empty MutableLiveData of Boolean events each time it is invoked.
 */
package com.sybenor.sybenor.robot.viewmodel

import androidx.lifecycle.MutableLiveData

import com.sybenor.sybenor.base.mvvm.Event

internal val infoLiveDataFactory: () -> MutableLiveData<Event<Boolean>> = {
    MutableLiveData()
}
