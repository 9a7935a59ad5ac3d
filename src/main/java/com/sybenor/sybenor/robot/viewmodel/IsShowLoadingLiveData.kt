/*
 * Factory whose every call builds a fresh loading flag LiveData already set to true, while
 * instance is one shared factory object.
 */
package com.sybenor.sybenor.robot.viewmodel

import androidx.lifecycle.MutableLiveData

class IsShowLoadingLiveData : () -> MutableLiveData<Boolean?> {

    companion object {
        val instance = IsShowLoadingLiveData()
    }

    override fun invoke(): MutableLiveData<Boolean?> {
        val liveData = MutableLiveData<Boolean?>()
        liveData.value = true
        return liveData
    }
}
