/*
 * Runs one homework photo through an upload and a chain of remote async tasks, reporting progress,
 * errors and the final result through LiveData. start launches one coroutine that uploads the
 * local file, then for each stage starts a task through HomeworkApi, waits on AsyncTaskPoller for
 * its snapshot, and passes the first image URL of the parsed payload on as the next stage's input.
 * A middle stage runs only for GRADING. runningJob is the shared guard: it is set while the chain
 * runs and cleared on each return path, so overlapping start calls are ignored.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.homework.net.HomeworkApi
import app.ixdavio.preview.IxdavioPreviewPayload as PreviewPayload
import com.google.gson.Gson
import com.sybenor.sybenor.ixdavio.capture.base.BaseViewModel
import com.sybenor.sybenor.ixdavio.capture.core.model.IxdavioAsyncTaskResultResponse
import com.sybenor.sybenor.ixdavio.capture.core.polling.AsyncTaskPoller
import com.sybenor.sybenor.ixdavio.capture.core.upload.AliOssImageUploadManager
import com.sybenor.sybenor.ixdavio.capture.core.upload.ImageUploadManager
import com.sybenor.sybenor.ixdavio.capture.entry.model.HomeworkPurpose
import com.sybenor.sybenor.ixdavio.capture.entry.util.IxdavioCaptureUploadHelper
import com.sybenor.sybenor.ixdavio.network.ApiResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class IxdavioHomeworkPipelineLoadingViewModel(
    private val executor: HomeworkApi,
    private val asyncTaskPoller: AsyncTaskPoller
) : BaseViewModel() {

    private val gson = Gson()
    private val imageUploadManager: ImageUploadManager = AliOssImageUploadManager()
    /**
     * Non-null while a pipeline coroutine is live; start reads it to refuse a second run.
     */
    private var runningJob: Job? = null

    val loadingTitle = MutableLiveData("智能切题中")
    val loadingDesc = MutableLiveData("正在上传图片，请稍候...")
    /**
     * Set once at the very end; every stop on the way writes errorText instead and leaves this
     * untouched.
     */
    val pipelineSuccess = MutableLiveData<SinglePipelineResult>()
    val errorText = MutableLiveData<String>()

    /**
     * Releases the upload manager and cancels the chain; runningJob is not reset here, so start on
     * this instance stays a no-op afterwards.
     */
    override fun onCleared() {
        imageUploadManager.clear()
        runningJob?.cancel()
        super.onCleared()
    }

    fun start(localPath: String, purpose: HomeworkPurpose) {
        // A repeated call during a run returns silently, without error or restart.
        if (runningJob != null) return
        runningJob = viewModelScope.launch {
            val uploadedUrl = IxdavioCaptureUploadHelper.uploadLocalImage(
                imageUploadManager = imageUploadManager,
                localPath = localPath,
                objectDirPrefix = "kaola/entry/homework"
            )
            // A null and a blank upload result are treated alike as failure.
            if (uploadedUrl.isNullOrBlank()) {
                errorText.value = "图片上传失败"
                runningJob = null
                return@launch
            }

            loadingDesc.value = "正在摆正题目与题框，请稍候..."
            // Failure uses the server's errorMsg or a default text; Success with null data or a
            // missing operationIdOrData yields "", which the blank check below then rejects.
            val scanOperationId = when (val scanRes = executor.startImageOcr(uploadedUrl)) {
                is ApiResult.Failure -> {
                    errorText.value = scanRes.errorMsg ?: "发起摆正失败"
                    runningJob = null
                    return@launch
                }

                is ApiResult.Success -> scanRes.data?.operationIdOrData.orEmpty()
            }
            if (scanOperationId.isBlank()) {
                errorText.value = "未获取到摆正 operationId"
                runningJob = null
                return@launch
            }

            // poll suspends until it hands back a final snapshot; onUpdate only re-posts the same
            // description while the status reads RUNNING.
            val scanSnap = asyncTaskPoller.poll(
                methodName = "sc_scan_file_async",
                operationId = scanOperationId,
                onUpdate = { snap ->
                    if (snap.status == "RUNNING") {
                        // onUpdate may not run on the main thread, so postValue is used here while
                        // the steps in the coroutine body assign value directly.
                        loadingDesc.postValue("正在摆正题目与题框，请稍候...")
                    }
                }
            )
            // errorMessage is checked before status, so a snapshot carrying an error stops the
            // chain whatever its status.
            scanSnap.errorMessage?.let {
                errorText.value = it
                runningJob = null
                return@launch
            }
            // Only the exact status COMPLETED continues; the response's message is preferred over
            // the default text.
            if (scanSnap.status != "COMPLETED") {
                errorText.value = scanSnap.response?.message ?: "摆正未完成"
                runningJob = null
                return@launch
            }

            // A null response, blank or unparseable dataMessage, or an empty images list all
            // collapse to "" here and stop the chain.
            val correctedUrl = parseResult(scanSnap.response)
                ?.images?.firstOrNull()?.imageUrl
                .orEmpty()
            if (correctedUrl.isBlank()) {
                errorText.value = "未获取到摆正后的图片"
                runningJob = null
                return@launch
            }

            // Handwriting removal only runs when grading
            var removedHandwritingUrl = ""
            if (purpose == HomeworkPurpose.GRADING) {
                loadingDesc.value = "正在生成干净题干，请稍候..."
                // This stage takes the corrected image, not the original upload.
                val handwritingOperationId = when (val res = executor.fetchImageOcrResult(correctedUrl)) {
                    is ApiResult.Failure -> {
                        errorText.value = res.errorMsg ?: "发起去手写失败"
                        runningJob = null
                        return@launch
                    }

                    is ApiResult.Success -> res.data?.operationIdOrData.orEmpty()
                }
                if (handwritingOperationId.isBlank()) {
                    errorText.value = "未获取到去手写 operationId"
                    runningJob = null
                    return@launch
                }
                val handwritingSnap = asyncTaskPoller.poll(
                    methodName = "sc_ocr_handwriting_remover_async",
                    operationId = handwritingOperationId,
                    onUpdate = { snap ->
                        if (snap.status == "RUNNING") {
                            loadingDesc.postValue("正在生成干净题干，请稍候...")
                        }
                    }
                )
                handwritingSnap.errorMessage?.let {
                    errorText.value = it
                    runningJob = null
                    return@launch
                }
                if (handwritingSnap.status != "COMPLETED") {
                    errorText.value = handwritingSnap.response?.message ?: "去手写未完成"
                    runningJob = null
                    return@launch
                }
                // Same first-image rule as the scan stage; a payload with no images ends the run.
                removedHandwritingUrl = parseResult(handwritingSnap.response)
                    ?.images?.firstOrNull()?.imageUrl
                    .orEmpty()
                if (removedHandwritingUrl.isBlank()) {
                    errorText.value = "未获取到去手写图片"
                    runningJob = null
                    return@launch
                }
            }

            loadingDesc.value = "正在识别题目与题框，请稍候..."
            // The quiz stage also uses correctedUrl, not removedHandwritingUrl, so the handwriting
            // output only reaches the final result.
            val ocrOperationId = when (val res = executor.retryImageOcr(correctedUrl)) {
                is ApiResult.Failure -> {
                    errorText.value = res.errorMsg ?: "发起批改失败"
                    runningJob = null
                    return@launch
                }

                is ApiResult.Success -> res.data?.operationIdOrData.orEmpty()
            }
            if (ocrOperationId.isBlank()) {
                errorText.value = "未获取到批改 operationId"
                runningJob = null
                return@launch
            }

            val ocrSnap = asyncTaskPoller.poll(
                methodName = "sc_ocr_quiz_async",
                operationId = ocrOperationId,
                onUpdate = { snap ->
                    if (snap.status == "RUNNING") {
                        loadingDesc.postValue("正在识别题目与题框，请稍候...")
                    }
                }
            )
            ocrSnap.errorMessage?.let {
                errorText.value = it
                runningJob = null
                return@launch
            }
            if (ocrSnap.status != "COMPLETED") {
                errorText.value = ocrSnap.response?.message ?: "识别未完成"
                runningJob = null
                return@launch
            }
            val ocrResponse = ocrSnap.response
            // The payload is parsed only to check that it is readable; the raw response object is
            // what gets handed on.
            if (ocrResponse == null || parseResult(ocrResponse) == null) {
                errorText.value = "识别结果解析失败"
                runningJob = null
                return@launch
            }

            // Carries all three URLs plus the quiz response, e.g. for a non-grading run the
            // handwriting field is "".
            pipelineSuccess.value = SinglePipelineResult(
                originalImageUrl = uploadedUrl,
                correctedImageUrl = correctedUrl,
                handwritingRemovedImageUrl = removedHandwritingUrl,
                response = ocrResponse
            )
            // Cleared on success as well, so start may begin a fresh run afterwards.
            runningJob = null
        }
    }

    /**
     * Turns a task response's dataMessage JSON into PreviewPayload; a null response or blank text
     * returns null before Gson is called, for example dataMessage "" gives null directly.
     */
    private fun parseResult(response: IxdavioAsyncTaskResultResponse?): PreviewPayload? {
        val raw = response?.dataMessage.orEmpty()
        if (raw.isBlank()) return null
        return try {
            gson.fromJson(raw, PreviewPayload::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
