/*
 * Each invoke yields a separate, empty String LiveData, null until set.
 */
package com.sybenor.sybenor.correct.viewmodel

import androidx.lifecycle.MutableLiveData

internal object HistoryUrlFactory : () -> MutableLiveData<String> {
    override fun invoke() =
        MutableLiveData<String>()
}
