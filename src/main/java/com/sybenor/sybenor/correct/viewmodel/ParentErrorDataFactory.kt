/*
 * Returns a fresh, empty LiveData of JztCorrectOcrTypeData on every call, so each holder is
 * distinct and starts null.
 */
package com.sybenor.sybenor.correct.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.correct.model.JztCorrectOcrTypeDatas

internal object ParentErrorDataFactory :
    () -> MutableLiveData<JztCorrectOcrTypeDatas.JztCorrectOcrTypeData> {
    override fun invoke() =
        MutableLiveData<JztCorrectOcrTypeDatas.JztCorrectOcrTypeData>()
}
