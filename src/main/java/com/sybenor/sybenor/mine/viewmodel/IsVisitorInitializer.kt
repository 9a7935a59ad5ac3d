/*
 * Each invoke returns a new MutableLiveData that starts at true.
 */
package com.sybenor.sybenor.mine.viewmodel

import androidx.lifecycle.MutableLiveData

object IsVisitorInitializer : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData(true)
    }
}
