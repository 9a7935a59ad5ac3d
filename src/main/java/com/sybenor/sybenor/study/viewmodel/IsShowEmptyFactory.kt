/*
 * Supplies a new Boolean MutableLiveData that starts true, not false.
 */
package com.sybenor.sybenor.study.viewmodel

import androidx.lifecycle.MutableLiveData

internal object IsShowEmptyFactory : Function0<MutableLiveData<Boolean>> {
    override fun invoke() = MutableLiveData<Boolean>(true)
}
