/*
 * Supplies a String MutableLiveData preset to "none", giving observers a starting value.
 */
package com.sybenor.sybenor.correct.viewmodel

import androidx.lifecycle.MutableLiveData

internal object StartCropModeInit : () -> MutableLiveData<String> {

    override fun invoke(): MutableLiveData<String> = MutableLiveData("none")

}
