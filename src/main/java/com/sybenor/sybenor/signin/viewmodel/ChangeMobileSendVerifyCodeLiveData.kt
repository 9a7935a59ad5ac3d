/*
 * A singleton factory where each invoke returns a new, empty MutableLiveData of Boolean events, so
 * separate callers never share data.
 */
package com.sybenor.sybenor.signin.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.base.mvvm.Event

object ChangeMobileSendVerifyCodeLiveData : () -> MutableLiveData<Event<Boolean>> {
    override fun invoke(): MutableLiveData<Event<Boolean>> = MutableLiveData()
}
