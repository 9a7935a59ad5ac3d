/*
 * Factory whose each call returns a new empty LiveData of one-shot Event wrappers, so nothing is
 * delivered until a value is posted.
 */
package com.sybenor.sybenor.robot.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.base.mvvm.Event

class MsgLiveDataFactory: () -> MutableLiveData<Event<Boolean?>> {
    companion object {
        val instance = MsgLiveDataFactory()
    }

    override fun invoke(): MutableLiveData<Event<Boolean?>> {
        return MutableLiveData<Event<Boolean?>>()
    }
}
