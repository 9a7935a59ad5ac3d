/*
 * Builds a Boolean MutableLiveData that starts at true; because value is set directly, invoke must
 * run on the main thread.
 */
package com.sybenor.sybenor.robot.viewmodel

import androidx.lifecycle.MutableLiveData

internal object IsShowAddInitializer : Function0<MutableLiveData<Boolean>> {
    override operator fun invoke(): MutableLiveData<Boolean> {
        val liveData = MutableLiveData<Boolean>()
        liveData.value = true
        return liveData
    }
}
