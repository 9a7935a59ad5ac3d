/*
 * A singleton factory where every invoke creates a fresh, empty MutableLiveData of Event-wrapped
 * CheckSmsInfo, so the object keeps no state between calls.
 */
package com.sybenor.sybenor.signin.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.signin.model.CheckSmsInfo

object ChangeMobileVerifyCodeLiveData : () -> MutableLiveData<Event<CheckSmsInfo>> {
    override fun invoke(): MutableLiveData<Event<CheckSmsInfo>> = MutableLiveData()
}
