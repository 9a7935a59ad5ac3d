package com.sybenor.sybenor.study.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * Initializer function for `mScrollToPosition` property.
 */
internal object ScrollToPositionInitializer : () -> MutableLiveData<Int?> {

    /**
     * No initial value, so no scroll fires before a position is set.
     */
    override fun invoke(): MutableLiveData<Int?> {
        return MutableLiveData<Int?>()
    }

}
