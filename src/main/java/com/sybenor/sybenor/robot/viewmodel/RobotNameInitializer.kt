/*
 * Supplies a String MutableLiveData that is preset to a fixed default robot name.
 */
package com.sybenor.sybenor.robot.viewmodel

import androidx.lifecycle.MutableLiveData

internal object RobotNameInitializer : Function0<MutableLiveData<String>> {
    override operator fun invoke(): MutableLiveData<String> {
        return MutableLiveData("托比同学")
    }
}
