/*
 * Each call returns a new MutableLiveData whose starting value is an empty string.
 */
package com.sybenor.sybenor.robot.viewmodel

import androidx.lifecycle.MutableLiveData

object ProgressTipsSupplier: () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> {
        return MutableLiveData("")
    }

}
