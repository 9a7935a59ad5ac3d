/*
 * Supplies a Boolean MutableLiveData that starts at false, so it never begins unset.
 */
package com.sybenor.sybenor.correct.viewmodel

import androidx.lifecycle.MutableLiveData

internal object UploadingStateInit : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData(false)
}
