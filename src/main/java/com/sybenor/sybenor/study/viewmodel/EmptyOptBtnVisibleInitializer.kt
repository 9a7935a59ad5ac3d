/*
 * Creates a new Boolean LiveData that starts at false each time it is invoked.
 */
package com.sybenor.sybenor.study.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * Initializer function for `mEmptyOptBtnVisible` property.
 */
internal object EmptyOptBtnVisibleInitializer : () -> MutableLiveData<Boolean> {

    override fun invoke(): MutableLiveData<Boolean> {
        // Starting at false means observers get false as soon as they attach.
        return MutableLiveData<Boolean>(false)
    }

}
