/*
 * Each invoke call yields a new MutableLiveData<String> that starts with no value.
 */
package com.sybenor.sybenor.study.viewmodel

import androidx.lifecycle.MutableLiveData

internal object HeaderTitleFactory : () -> MutableLiveData<String> {
    override fun invoke() = MutableLiveData<String>()
}
