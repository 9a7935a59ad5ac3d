/*
 * Declares the suspend network calls of the homework flow, and each one wraps its response in
 * ApiResult. One group starts an asynchronous image operation from an image URL and returns an
 * operation response. Another fetches an async task result by method name and operation id. Paper
 * creation and data submission take a raw string payload. Status and result queries are keyed by
 * paper id.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.repo

import app.ixdavio.preview.QueryCorrectResultResponse
import app.ixdavio.preview.QueryUserPaperDetailResponse
import com.sybenor.sybenor.ixdavio.capture.core.model.IxdavioAsyncOperationResponse
import com.sybenor.sybenor.ixdavio.capture.core.model.IxdavioAsyncTaskResultResponse
import com.sybenor.sybenor.ixdavio.capture.core.model.IxdavioSimpleMessageResponse
import com.sybenor.sybenor.ixdavio.capture.homework.model.IxdavioCreateUserPaperResponse
import com.sybenor.sybenor.ixdavio.network.ApiResult

interface HomeworkRepository {
    suspend fun startImageRecognition(imageUrl: String): ApiResult<IxdavioAsyncOperationResponse>
    suspend fun startImageCorrection(imageUrl: String): ApiResult<IxdavioAsyncOperationResponse>
    suspend fun startImageSplit(imageUrl: String): ApiResult<IxdavioAsyncOperationResponse>
    suspend fun createUserPaper(data: String): ApiResult<IxdavioCreateUserPaperResponse>
    suspend fun submitPaperData(data: String): ApiResult<IxdavioSimpleMessageResponse>
    suspend fun queryPaperStatus(paperId: String): ApiResult<QueryUserPaperDetailResponse>
    suspend fun getAsyncTaskResult(methodName: String, operationId: String): ApiResult<IxdavioAsyncTaskResultResponse>
    suspend fun queryPaperResult(paperId: String): ApiResult<QueryCorrectResultResponse>
}
