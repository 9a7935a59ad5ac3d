/*
 * Creates a new nullable Boolean LiveData set to false each time it is invoked.
 */
package com.sybenor.sybenor.study.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * Initializer function for `mIsLogin` property.
 */
internal object IsLoginInitializer : () -> MutableLiveData<Boolean?> {

    override fun invoke(): MutableLiveData<Boolean?> {
        // Starts at false rather than null, so observers get false at once.
        return MutableLiveData<Boolean?>(false)
    }

}
