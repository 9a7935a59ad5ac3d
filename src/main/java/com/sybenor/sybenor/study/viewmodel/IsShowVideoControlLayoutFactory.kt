/*
 * Each call yields a separate Boolean MutableLiveData whose starting value is false.
 */
package com.sybenor.sybenor.study.viewmodel

import androidx.lifecycle.MutableLiveData

internal object IsShowVideoControlLayoutFactory : Function0<MutableLiveData<Boolean>> {
    override fun invoke() = MutableLiveData<Boolean>(false)
}
