/*
 * Async-operation response whose id comes from operationId, falling back to data when that is
 * null.
 */
package com.sybenor.sybenor.ixdavio.capture.core.model

data class IxdavioAsyncOperationResponse(
    val operationId: String? = null,
    val data: String? = null,
) : SchoolResp() {
    val operationIdOrData: String? get() = operationId ?: data
}
