/*
 * Handles the student-check reply by hiding progress, then either toasting the server error or
 * posting the result as a one-shot event, with its token replaced by the given one.
 */
package com.sybenor.sybenor.signin.viewmodel

import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.model.CheckStudentInfo

internal suspend fun SignInViewModel.checkChildResult(
    respBody: RespBody<XueError, CheckStudentInfo>?,
    correctToken: String
) {
    hideProgress()
    // A null body ends here with no toast and no posted event.
    respBody?.run {
        val xueError = error
        if (xueError != null) {
            showToast(xueError.mErrorMessage)
        } else {
            this.result?.let {
                it.token = correctToken
                checkStudentInfo.postValue(Event(it))
            }
        }
    }
}
