/*
 * Each invoke returns a new MutableLiveData that starts at false.
 */
package com.sybenor.sybenor.mine.viewmodel

import androidx.lifecycle.MutableLiveData

object IsShowEmptyInitializer : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData(false)
    }
}
