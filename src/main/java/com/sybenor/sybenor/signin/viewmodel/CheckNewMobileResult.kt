package com.sybenor.sybenor.signin.viewmodel

import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody

// Only a reported error is shown; a body without an error counts as success, and a missing body is ignored.
fun SignInViewModel.handleCheckNewMobileResult(body: RespBody<XueError, Any>?) {
    // Progress is hidden before the null check, so a missing body still clears the indicator.
    hideProgress()
    if (body == null) {
        return
    }
    val error = body.error
    if (error != null) {
        showToast(error.mErrorMessage)
    } else {
        mCheckNewMobile.postValue(Event(true))
    }
}
