/*
 * Supplies a new String MutableLiveData preset to a fixed label text.
 */
package com.sybenor.sybenor.study.viewmodel

import androidx.lifecycle.MutableLiveData

internal object PlaySpeedActionStrFactory : Function0<MutableLiveData<String>> {
    override fun invoke() = MutableLiveData<String>("倍速")
}
