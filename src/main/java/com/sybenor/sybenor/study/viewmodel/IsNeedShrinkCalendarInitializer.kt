/*
 * Creates a new, empty Boolean MutableLiveData each time this function object is invoked.
 */
package com.sybenor.sybenor.study.viewmodel

import androidx.lifecycle.MutableLiveData

internal object IsNeedShrinkCalendarInitializer:() -> MutableLiveData<Boolean>{
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }
}
