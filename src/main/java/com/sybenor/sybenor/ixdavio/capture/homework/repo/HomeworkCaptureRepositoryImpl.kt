/*
 * Implements HomeworkRepository as a stateless bridge to IxdavioNetworkClient, running each
 * request inside IxdavioNetworkClient.safeApiCall. The three image-start calls, submitPaperData
 * and getAsyncTaskResult return that ApiResult unchanged. createUserPaper, queryPaperStatus and
 * queryPaperResult also check the body of a Success. If neither the success flag is set nor the
 * result field equals "success" (case-insensitive), they return a Failure. On a relogin signal
 * they also call LoginUtils.logout() before failing.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.repo

import app.ixdavio.preview.QueryCorrectResultResponse
import app.ixdavio.preview.QueryUserPaperDetailResponse
import com.sybenor.sybenor.ixdavio.capture.core.model.IxdavioAsyncOperationResponse
import com.sybenor.sybenor.ixdavio.capture.core.model.IxdavioAsyncTaskResultResponse
import com.sybenor.sybenor.ixdavio.capture.core.model.IxdavioSimpleMessageResponse
import com.sybenor.sybenor.ixdavio.capture.homework.model.IxdavioCreateUserPaperResponse
import com.sybenor.sybenor.ixdavio.network.ApiResult
import com.sybenor.sybenor.ixdavio.network.findErrorText
import com.sybenor.sybenor.ixdavio.network.IxdavioNetworkClient
import com.sybenor.sybenor.signin.utils.LoginUtils

class HomeworkCaptureRepositoryImpl : HomeworkRepository {

    /**
     * Returns the photo-scan submission's ApiResult as-is, so a body that reports failure still
     * arrives as Success.
     */
    override suspend fun startImageRecognition(imageUrl: String): ApiResult<IxdavioAsyncOperationResponse> {
        return IxdavioNetworkClient.safeApiCall {
            IxdavioNetworkClient.submitIxdavioPhotoScan(imageUrl)
        }
    }

    /**
     * Despite its name, this submits the image to submitIxdavioHandwritingRemover.
     */
    override suspend fun startImageCorrection(imageUrl: String): ApiResult<IxdavioAsyncOperationResponse> {
        return IxdavioNetworkClient.safeApiCall {
            IxdavioNetworkClient.submitIxdavioHandwritingRemover(imageUrl)
        }
    }

    /**
     * Despite its name, this submits the image to submitIxdavioHomeworkCorrect.
     */
    override suspend fun startImageSplit(imageUrl: String): ApiResult<IxdavioAsyncOperationResponse> {
        return IxdavioNetworkClient.safeApiCall {
            IxdavioNetworkClient.submitIxdavioHomeworkCorrect(imageUrl)
        }
    }

    override suspend fun createUserPaper(data: String): ApiResult<IxdavioCreateUserPaperResponse> {
        try {
            val result = IxdavioNetworkClient.safeApiCall { 
                IxdavioNetworkClient.createIxdavioUserPaper(data) 
            }
            if (result is ApiResult.Success) {
                // A Success whose body is null is turned into a Failure with code 3001.
                val resp = result.data ?: return ApiResult.Failure("服务器返回错误", 3001)
                // The nullable-receiver equals returns false for a null result, so a null result
                // with success false counts as failure.
                val isSuccess = resp.success || resp.result.equals("success", ignoreCase = true)
                if (!isSuccess) {
                    val code = resp.result?.toIntOrNull()
                    // The server asks for a new login, either by name or by code 900.
                    if (resp.result == "need_relogin_code" || code == 900) {
                        LoginUtils.logout()
                    }
                    // The message comes from findErrorText, and a fixed text replaces it when it
                    // is blank.
                    val errorMessage = findErrorText(resp).ifBlank { "服务器返回错误" }
                    // The code is the result field parsed as an integer, then resp.code, then
                    // 3001. For example, result "900" gives code 900 after logout. Result
                    // "need_relogin_code" does not parse, so it falls back to resp.code, or 3001
                    // if that is null.
                    return ApiResult.Failure(errorMessage, resp.result?.toIntOrNull() ?: resp.code ?: 3001)
                }
                return ApiResult.Success(resp)
            }
            // Non-Success results from safeApiCall are passed back unchanged.
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            return ApiResult.Failure("请求参数错误", 3001)
        }
    }

    /**
     * Unlike createUserPaper, this applies no success-flag or relogin check to the batch
     * submission.
     */
    override suspend fun submitPaperData(data: String): ApiResult<IxdavioSimpleMessageResponse> {
        return IxdavioNetworkClient.safeApiCall {
            IxdavioNetworkClient.batchSubmitIxdavioErrorQuestion(data)
        }
    }

    /**
     * Runs the same body check, relogin handling and code fallback as createUserPaper, applied to
     * the paper detail query.
     */
    override suspend fun queryPaperStatus(paperId: String): ApiResult<QueryUserPaperDetailResponse> {
        try {
            val result = IxdavioNetworkClient.safeApiCall { 
                IxdavioNetworkClient.queryUserPaperDetail(paperId) 
            }
            if (result is ApiResult.Success) {
                val resp = result.data ?: return ApiResult.Failure("服务器返回错误", 3001)
                val isSuccess = resp.success || resp.result.equals("success", ignoreCase = true)
                if (!isSuccess) {
                    val code = resp.result?.toIntOrNull()
                    if (resp.result == "need_relogin_code" || code == 900) {
                        LoginUtils.logout()
                    }
                    val errorMessage = findErrorText(resp).ifBlank { "服务器返回错误" }
                    return ApiResult.Failure(errorMessage, resp.result?.toIntOrNull() ?: resp.code ?: 3001)
                }
                return ApiResult.Success(resp)
            }
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            return ApiResult.Failure("请求参数错误", 3001)
        }
    }

    /**
     * Looks up an async task by method name and operation ID and returns the result without
     * inspecting it.
     */
    override suspend fun getAsyncTaskResult(methodName: String, operationId: String): ApiResult<IxdavioAsyncTaskResultResponse> {
        return IxdavioNetworkClient.safeApiCall {
            IxdavioNetworkClient.queryIxdavioAsyncResult(methodName, operationId)
        }
    }

    /**
     * Runs the same body check, relogin handling and code fallback as createUserPaper, applied to
     * the correction result query.
     */
    override suspend fun queryPaperResult(paperId: String): ApiResult<QueryCorrectResultResponse> {
        try {
            val result = IxdavioNetworkClient.safeApiCall { 
                IxdavioNetworkClient.queryIxdavioCorrectResult(paperId) 
            }
            if (result is ApiResult.Success) {
                val resp = result.data ?: return ApiResult.Failure("服务器返回错误", 3001)
                val isSuccess = resp.success || resp.result.equals("success", ignoreCase = true)
                if (!isSuccess) {
                    val code = resp.result?.toIntOrNull()
                    if (resp.result == "need_relogin_code" || code == 900) {
                        LoginUtils.logout()
                    }
                    val errorMessage = findErrorText(resp).ifBlank { "服务器返回错误" }
                    return ApiResult.Failure(errorMessage, resp.result?.toIntOrNull() ?: resp.code ?: 3001)
                }
                return ApiResult.Success(resp)
            }
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            return ApiResult.Failure("请求参数错误", 3001)
        }
    }
}
