/*
 * Each call yields a separate Boolean MutableLiveData starting at false.
 */
package com.sybenor.sybenor.study.viewmodel

import androidx.lifecycle.MutableLiveData

internal object IsShowLoadingFactory : Function0<MutableLiveData<Boolean>> {
    override fun invoke() = MutableLiveData<Boolean>(false)
}
