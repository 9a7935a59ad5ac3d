/*
 * Each invocation builds a new MutableLiveData<String> holding no initial value.
 */
package com.sybenor.sybenor.study.viewmodel

import androidx.lifecycle.MutableLiveData

internal object EmptyOptBtnTxtFactory : () -> MutableLiveData<String> {
    override fun invoke() = MutableLiveData<String>()
}
