/*
 * Each call yields an independent Boolean MutableLiveData whose initial value is false.
 */
package com.sybenor.sybenor.study.viewmodel

import androidx.lifecycle.MutableLiveData

internal object IsShowBottomSheetFactory : () -> MutableLiveData<Boolean> {
    override fun invoke() = MutableLiveData(false)
}
