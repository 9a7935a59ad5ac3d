package com.sybenor.sybenor.ixdavio.capture.core.model

import app.response.IxdavioAsyncTaskResultData as AsyncTaskResultData

data class IxdavioAsyncTaskResultResponse(
    val status: String? = null,
    val data: AsyncTaskResultData? = null,
) : SchoolResp() {
    /**
     * A top-level status wins over the status parsed from data.
     */
    fun getStatusOrData(): String? = status ?: data?.statusValue
    fun getDataMessage(): String? = data?.dataValue
}
