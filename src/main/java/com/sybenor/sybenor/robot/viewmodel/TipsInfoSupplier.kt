/*
 * Each call returns a new MutableLiveData whose starting value is "1个设备".
 */
package com.sybenor.sybenor.robot.viewmodel

import androidx.lifecycle.MutableLiveData

object TipsInfoSupplier: () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> {
        return MutableLiveData("1个设备")
    }

}
