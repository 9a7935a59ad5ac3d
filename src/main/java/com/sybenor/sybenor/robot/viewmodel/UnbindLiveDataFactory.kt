/*
 * Each call creates a new, empty MutableLiveData of Event<Boolean>, so calls never share an
 * instance.
 */
package com.sybenor.sybenor.robot.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.base.mvvm.Event

internal object UnbindLiveDataFactory: () -> MutableLiveData<Event<Boolean>> {
    override fun invoke(): MutableLiveData<Event<Boolean>> {
        return MutableLiveData<Event<Boolean>>()
    }
}
