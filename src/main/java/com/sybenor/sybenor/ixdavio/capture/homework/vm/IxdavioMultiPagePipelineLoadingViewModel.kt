/*
 * Runs a list of local homework images through a server pipeline one page at a time and publishes
 * per-page progress and a final summary as LiveData. `start` launches a single coroutine that
 * calls `processPage` for each path in order. `processPage` uploads the image, then starts and
 * polls a scan task. For `GRADING` only, it starts and polls a handwriting-removal task, then
 * starts and polls a quiz OCR task, returning null on the first failed step. Every step writes the
 * shared `progresses` list through `updateProgress` and, when a `flowContext` exists, reports a
 * stage result to `DrasaZaReporter`.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.vm

import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.homework.net.HomeworkApi
import app.ixdavio.preview.IxdavioMultiPagePipelineResult as PipelineResult
import app.ixdavio.preview.IxdavioPreviewPayload as PreviewPayload
import app.drasaza.DrasaZaReporter
import com.google.gson.Gson
import com.sybenor.sybenor.ixdavio.capture.base.BaseViewModel
import com.sybenor.sybenor.ixdavio.capture.core.polling.AsyncTaskPoller
import com.sybenor.sybenor.ixdavio.capture.core.model.IxdavioAsyncTaskResultResponse
import com.sybenor.sybenor.ixdavio.capture.core.upload.AliOssImageUploadManager
import com.sybenor.sybenor.ixdavio.capture.core.upload.ImageUploadManager
import com.sybenor.sybenor.ixdavio.capture.entry.model.HomeworkPurpose
import com.sybenor.sybenor.ixdavio.capture.entry.util.IxdavioCaptureUploadHelper
import com.sybenor.sybenor.ixdavio.network.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 多页作业的 loading 页 ViewModel。
 *
 * 流程：对 N 个本地图片路径逐页依次执行「上传 OSS → 摆正 → 去手写（仅批改场景） → 批改」流水线；
 * 所有页完成后扇入为 [allDone] LiveData。
 *
 * 设计要点：
 * - 状态以 LiveData 暴露。
 * - 单页失败不阻塞其他页，最终汇总：全成功 / 部分失败（仍给成功页）/ 全失败。
 */
class IxdavioMultiPagePipelineLoadingViewModel(
    private val executor: HomeworkApi,
    private val asyncTaskPoller: AsyncTaskPoller,
    private val flowContext: DrasaZaReporter.FlowContext?,
) : BaseViewModel() {

    /**
     * Snapshot of one page's position in the pipeline; `index` matches the page's position in the
     * list passed to `start`, and `failed` marks that the page stopped at `stage`.
     */
    data class PageProgress(
        val index: Int,
        val stage: Stage,
        val failed: Boolean = false,
        val errorMsg: String? = null,
    ) {
        /**
         * Declared in pipeline order; a page that finishes moves through `SCAN` (and `HANDWRITING`
         * only for grading) to `OCR` and `DONE`.
         */
        enum class Stage { UPLOAD, SCAN, HANDWRITING, OCR, DONE }
    }

    /**
     * Holds one entry per page, created by `start` and then replaced entry by entry through
     * `updateProgress`; each update publishes a fresh list.
     */
    val progresses = MutableLiveData<List<PageProgress>>()
    /**
     * Set once per run with the successful pages' results, sorted by page index; it is not set
     * when every page fails.
     */
    val allDone = MutableLiveData<List<PipelineResult>>()
    /**
     * Receives the empty-input message from `start` and the all-pages-failed message at the end of
     * a run.
     */
    val errorText = MutableLiveData<String>()
    /** 部分页面失败时的失败页数；成功的页面仍通过 [allDone] 下发。 */
    val partialFailureCount = MutableLiveData<Int>()

    /**
     * Shared parser for every async task's `dataMessage` JSON in `parseResponse`.
     */
    private val gson = Gson()
    /**
     * Non-null while a run is in progress; `start` checks it to refuse a second concurrent run.
     */
    private var runningJob: Job? = null

    /**
     * Cancelling the job stops the page loop at its current suspension point; `processPage`'s
     * `finally` block still releases that page's upload manager.
     */
    override fun onCleared() {
        runningJob?.cancel()
        super.onCleared()
    }

    /**
     * 启动多页流水线。
     *
     * - 防重复：[runningJob] 非空时直接 return。
     * - 空页：直接报错。
     */
    fun start(localPaths: List<String>, purpose: HomeworkPurpose) {
        // A second call during a run is ignored rather than queued, so the first run's
        // `localPaths` and `purpose` win.
        if (runningJob != null) return
        // With no pages there is nothing to process, so no job starts and no flow-start event is
        // reported.
        if (localPaths.isEmpty()) {
            errorText.value = "未获取到图片"
            return
        }
        // The flow-start event carries the page count, which the flow-end event later splits into
        // success and failure counts.
        flowContext?.let { DrasaZaReporter.reportFlowStart(it, localPaths.size) }
        // Seeds every page at `UPLOAD` so `updateProgress` has an entry to replace; it drops
        // updates for indices outside this list.
        progresses.value = localPaths.indices.map {
            PageProgress(index = it, stage = PageProgress.Stage.UPLOAD)
        }

        // `viewModelScope` runs on the main dispatcher, which the direct LiveData `value`
        // assignments here and in `updateProgress` need.
        runningJob = viewModelScope.launch {
            // `mapIndexed` calls the suspending `processPage` inline, so pages run strictly one
            // after another and a failed page only yields null for its slot.
            val resultArr: List<PipelineResult?> = localPaths
                .mapIndexed { idx, localPath -> processPage(idx, localPath, purpose) }

            // Null slots are failed pages. For 3 pages where page 1 fails, this gives the results
            // for pages 0 and 2 in order.
            val successList = resultArr.filterNotNull().sortedBy { it.pageIndex }

            // The three branches mirror the summary below: no successes reports "fail" with every
            // page failed, and partial success reports "success" with both counts.
            flowContext?.let {
                when {
                    successList.isEmpty() -> DrasaZaReporter.reportFlowEnd(
                        it,
                        result = "fail",
                        failedCount = localPaths.size,
                    )
                    // Example: 5 paths with 3 results reports `successCount` 3 and `failedCount`
                    // 2.
                    successList.size < localPaths.size -> DrasaZaReporter.reportFlowEnd(
                        it,
                        result = "success",
                        successCount = successList.size,
                        failedCount = localPaths.size - successList.size,
                    )
                    else -> DrasaZaReporter.reportFlowEnd(
                        it,
                        result = "success",
                        successCount = successList.size,
                    )
                }
            }

            when {
                // `allDone` is left unset here, so observers only see the error text.
                successList.isEmpty() -> {
                    errorText.value = "全部页面处理失败"
                }
                // `partialFailureCount` is set before `allDone`, so an observer reacting to
                // `allDone` can already read the failure count.
                successList.size < localPaths.size -> {
                    val failed = localPaths.size - successList.size
                    partialFailureCount.value = failed
                    // 部分失败仍下发成功的页面
                    allDone.value = successList
                }
                else -> {
                    allDone.value = successList
                }
            }
            // Reached only when the coroutine completes normally, and only then can a later
            // `start` call run again.
            runningJob = null
        }
    }

    // ============ Pipeline executor ============

    private suspend fun processPage(
        idx: Int,
        localPath: String,
        purpose: HomeworkPurpose,
    ): PipelineResult? {
        // Each page gets its own upload manager, which the `finally` block clears whether the page
        // succeeds, fails or is cancelled.
        val uploadManager: ImageUploadManager = AliOssImageUploadManager()
        try {
            // Step A: 上传到 OSS
            val uploadStartTs = SystemClock.elapsedRealtime()
            // A null or blank URL is treated as an upload failure below, with no further steps for
            // this page.
            val imageUrl = IxdavioCaptureUploadHelper.uploadLocalImage(
                imageUploadManager = uploadManager,
                localPath = localPath,
                objectDirPrefix = "kaola/entry/homework",
            )
            // Measured around the upload alone; the recognize timer below starts after it.
            val uploadDuration = SystemClock.elapsedRealtime() - uploadStartTs
            if (imageUrl.isNullOrBlank()) {
                // The message uses a 1-based page number, so `idx` 0 reads as page 1.
                updateProgress(idx, PageProgress.Stage.UPLOAD, failed = true, errorMsg = "第${idx + 1}页图片上传失败")
                flowContext?.let {
                    DrasaZaReporter.reportStageResult(
                        it,
                        stage = "image_upload",
                        result = "fail",
                        durationMs = uploadDuration,
                        pageIndex = idx,
                        params = mapOf("error_type" to "network"),
                    )
                }
                return null
            }
            // The URL is passed through `DrasaZaReporter.sanitizeUrl` before it goes into the
            // report parameters.
            flowContext?.let {
                DrasaZaReporter.reportStageResult(
                    it,
                    stage = "image_upload",
                    result = "success",
                    durationMs = uploadDuration,
                    pageIndex = idx,
                    params = mapOf("image_url" to DrasaZaReporter.sanitizeUrl(imageUrl)),
                )
            }

            // All recognize-stage reports measure from here, so their duration covers the scan,
            // any handwriting removal and OCR up to the point of success or failure.
            val recognizeStartTs = SystemClock.elapsedRealtime()
            // Step B: 创建扫描 → 摆正
            updateProgress(idx, PageProgress.Stage.SCAN)
            // A failed start is tagged `error_type` "business"; a success without
            // `operationIdOrData` becomes an empty string and is rejected by the blank check
            // below.
            val scanOp = when (val scanOpResult = executor.startImageOcr(imageUrl)) {
                is ApiResult.Failure -> {
                    val msg = scanOpResult.errorMsg ?: "发起摆正失败"
                    updateProgress(idx, PageProgress.Stage.SCAN, failed = true, errorMsg = msg)
                    flowContext?.let {
                        DrasaZaReporter.reportStageResult(
                            it,
                            stage = "recognize",
                            result = "fail",
                            durationMs = SystemClock.elapsedRealtime() - recognizeStartTs,
                            pageIndex = idx,
                            params = mapOf("error_type" to "business", "error_message" to msg),
                        )
                    }
                    return null
                }
                is ApiResult.Success -> scanOpResult.data?.operationIdOrData ?: ""
            }
            if (scanOp.isBlank()) {
                updateProgress(idx, PageProgress.Stage.SCAN, failed = true, errorMsg = "未获取到摆正 operationId")
                flowContext?.let {
                    DrasaZaReporter.reportStageResult(
                        it,
                        stage = "recognize",
                        result = "fail",
                        durationMs = SystemClock.elapsedRealtime() - recognizeStartTs,
                        pageIndex = idx,
                        params = mapOf("error_message" to "未获取到摆正 operationId"),
                    )
                }
                return null
            }
            // Each async task follows the same pattern: start the task for an operation id, poll
            // it by task name, then check `errorMessage`, then `status`, then parse the response
            // payload.
            val scanOutcome = asyncTaskPoller.poll("sc_scan_file_async", scanOp)
            // `errorMessage` is checked before `status`, so a polling error wins even if a status
            // is also present.
            if (scanOutcome.errorMessage != null) {
                updateProgress(idx, PageProgress.Stage.SCAN, failed = true, errorMsg = scanOutcome.errorMessage)
                flowContext?.let {
                    DrasaZaReporter.reportStageResult(
                        it,
                        stage = "recognize",
                        result = "fail",
                        durationMs = SystemClock.elapsedRealtime() - recognizeStartTs,
                        pageIndex = idx,
                        params = mapOf("error_message" to scanOutcome.errorMessage),
                    )
                }
                return null
            }
            // Any status other than exactly "COMPLETED" fails the page, using the server's message
            // when the response carries one.
            if (scanOutcome.status != "COMPLETED") {
                val msg = scanOutcome.response?.message ?: "摆正未完成"
                updateProgress(idx, PageProgress.Stage.SCAN, failed = true, errorMsg = msg)
                flowContext?.let {
                    DrasaZaReporter.reportStageResult(
                        it,
                        stage = "recognize",
                        result = "fail",
                        durationMs = SystemClock.elapsedRealtime() - recognizeStartTs,
                        pageIndex = idx,
                        params = mapOf("error_message" to msg),
                    )
                }
                return null
            }
            // Only the first image in the parsed payload is used; an unparsable or empty payload
            // leaves `correctedUrl` blank and fails the page.
            val scanPayload = parseResponse(scanOutcome.response)
            val correctedUrl = scanPayload?.images?.firstOrNull()?.imageUrl ?: ""
            if (correctedUrl.isBlank()) {
                updateProgress(idx, PageProgress.Stage.SCAN, failed = true, errorMsg = "未获取到摆正后的图片")
                flowContext?.let {
                    DrasaZaReporter.reportStageResult(
                        it,
                        stage = "recognize",
                        result = "fail",
                        durationMs = SystemClock.elapsedRealtime() - recognizeStartTs,
                        pageIndex = idx,
                        params = mapOf("error_message" to "未获取到摆正后的图片"),
                    )
                }
                return null
            }

            // Step C: 去手写（仅批改场景）
            var handwritingRemovedUrl = ""
            // For any other purpose this block is skipped, and `handwritingRemovedUrl` stays an
            // empty string in the result.
            if (purpose == HomeworkPurpose.GRADING) {
                updateProgress(idx, PageProgress.Stage.HANDWRITING)
                // Runs on the scan output, and its result is polled under the handwriting-removal
                // task name.
                val hwOp = when (val hwResult = executor.fetchImageOcrResult(correctedUrl)) {
                    is ApiResult.Failure -> {
                        val msg = hwResult.errorMsg ?: "发起去手写失败"
                        updateProgress(idx, PageProgress.Stage.HANDWRITING, failed = true, errorMsg = msg)
                        flowContext?.let {
                            DrasaZaReporter.reportStageResult(
                                it,
                                stage = "recognize",
                                result = "fail",
                                durationMs = SystemClock.elapsedRealtime() - recognizeStartTs,
                                pageIndex = idx,
                                params = mapOf("error_message" to msg),
                            )
                        }
                        return null
                    }
                    is ApiResult.Success -> hwResult.data?.operationIdOrData ?: ""
                }
                if (hwOp.isBlank()) {
                    updateProgress(idx, PageProgress.Stage.HANDWRITING, failed = true, errorMsg = "未获取到去手写 operationId")
                    flowContext?.let {
                        DrasaZaReporter.reportStageResult(
                            it,
                            stage = "recognize",
                            result = "fail",
                            durationMs = SystemClock.elapsedRealtime() - recognizeStartTs,
                            pageIndex = idx,
                            params = mapOf("error_message" to "未获取到去手写 operationId"),
                        )
                    }
                    return null
                }
                val hwOutcome = asyncTaskPoller.poll("sc_ocr_handwriting_remover_async", hwOp)
                if (hwOutcome.errorMessage != null) {
                    updateProgress(idx, PageProgress.Stage.HANDWRITING, failed = true, errorMsg = hwOutcome.errorMessage)
                    flowContext?.let {
                        DrasaZaReporter.reportStageResult(
                            it,
                            stage = "recognize",
                            result = "fail",
                            durationMs = SystemClock.elapsedRealtime() - recognizeStartTs,
                            pageIndex = idx,
                            params = mapOf("error_message" to hwOutcome.errorMessage),
                        )
                    }
                    return null
                }
                if (hwOutcome.status != "COMPLETED") {
                    val msg = hwOutcome.response?.message ?: "去手写未完成"
                    updateProgress(idx, PageProgress.Stage.HANDWRITING, failed = true, errorMsg = msg)
                    flowContext?.let {
                        DrasaZaReporter.reportStageResult(
                            it,
                            stage = "recognize",
                            result = "fail",
                            durationMs = SystemClock.elapsedRealtime() - recognizeStartTs,
                            pageIndex = idx,
                            params = mapOf("error_message" to msg),
                        )
                    }
                    return null
                }
                val hwPayload = parseResponse(hwOutcome.response)
                val cleanUrl = hwPayload?.images?.firstOrNull()?.imageUrl ?: ""
                if (cleanUrl.isBlank()) {
                    updateProgress(idx, PageProgress.Stage.HANDWRITING, failed = true, errorMsg = "未获取到去手写图片")
                    flowContext?.let {
                        DrasaZaReporter.reportStageResult(
                            it,
                            stage = "recognize",
                            result = "fail",
                            durationMs = SystemClock.elapsedRealtime() - recognizeStartTs,
                            pageIndex = idx,
                            params = mapOf("error_message" to "未获取到去手写图片"),
                        )
                    }
                    return null
                }
                // Kept only for the returned result; the OCR step below does not use it.
                handwritingRemovedUrl = cleanUrl
            }

            // Step D: 批改 OCR（基于摆正后的图片）
            updateProgress(idx, PageProgress.Stage.OCR)
            // OCR is requested on `correctedUrl`, not on the handwriting-removed image, so grading
            // and non-grading runs recognise the same image.
            val ocrOp = when (val ocrResult = executor.retryImageOcr(correctedUrl)) {
                is ApiResult.Failure -> {
                    val msg = ocrResult.errorMsg ?: "发起批改失败"
                    updateProgress(idx, PageProgress.Stage.OCR, failed = true, errorMsg = msg)
                    flowContext?.let {
                        DrasaZaReporter.reportStageResult(
                            it,
                            stage = "recognize",
                            result = "fail",
                            durationMs = SystemClock.elapsedRealtime() - recognizeStartTs,
                            pageIndex = idx,
                            params = mapOf("error_message" to msg),
                        )
                    }
                    return null
                }
                is ApiResult.Success -> ocrResult.data?.operationIdOrData ?: ""
            }
            if (ocrOp.isBlank()) {
                updateProgress(idx, PageProgress.Stage.OCR, failed = true, errorMsg = "未获取到批改 operationId")
                flowContext?.let {
                    DrasaZaReporter.reportStageResult(
                        it,
                        stage = "recognize",
                        result = "fail",
                        durationMs = SystemClock.elapsedRealtime() - recognizeStartTs,
                        pageIndex = idx,
                        params = mapOf("error_message" to "未获取到批改 operationId"),
                    )
                }
                return null
            }
            // Polled under the quiz task name; the checks below mirror the scan and
            // handwriting-removal steps.
            val ocrOutcome = asyncTaskPoller.poll("sc_ocr_quiz_async", ocrOp)
            if (ocrOutcome.errorMessage != null) {
                updateProgress(idx, PageProgress.Stage.OCR, failed = true, errorMsg = ocrOutcome.errorMessage)
                flowContext?.let {
                    DrasaZaReporter.reportStageResult(
                        it,
                        stage = "recognize",
                        result = "fail",
                        durationMs = SystemClock.elapsedRealtime() - recognizeStartTs,
                        pageIndex = idx,
                        params = mapOf("error_message" to ocrOutcome.errorMessage),
                    )
                }
                return null
            }
            if (ocrOutcome.status != "COMPLETED") {
                val msg = ocrOutcome.response?.message ?: "识别未完成"
                updateProgress(idx, PageProgress.Stage.OCR, failed = true, errorMsg = msg)
                flowContext?.let {
                    DrasaZaReporter.reportStageResult(
                        it,
                        stage = "recognize",
                        result = "fail",
                        durationMs = SystemClock.elapsedRealtime() - recognizeStartTs,
                        pageIndex = idx,
                        params = mapOf("error_message" to msg),
                    )
                }
                return null
            }
            // The raw OCR response is what the result carries, so a completed task without a
            // response still fails the page.
            val ocrResponse = ocrOutcome.response ?: run {
                updateProgress(idx, PageProgress.Stage.OCR, failed = true, errorMsg = "识别结果解析失败")
                flowContext?.let {
                    DrasaZaReporter.reportStageResult(
                        it,
                        stage = "recognize",
                        result = "fail",
                        durationMs = SystemClock.elapsedRealtime() - recognizeStartTs,
                        pageIndex = idx,
                        params = mapOf("error_message" to "识别结果解析失败"),
                    )
                }
                return null
            }
            // The parsed payload is only checked for success here; the result keeps the unparsed
            // `ocrResponse`.
            val ocrPayload = parseResponse(ocrResponse)
            if (ocrPayload == null) {
                updateProgress(idx, PageProgress.Stage.OCR, failed = true, errorMsg = "识别结果解析失败")
                flowContext?.let {
                    DrasaZaReporter.reportStageResult(
                        it,
                        stage = "recognize",
                        result = "fail",
                        durationMs = SystemClock.elapsedRealtime() - recognizeStartTs,
                        pageIndex = idx,
                        params = mapOf("error_message" to "识别结果解析失败"),
                    )
                }
                return null
            }
            // A single success report covers the whole recognize stage and carries the OCR
            // operation id.
            flowContext?.let {
                DrasaZaReporter.reportStageResult(
                    it,
                    stage = "recognize",
                    result = "success",
                    durationMs = SystemClock.elapsedRealtime() - recognizeStartTs,
                    pageIndex = idx,
                    params = mapOf("operation_id" to ocrOp),
                )
            }

            // Only a page that reaches this point is marked `DONE`; failed pages keep the stage
            // where they stopped, with `failed` set.
            updateProgress(idx, PageProgress.Stage.DONE)
            // `originalImageUrl` is the uploaded image, `correctedImageUrl` is the scan output,
            // and `handwritingRemovedImageUrl` is empty unless the purpose was `GRADING`.
            return PipelineResult(
                pageIndex = idx,
                originalImageUrl = imageUrl,
                correctedImageUrl = correctedUrl,
                handwritingRemovedImageUrl = handwritingRemovedUrl,
                response = ocrResponse,
            )
        } finally {
            // `NonCancellable` lets the cleanup run even when `onCleared` cancelled the job
            // mid-page; switching to `Main` runs `clear` on the main thread.
            withContext(NonCancellable + Dispatchers.Main) {
                uploadManager.clear()
            }
        }
    }

    /**
     * Turns a task response's `dataMessage` JSON into a preview payload, returning null instead of
     * throwing so callers treat bad data as a failed step.
     */
    private fun parseResponse(
        response: IxdavioAsyncTaskResultResponse?,
    ): PreviewPayload? {
        // A null response, a null `dataMessage` and a blank string all end up as null here.
        val raw = response?.dataMessage.orEmpty()
        if (raw.isBlank()) return null
        // Any parse exception, such as malformed JSON, is mapped to null.
        return try {
            gson.fromJson(raw, PreviewPayload::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Replaces one page's progress entry and republishes the list; it must run on the main thread
     * because it assigns `progresses.value` directly.
     */
    private fun updateProgress(
        index: Int,
        stage: PageProgress.Stage,
        failed: Boolean = false,
        errorMsg: String? = null,
    ) {
        // Copies the current list so the published value is a new list object rather than a
        // mutation of the one observers already hold.
        val current = progresses.value.orEmpty().toMutableList()
        // Indices outside the list seeded by `start` are ignored, as are all updates before
        // `start` has seeded `progresses`.
        if (index !in current.indices) return
        // The new entry replaces the old one completely, so a later update without `errorMsg`
        // clears any earlier message.
        current[index] = PageProgress(index, stage, failed, errorMsg)
        progresses.value = current
    }
}
