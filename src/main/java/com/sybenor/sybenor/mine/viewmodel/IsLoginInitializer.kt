/*
 * Each invoke returns a new MutableLiveData that starts at false.
 */
package com.sybenor.sybenor.mine.viewmodel

import androidx.lifecycle.MutableLiveData

object IsLoginInitializer : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData(false)
    }
}
