/*
 * Async task result response; status is read from the top-level field first, then from the nested
 * data object's status.
 */
package com.sybenor.sybenor.ixdavio.capture.core.model

import app.response.IxdavioAsyncTaskResultData as AsyncTaskResultData

data class IxdavioAsyncTaskResultResponse(
    val status: String? = null,
    val data: AsyncTaskResultData? = null,
) : SchoolResp() {
    val statusOrData: String? get() = status ?: data?.status
    val dataMessage: String? get() = data?.data
}
