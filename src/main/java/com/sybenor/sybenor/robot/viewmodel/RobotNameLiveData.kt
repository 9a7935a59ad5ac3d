package com.sybenor.sybenor.robot.viewmodel

import androidx.lifecycle.MutableLiveData

class RobotNameLiveData : () -> MutableLiveData<String> {

    companion object {
        val instance = RobotNameLiveData()
    }

    /**
     * Each call makes a new LiveData preset to the fixed initial string.
     */
    override fun invoke(): MutableLiveData<String> {
        return MutableLiveData<String>("托比同学")

    }
}
