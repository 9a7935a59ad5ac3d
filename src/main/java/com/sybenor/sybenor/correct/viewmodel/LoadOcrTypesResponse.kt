/*
 * A suspending extension that passes the call straight to JztCorrectRepository.getOcrTypeData and
 * returns its RespBody unchanged; it reads and writes no view model state.
 */
package com.sybenor.sybenor.correct.viewmodel

import com.sybenor.sybenor.correct.model.JztCorrectOcrTypeDatas
import com.sybenor.sybenor.correct.repo.JztCorrectRepository
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody

internal suspend fun JztCorrectOcrFragmentViewModel.loadOcrTypesResponse(): RespBody<XueError, JztCorrectOcrTypeDatas> {
    return JztCorrectRepository.getOcrTypeData()
}
