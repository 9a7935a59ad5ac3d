/*
 * One poll outcome: task status, request count so far, and either the response or an error
 * message.
 */
package com.sybenor.sybenor.ixdavio.capture.core.polling

import com.sybenor.sybenor.ixdavio.capture.core.model.IxdavioAsyncTaskResultResponse

data class AsyncTaskPollSnapshot(
    val status: String,
    val pollCount: Int,
    val response: IxdavioAsyncTaskResultResponse? = null,
    val errorMessage: String? = null
)
