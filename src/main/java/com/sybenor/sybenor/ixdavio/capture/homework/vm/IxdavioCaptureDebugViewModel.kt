/*
 * Debug view model that sends an image URL to one of two asynchronous image endpoints and then
 * polls for the task's result, exposing text summaries and outcomes through LiveData. Both submit
 * methods pass their call to requestIxdavioApi, which shows loading, runs the call, and records
 * either the operation id or the error message. queryAsyncResult cancels any earlier polling job
 * and hands off to the poller: each snapshot becomes text, then the final result decides which
 * state is emitted. The single asyncPollingJob field ties queries together, and onCleared cancels
 * it.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.homework.net.HomeworkApi
import com.sybenor.sybenor.ixdavio.capture.base.BaseViewModel
import com.sybenor.sybenor.ixdavio.capture.core.model.IxdavioAsyncOperationResponse
import com.sybenor.sybenor.ixdavio.capture.core.model.IxdavioAsyncTaskResultResponse
import com.sybenor.sybenor.ixdavio.capture.core.polling.AsyncTaskPoller
import com.sybenor.sybenor.ixdavio.network.ApiResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class IxdavioCaptureDebugViewModel(
    private val executor: HomeworkApi,
    private val asyncTaskPoller: AsyncTaskPoller,
) : BaseViewModel() {

    /**
     * Latest human-readable summary; submit paths, the final poll branches and every polling
     * snapshot all overwrite it.
     */
    val requestResult = MutableLiveData<String>()
    /**
     * Set to an empty string when the response data or its id is null.
     */
    val latestOperationId = MutableLiveData<String>()
    val completedAsyncResult = MutableLiveData<IxdavioAsyncTaskResultResponse>()
    /**
     * The job of the most recent query, replaced on each call to queryAsyncResult.
     */
    private var asyncPollingJob: Job? = null

    /**
     * Runs one suspend request in viewModelScope and maps its ApiResult to submit state and result
     * text; it sets no polling job.
     */
    private fun requestIxdavioApi(
        imageUrl: String,
        loadingText: String,
        successTitle: String,
        request: suspend () -> ApiResult<IxdavioAsyncOperationResponse>,
    ) {
        viewModelScope.launch {
            emitSubmitState(showLoading = true, msg = loadingText)
            when (val response = request()) {
                is ApiResult.Success -> {
                    emitSubmitState(success = true)
                    // Example: a Success whose data is null yields "", so the summary shows the
                    // placeholder text in place of an id.
                    val operationId = response.data?.operationIdOrData.orEmpty()
                    latestOperationId.value = operationId
                    requestResult.value = "$successTitle\nimageUrl: $imageUrl\noperationId: ${operationId.ifEmpty { "空" }}"
                }

                is ApiResult.Failure -> {
                    // A null errorMsg falls back to a fixed message in both the submit state and
                    // the summary.
                    emitSubmitState(errorMsg = response.errorMsg ?: "请求失败")
                    requestResult.value =
                        "接口调用失败\nimageUrl: $imageUrl\nmessage: ${response.errorMsg ?: "未知错误"}"
                }
            }
        }
    }

    fun submitPhotoScan(imageUrl: String) {
        requestIxdavioApi(
            imageUrl = imageUrl,
            loadingText = "正在请求摆正接口...",
            successTitle = "摆正接口调用成功",
        ) {
            executor.startImageOcr(imageUrl)
        }
    }

    fun submitHomeworkCorrect(imageUrl: String) {
        requestIxdavioApi(
            imageUrl = imageUrl,
            loadingText = "正在请求批改接口...",
            successTitle = "批改接口调用成功",
        ) {
            executor.retryImageOcr(imageUrl)
        }
    }

    fun queryAsyncResult(methodName: String, operationId: String) {
        // Cancelling first stops an older poll from writing its snapshots into requestResult
        // alongside the new query's.
        asyncPollingJob?.cancel()
        asyncPollingJob = viewModelScope.launch {
            emitSubmitState(showLoading = true, msg = "正在查询异步任务结果...")
            val result = asyncTaskPoller.poll(
                methodName = methodName,
                operationId = operationId,
                // Publishes every intermediate snapshot while polling continues
                onUpdate = { snapshot ->
                    requestResult.postValue(
                        buildString {
                            append("异步结果查询成功")
                            append("\nmethodName: ")
                            append(methodName)
                            append("\noperationId: ")
                            append(operationId)
                            append("\nstatus: ")
                            append(snapshot.status.ifEmpty { "空" })
                            append("\npollCount: ")
                            append(snapshot.pollCount)
                            append("\ndata: ")
                            append(snapshot.response?.data?.data ?: "空")
                            if (snapshot.status == STATUS_RUNNING) {
                                // Fixed text, not read from the snapshot or the poller.
                                append("\nnextPollIn: 3s")
                            }
                        }
                    )
                    if (snapshot.status == STATUS_RUNNING) {
                        // A RUNNING snapshot clears the loading indicator, so intermediate results
                        // show while polling goes on.
                        emitSubmitState(showLoading = false, success = true)
                    }
                },
            )
            when {
                // Checked first, so an error message wins over any status the result carries.
                result.errorMessage != null -> {
                    emitSubmitState(errorMsg = result.errorMessage)
                    requestResult.value =
                        "异步结果查询失败\nmethodName: $methodName\noperationId: $operationId\nmessage: ${result.errorMessage}\npollCount: ${result.pollCount}"
                }

                // Only an exact match on COMPLETED publishes completedAsyncResult.
                result.status == STATUS_COMPLETED -> {
                    emitSubmitState(success = true)
                    completedAsyncResult.value = result.response
                }

                else -> {
                    // Any other final status still reports success and leaves requestResult with
                    // the last snapshot's text.
                    emitSubmitState(success = true)
                }
            }
        }
    }

    override fun onCleared() {
        // Stops polling before the base class clears its own state.
        asyncPollingJob?.cancel()
        super.onCleared()
    }

    companion object {
        private const val STATUS_RUNNING = "RUNNING"
        private const val STATUS_COMPLETED = "COMPLETED"
    }
}
