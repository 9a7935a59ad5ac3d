/*
 * Immutable snapshot of a preview page's polling status, operation, method and poll count, with an
 * optional message and payload.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.vm

import app.ixdavio.preview.IxdavioPreviewPayload as PreviewPayload

data class IxdavioPreviewPageState(
    val status: String,
    val operationId: String,
    val methodName: String,
    val pollCount: Int,
    val message: String? = null,
    val payload: PreviewPayload? = null,
)
