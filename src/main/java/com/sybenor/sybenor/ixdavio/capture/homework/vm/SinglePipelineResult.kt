package com.sybenor.sybenor.ixdavio.capture.homework.vm

import com.sybenor.sybenor.ixdavio.capture.core.model.IxdavioAsyncTaskResultResponse

/**
 * Single-page pipeline result: original URL + corrected image URL + handwriting-removed image URL + raw polling response.
 */
data class SinglePipelineResult(
    val originalImageUrl: String,
    val correctedImageUrl: String,
    val handwritingRemovedImageUrl: String = "",
    val response: IxdavioAsyncTaskResultResponse
)
