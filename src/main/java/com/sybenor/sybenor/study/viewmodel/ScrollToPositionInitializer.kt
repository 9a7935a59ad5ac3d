package com.sybenor.sybenor.study.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * Initializer function for `mScrollToPosition` property.
 */
internal object ScrollToPositionInitializer : () -> MutableLiveData<Int?> {

    /**
     * No initial value, so no scroll fires before a position is set.
     * Starts with no value, so observers get nothing until a position is first set.
     */
    override fun invoke(): MutableLiveData<Int?> {
        return MutableLiveData<Int?>()
    }

}
