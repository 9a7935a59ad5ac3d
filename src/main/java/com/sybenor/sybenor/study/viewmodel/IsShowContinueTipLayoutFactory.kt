/*
 * Supplies a new Boolean MutableLiveData whose starting value is false.
 */
package com.sybenor.sybenor.study.viewmodel

import androidx.lifecycle.MutableLiveData

internal object IsShowContinueTipLayoutFactory : Function0<MutableLiveData<Boolean>> {
    override fun invoke() = MutableLiveData<Boolean>(false)
}
