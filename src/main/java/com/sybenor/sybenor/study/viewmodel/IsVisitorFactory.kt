/*
 * Each invocation builds a new Boolean MutableLiveData whose initial value is true.
 */
package com.sybenor.sybenor.study.viewmodel

import androidx.lifecycle.MutableLiveData

internal object IsVisitorFactory : () -> MutableLiveData<Boolean> {
    override fun invoke() = MutableLiveData(true)
}
