/*
 * Hides progress and posts the mobile-check body unchanged, null included, so observers must
 * handle both errors and missing replies.
 */
package com.sybenor.sybenor.signin.viewmodel

import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.model.MobileCheckInfo

internal suspend fun SignInViewModel.checkMobileResult(respBody: RespBody<XueError, MobileCheckInfo>?) {
    hideProgress()
    this.checkMobile.postValue(Event(respBody))
}
