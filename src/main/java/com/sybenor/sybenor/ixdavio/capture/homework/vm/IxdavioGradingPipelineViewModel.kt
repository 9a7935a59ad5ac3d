/*
 * Takes homework photos from a local path through upload, optional straightening, optional
 * handwriting removal and recognition, then submits the confirmed question boxes for grading and
 * polls for the grade. The single-photo path, start, runs these steps one after another. It moves
 * pipelineState and stores each URL in LiveData, stopping at CONFIRM_EDIT so boxes can be edited
 * through updateQuestionBoxes before submitGrading. The multi-page path runs recognizeSinglePage
 * for every path at once, publishes per-page progress and results, and posts the successful pages
 * in the form submitMultiPageGrading takes. Both submit methods create a paper with
 * createUserPaper and pass its id to startGradingPolling, which posts statistics and RESULT.
 * runningJob is shared by both recognition paths, and gradingPollingJob holds the one active
 * grading poll; onCleared cancels both.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.sybenor.sybenor.ixdavio.capture.base.BaseViewModel
import com.sybenor.sybenor.ixdavio.capture.core.model.IxdavioAsyncTaskResultResponse
import com.sybenor.sybenor.ixdavio.capture.core.polling.AsyncTaskPoller
import com.sybenor.sybenor.ixdavio.capture.core.upload.AliOssImageUploadManager
import com.sybenor.sybenor.ixdavio.capture.core.upload.ImageUploadManager
import com.sybenor.sybenor.ixdavio.capture.entry.util.IxdavioCaptureUploadHelper
import com.sybenor.sybenor.ixdavio.capture.homework.util.IxdavioGradingPoller
import com.sybenor.sybenor.ixdavio.network.ApiResult
import app.homework.net.HomeworkApi
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.ixdavio.preview.IxdavioEditableQuestionBox as EditableQuestionBox
import app.ixdavio.preview.IxdavioGradingCreatePageInput as GradingCreatePageInput
import app.ixdavio.preview.GradingProgress
import app.ixdavio.preview.GradingStatistics
import app.ixdavio.preview.PipelineConfig
import app.ixdavio.preview.IxdavioPreviewPayload as PreviewPayload
import app.ixdavio.preview.QuestionCorrectItemVO

/**
 * 作业批改流水线：上传 → 摆正（可选）→ 去手写（可选）→ 识别 → 确认编辑 → 提交批改并轮询结果。
 * 支持单页与多页两种流程。
 */
class IxdavioGradingPipelineViewModel(
    private val executor: HomeworkApi,
    private val asyncTaskPoller: AsyncTaskPoller,
    internal val gradingPoller: IxdavioGradingPoller,
) : BaseViewModel() {

    // region LiveData
    val pipelineConfig = MutableLiveData(
        PipelineConfig(
            enableCorrection = true,
            enableHandwritingRemoved = false,
        )
    )
    /**
     * Starts at UPLOADING. Only start, the two submit methods and grading polling move it; the
     * multi-page recognition path never changes it.
     */
    val pipelineState = MutableLiveData(PipelineState.UPLOADING)
    val currentImageUrl = MutableLiveData<String?>()
    val questionBoxes = MutableLiveData<List<EditableQuestionBox>>(emptyList())
    val errorText = MutableLiveData<String?>()
    val handwritingRemovedImageUrl = MutableLiveData<String?>()

    /** 识别结果 payload */
    val currentPayload = MutableLiveData<PreviewPayload?>()

    // 批改结果 LiveData
    /** 批改试卷 ID */
    val gradingPaperId = MutableLiveData<String?>()
    /** 批改进度（轮询时更新） */
    val gradingProgress = MutableLiveData<GradingProgress?>()
    /** 批改完成时的统计信息 */
    val gradingComplete = MutableLiveData<GradingStatistics?>()
    /** 批改失败错误信息 */
    val gradingError = MutableLiveData<String?>()
    /** 提交批改请求中 */
    val submitting = MutableLiveData<Boolean>()
    // endregion

    // region 多页批改状态
    /** 待提交批改的页面，用于 createUserPaper */
    private var pendingPages: List<GradingCreatePageInput> = emptyList()
    /**
     * One Gson instance is shared by parsePayload and serializePayload, so payloads are read and
     * written with the same settings.
     */
    private val gson = Gson()

    /** 图片上传管理器 */
    private val imageUploadManager: ImageUploadManager = AliOssImageUploadManager()

    /** 串行化图片上传：单页 / 多页并行上传都经此 Mutex */
    private val uploadMutex = Mutex()

    /** 原子计数器：多页并行识别时线程安全的进度追踪 */
    internal val multiPageCompletedCount = AtomicInteger(0)

    /** 多页识别进度（已完成页数, 总页数） */
    val multiPageRecognitionProgress = MutableLiveData<Pair<Int, Int>>()

    /** 多页识别全部完成 */
    val multiPageRecognitionComplete = MutableLiveData<List<PageRecognitionResult>?>()

    /** 多页识别失败错误信息 */
    val multiPageRecognitionError = MutableLiveData<String?>()

    /** 单页识别中间结果，每完成一个页面就推送该页结果 */
    val multiPagePartialResult = MutableLiveData<PageRecognitionResult?>()

    /** 每页摆正阶段结束时推送（pageIndex, 图片 URL） */
    val multiPageCorrectionComplete = MutableLiveData<Pair<Int, String>>()

    /** 多页处理阶段文案（N/M 页完成 · 当前阶段） */
    val multiPageStepProgress = MutableLiveData<String?>()

    /** 记录当前正在处理的页面的最新阶段文案，refreshStepProgress 拼到计数后 */
    @Volatile private var multiPageLatestStepText: String? = null

    /** 当前正在处理的页面总数 */
    private var multiPageTotalPages: Int = 0

    /** 更新当前阶段文案并刷新进度 */
    private fun updateMultiPageStepProgress(text: String?) {
        // Several pages run at once, so this holds the text of whichever page reported last, not
        // of a fixed page.
        multiPageLatestStepText = text
        // Called on every stage change so the headline count and stage text are published
        // together.
        refreshStepProgress()
    }

    /** 根据当前页完成数 + 最新阶段文案刷新 LiveData */
    internal fun refreshStepProgress() {
        // Zero until startMultiPageRecognition sets it, so progress text is never posted before a
        // multi-page run begins.
        val total = multiPageTotalPages
        if (total <= 0) return
        val done = multiPageCompletedCount.get()
        val headline = "$done/$total 页完成"
        val latest = multiPageLatestStepText
        // Example: with 3 pages, 1 finished and latest text "第2页识别中...", the result is "1/3 页完成 ·
        // 第2页识别中..."; with null or blank text only "1/3 页完成" is posted.
        val full = if (latest.isNullOrBlank()) headline else "$headline · $latest"
        multiPageStepProgress.postValue(full)
    }

    /** 单页识别结果，用于多页汇总展示 */
    data class PageRecognitionResult(
        val pageIndex: Int,
        val localPath: String,
        val originalImageUrl: String,
        val correctedImageUrl: String,
        val handwritingRemovedImageUrl: String?,
        val boxes: List<EditableQuestionBox>,
        val imageWidth: Int = 0,
        val imageHeight: Int = 0,
        val error: String? = null,
    )

    /** 启动多页识别：每页并行走 上传 → 摆正（可选）→ 去手写（可选）→ 识别 流水线 */
    fun startMultiPageRecognition(paths: List<String>) {
        /**
         * Reports an empty list through the error LiveData and returns before any job is launched
         * or counters are reset.
         */
        if (paths.isEmpty()) {
            multiPageRecognitionError.value = "没有图片需要处理"
            return
        }
        /**
         * Unlike start, a new multi-page run replaces whatever recognition job is running instead
         * of being ignored.
         */
        runningJob?.cancel()
        runningJob = viewModelScope.launch {
            try {
                val config = pipelineConfig.value ?: PipelineConfig()
                // The counter, total and stage text are reset inside the new job, so an earlier
                // run's counts do not leak into this one.
                multiPageCompletedCount.set(0)
                multiPageTotalPages = paths.size
                multiPageLatestStepText = null
                // coroutineScope waits for every page, and awaitAll returns results in the order
                // of paths, not the order pages finish.
                val results = coroutineScope {
                    paths.mapIndexed { index, path ->
                        async {
                            val result = recognizeSinglePage(index, path, config)
                            // The shared counter is incremented atomically, so each page adds
                            // exactly one even though pages finish in any order.
                            val completed = multiPageCompletedCount.incrementAndGet()
                            multiPageRecognitionProgress.postValue(completed to paths.size)
                            // Failed pages are posted here too; their error field is non-null.
                            multiPagePartialResult.postValue(result)
                            refreshStepProgress()
                            result
                        }
                    }.awaitAll()
                }

                // recognizeSinglePage turns step failures into results with an error, so one bad
                // page does not stop the others. Only the case where every page fails is reported
                // as an error.
                if (results.all { it.error != null }) {
                    multiPageRecognitionError.postValue("所有页面识别失败")
                } else {
                    // Only pages without an error are posted, so the list can be shorter than
                    // paths; pageIndex still gives each page's position in paths.
                    multiPageRecognitionComplete.postValue(results.filter { it.error == null })
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so a replaced or cleared job ends rather than posting
                // an error.
                throw e
            } catch (e: Exception) {
                multiPageRecognitionError.postValue(e.message ?: "识别过程出错")
            } finally {
                // Cleared only if runningJob still points to this coroutine. After a new run
                // replaced it, the old job's finally must not wipe the new reference.
                if (runningJob === coroutineContext[Job]) runningJob = null
            }
        }
    }

    /**
     * 单页流水线：上传 → 摆正（可选）→ 去手写（可选）→ 识别。
     * 任一步失败时返回带 error 的结果。
     */
    internal suspend fun recognizeSinglePage(
        pageIndex: Int,
        localPath: String,
        config: PipelineConfig,
    ): PageRecognitionResult {
        // Every return is a PageRecognitionResult; a failing step sets error and keeps whatever
        // URLs were obtained so far.
        return try {
            // 1. 上传原图（Mutex 串行化上传）
            updateMultiPageStepProgress("第${pageIndex + 1}页上传中...")
            // The mutex lets only one page upload at a time, while other pages can still be in
            // later steps.
            val uploadedUrl = uploadMutex.withLock {
                IxdavioCaptureUploadHelper.uploadLocalImage(imageUploadManager, localPath, "kaola/entry/homework")
            }
            // A null or blank URL ends this page with empty URLs and the upload error text.
            if (uploadedUrl.isNullOrBlank()) {
                return PageRecognitionResult(
                    pageIndex, localPath, "", "", null, emptyList(), 0, 0,
                    "第${pageIndex + 1}页上传失败"
                )
            }

            // 2. 摆正（可选）
            var correctedUrl = uploadedUrl
            if (config.enableCorrection) {
                updateMultiPageStepProgress("第${pageIndex + 1}页摆正中...")
                // runCorrection returns an empty string on failure after writing errorText itself,
                // so a blank check is enough here.
                correctedUrl = runCorrection(uploadedUrl)
                if (correctedUrl.isBlank()) {
                    return PageRecognitionResult(
                        pageIndex, localPath, uploadedUrl, uploadedUrl, null, emptyList(), 0, 0,
                        "第${pageIndex + 1}页摆正失败"
                    )
                }
                updateMultiPageStepProgress("第${pageIndex + 1}页摆正完成")
            }
            // 未开启摆正时推送的是上传后的原图 URL
            multiPageCorrectionComplete.postValue(Pair(pageIndex, correctedUrl))

            // 3. 去手写（可选）
            var handwritingUrl: String? = null
            if (config.enableHandwritingRemoved) {
                updateMultiPageStepProgress("第${pageIndex + 1}页去手写中...")
                handwritingUrl = runHandwritingRemover(correctedUrl)
                // Unlike start, a failed handwriting removal does not fail the page: the URL
                // becomes null and recognition continues.
                if (handwritingUrl.isNullOrBlank()) {
                    handwritingUrl = null
                }
            }

            // 4. 识别
            updateMultiPageStepProgress("第${pageIndex + 1}页识别中...")
            // Recognition runs on the straightened (or uploaded) image, never on the
            // handwriting-removed one.
            val ocrResponse = runRecognition(correctedUrl)
                ?: return PageRecognitionResult(
                    pageIndex, localPath, uploadedUrl, correctedUrl, handwritingUrl, emptyList(), 0, 0,
                    "第${pageIndex + 1}页识别失败"
                )

            // A payload that is missing or cannot be parsed is not an error here. It yields no
            // boxes and zero size, and the page still counts as successful.
            val originalPayload = parsePayload(ocrResponse)
            // Only the first image in the payload supplies the width and height.
            val image = originalPayload?.images?.firstOrNull()
            val boxes = buildQuestionBoxes(
                originalPayload,
                imageWidth = image?.imageWidth ?: 0,
                imageHeight = image?.imageHeight ?: 0,
                pageIndex = pageIndex,
            )
            updateMultiPageStepProgress("第${pageIndex + 1}页识别完成")

            PageRecognitionResult(
                pageIndex = pageIndex,
                localPath = localPath,
                originalImageUrl = uploadedUrl,
                correctedImageUrl = correctedUrl,
                handwritingRemovedImageUrl = handwritingUrl,
                boxes = boxes,
                imageWidth = image?.imageWidth ?: 0,
                imageHeight = image?.imageHeight ?: 0,
                error = null,
            )
        } catch (e: CancellationException) {
            // Rethrown so cancelling the parent run stops every page instead of turning into
            // per-page error results.
            throw e
        } catch (e: Exception) {
            PageRecognitionResult(
                pageIndex, localPath, "", "", null, emptyList(), 0, 0,
                "第${pageIndex + 1}页处理异常: ${e.message}"
            )
        }
    }

    /**
     * 提交多页批改。
     * @param results 已识别的多页结果
     */
    fun submitMultiPageGrading(results: List<PageRecognitionResult>) {
        // Empty input only sets errorText; state, submitting and pendingPages stay unchanged.
        if (results.isEmpty()) {
            errorText.value = "没有可批改的页面"
            return
        }

        // Each result becomes one page input, and a missing handwriting-removed URL falls back to
        // the corrected URL.
        val pages = results.map { page ->
            GradingCreatePageInput(
                originalImageUrl = page.originalImageUrl,
                correctedImageUrl = page.correctedImageUrl,
                handwritingRemovedImageUrl = page.handwritingRemovedImageUrl ?: page.correctedImageUrl,
                boxes = page.boxes
            )
        }

        // The expected question count is the total of boxes over all pages; for example, pages
        // with 3 and 5 boxes give 8.
        val totalQuestions = results.sumOf { it.boxes.size }

        pendingPages = pages
        // submitting is set before launch and reset in finally, so it returns to false whether
        // creation succeeds or fails.
        submitting.value = true
        pipelineState.value = PipelineState.GRADING

        viewModelScope.launch {
            try {
                // The list is passed as built here, even though it is also stored in pendingPages.
                val createResult = executor.createUserPaper(pageModels = pages, grade = null)
                when (createResult) {
                    is ApiResult.Success -> {
                        // A null data or empty id both end with the error text and no polling.
                        val paperId = createResult.data?.paperIdOrData ?: ""
                        if (paperId.isBlank()) {
                            errorText.value = "未获取到试卷记录"
                        } else {
                            gradingPaperId.value = paperId
                            // Polling starts only with a non-blank paper id; gradingPaperId is
                            // published first.
                            startGradingPolling(paperId, totalQuestions)
                        }
                    }
                    is ApiResult.Failure -> {
                        // On failure pipelineState stays GRADING; only errorText reports the
                        // problem.
                        errorText.value = createResult.errorMsg ?: "提交失败"
                    }
                }
            } finally {
                submitting.value = false
            }
        }
    }

    // region 正常流水线（单张拍照）

    /** 当前运行中的流水线任务 */
    private var runningJob: Job? = null

    /** 单页流程上传后的原图 URL */
    private var uploadedOriginalUrl: String? = null

    /**
     * start and startMultiPageRecognition read the config once when they launch, so a change only
     * affects runs started afterwards.
     */
    fun setPipelineConfig(
        enableCorrection: Boolean,
        enableHandwritingRemoved: Boolean,
    ) {
        pipelineConfig.value = PipelineConfig(
            enableCorrection = enableCorrection,
            enableHandwritingRemoved = enableHandwritingRemoved,
        )
    }

    /** 入口：接收本地图片路径，启动上传 → 摆正（可选）→ 去手写（可选）→ 识别 */
    fun start(localPath: String) {
        // A second call while a run is active is ignored; runningJob is cleared in the job's
        // finally.
        if (runningJob != null) return
        val config = pipelineConfig.value ?: PipelineConfig()
        runningJob = viewModelScope.launch {
            try {
                // 1. 上传原图
                pipelineState.value = PipelineState.UPLOADING
                // This path calls the upload helper without uploadMutex.
                val uploaded = IxdavioCaptureUploadHelper.uploadLocalImage(imageUploadManager, localPath, "kaola/entry/homework")
                if (uploaded.isNullOrBlank()) {
                    errorText.value = "图片上传失败"
                    return@launch
                }
                currentImageUrl.value = uploaded
                // Kept separately because currentImageUrl is overwritten with the straightened
                // URL. submitGrading needs the first upload as the original.
                uploadedOriginalUrl = uploaded

                // 2. 摆正（可选）
                var workingUrl = uploaded
                if (config.enableCorrection) {
                    pipelineState.value = PipelineState.CORRECTING
                    workingUrl = runCorrection(workingUrl)
                    // runCorrection has already written errorText; state stays at CORRECTING.
                    if (workingUrl.isBlank()) return@launch
                    currentImageUrl.value = workingUrl
                }

                // 3. 去手写（可选），识别仍使用摆正后的图片
                if (config.enableHandwritingRemoved) {
                    pipelineState.value = PipelineState.HANDWRITING_REMOVING
                    val removedUrl = runHandwritingRemover(workingUrl)
                    // Here a blank result stops the whole run, unlike the multi-page path, which
                    // keeps going without it.
                    if (removedUrl.isBlank()) return@launch
                    handwritingRemovedImageUrl.value = removedUrl
                }

                // 4. 识别
                pipelineState.value = PipelineState.RECOGNIZING
                // A null response means runRecognition already wrote the error.
                val ocrResponse = runRecognition(workingUrl) ?: return@launch

                val originalPayload = parsePayload(ocrResponse)
                if (originalPayload == null) {
                    errorText.value = "识别结果解析失败"
                    return@launch
                }
                // The parsed payload is published only after parsing succeeds; boxes are then
                // built from it.
                currentPayload.value = originalPayload

                val image = originalPayload.images?.firstOrNull()
                val boxes = buildQuestionBoxes(
                    originalPayload,
                    imageWidth = image?.imageWidth ?: 0,
                    imageHeight = image?.imageHeight ?: 0,
                    pageIndex = 0,
                )
                // Boxes are published before the state moves to CONFIRM_EDIT, so observers of the
                // state can read them.
                questionBoxes.value = boxes
                pipelineState.value = PipelineState.CONFIRM_EDIT
            } catch (e: Exception) {
                // Any exception from the steps ends in errorText; runningJob is then released in
                // finally.
                errorText.value = e.message ?: "处理失败"
            } finally {
                // Same identity check as the multi-page job, so only the job that owns the
                // reference clears it.
                if (runningJob === coroutineContext[Job]) runningJob = null
            }
        }
    }

    /** 摆正：发起任务并轮询，返回摆正后的图片 URL，失败时返回空串。 */
    private suspend fun runCorrection(uploadedUrl: String): String {
        // Creates the straightening task; the returned id is polled under sc_scan_file_async.
        val createResult = executor.startImageOcr(imageUrl = uploadedUrl)
        val operationId = when (createResult) {
            is ApiResult.Success -> createResult.data?.operationIdOrData ?: ""
            is ApiResult.Failure -> {
                errorText.value = createResult.errorMsg ?: "发起摆正失败"
                return ""
            }
        }
        // A success with null data or an empty id is treated as a failure.
        if (operationId.isBlank()) {
            errorText.value = "未获取到摆正 operationId"
            return ""
        }
        // Poll progress updates are ignored; only the final result or error message is used.
        val pollResult = asyncTaskPoller.poll(
            methodName = "sc_scan_file_async",
            operationId = operationId,
            onUpdate = { }
        )
        // Any error message from the poller makes this return an empty string, even if a response
        // is present.
        if (pollResult.errorMessage != null) {
            errorText.value = pollResult.errorMessage
            return ""
        }
        // The straightened image is the first image URL in the parsed payload; a missing payload,
        // image or URL all give blank.
        val imageUrl = parsePayload(pollResult.response)?.images?.firstOrNull()?.imageUrl ?: ""
        if (imageUrl.isBlank()) {
            errorText.value = "未获取到摆正后的图片"
            return ""
        }
        return imageUrl
    }

    /** 去手写：发起任务并轮询，返回去手写后的图片 URL，失败时返回空串。 */
    private suspend fun runHandwritingRemover(correctedUrl: String): String {
        // Creates the handwriting-removal task; its id is polled under
        // sc_ocr_handwriting_remover_async below.
        val createResult = executor.fetchImageOcrResult(imageUrl = correctedUrl)
        val operationId = when (createResult) {
            is ApiResult.Success -> createResult.data?.operationIdOrData ?: ""
            is ApiResult.Failure -> {
                errorText.value = createResult.errorMsg ?: "发起去手写失败"
                return ""
            }
        }
        if (operationId.isBlank()) {
            errorText.value = "未获取到去手写 operationId"
            return ""
        }
        val pollResult = asyncTaskPoller.poll(
            methodName = "sc_ocr_handwriting_remover_async",
            operationId = operationId,
            onUpdate = { }
        )
        if (pollResult.errorMessage != null) {
            errorText.value = pollResult.errorMessage
            return ""
        }
        // Same extraction as runCorrection: the first image URL from the parsed payload, or blank.
        val imageUrl = parsePayload(pollResult.response)?.images?.firstOrNull()?.imageUrl ?: ""
        if (imageUrl.isBlank()) {
            errorText.value = "未获取到去手写图片"
            return ""
        }
        return imageUrl
    }

    /** 识别：发起识别任务并轮询 sc_ocr_quiz_async，返回轮询结果的原始 IxdavioAsyncTaskResultResponse。 */
    private suspend fun runRecognition(correctedUrl: String): IxdavioAsyncTaskResultResponse? {
        // Creates the recognition task; its id is polled under sc_ocr_quiz_async.
        val createResult = executor.retryImageOcr(imageUrl = correctedUrl)
        val operationId = when (createResult) {
            is ApiResult.Success -> createResult.data?.operationIdOrData ?: ""
            is ApiResult.Failure -> {
                errorText.value = createResult.errorMsg ?: "发起识别失败"
                return null
            }
        }
        if (operationId.isBlank()) {
            errorText.value = "未获取到批改 operationId"
            return null
        }
        val pollResult = asyncTaskPoller.poll(
            methodName = "sc_ocr_quiz_async",
            operationId = operationId,
            onUpdate = { }
        )
        if (pollResult.errorMessage != null) {
            errorText.value = pollResult.errorMessage
            return null
        }
        // The raw response is returned unparsed so callers parse it into a payload and build boxes
        // from it.
        return pollResult.response
    }

    /**
     * Holds the one active grading poll; startGradingPolling replaces it and stopGradingPolling
     * cancels and clears it.
     */
    private var gradingPollingJob: Job? = null
    // endregion

    /** 解析 OCR 返回结果 */
    private fun parsePayload(response: IxdavioAsyncTaskResultResponse?): PreviewPayload? {
        // A null response, null dataMessage or blank text all yield null without calling Gson.
        val json = response?.dataMessage ?: ""
        if (json.isBlank()) return null
        return try {
            // Malformed JSON is caught and turned into null, so callers only see null or a
            // payload.
            gson.fromJson(json, PreviewPayload::class.java)
        } catch (_: Exception) {
            null
        }
    }

    /** 把 OCR structureList 转成编辑框数据 */
    private fun buildQuestionBoxes(
        payload: PreviewPayload?,
        imageWidth: Int,
        imageHeight: Int,
        pageIndex: Int = 0,
    ): List<EditableQuestionBox> {
        // A null payload or a null structureList gives an empty box list.
        val structures = payload?.structureList ?: emptyList()
        // Entries without a usable bounding rectangle are skipped, but index still counts them.
        // For example, if entry 1 is skipped, entry 2 keeps localId recognized_0_2 and default
        // number "3".
        return structures.mapIndexedNotNull { index, structure ->
            // 取多边形的外接矩形
            val rect = toBoundingRect(structure.positions) ?: return@mapIndexedNotNull null
            EditableQuestionBox(
                localId = "recognized_${pageIndex}_$index",
                sourceQuestionIndex = index,
                questionNumber = structure.questionNumber?.takeIf { it.isNotEmpty() } ?: (index + 1).toString(),
                imageRect = rect,
                originalUuid = structure.uuid,
                isModified = false,
            )
        }
    }

    /** 把多边形 [[x,y],...] 转为外接矩形 RectF */
    private fun toBoundingRect(position: List<List<Float>>?): android.graphics.RectF? {
        // Null or empty input yields no rectangle.
        if (position.isNullOrEmpty()) return null
        var minX = Float.MAX_VALUE
        var minY = Float.MAX_VALUE
        var maxX = -Float.MAX_VALUE
        var maxY = -Float.MAX_VALUE
        for (point in position) {
            // Points with fewer than two coordinates are ignored; extra coordinates beyond x and y
            // are not read.
            if (point.size < 2) continue
            val x = point[0]
            val y = point[1]
            minX = minOf(minX, x)
            minY = minOf(minY, y)
            maxX = maxOf(maxX, x)
            maxY = maxOf(maxY, y)
        }
        // Bounds still at their start values mean no point had two coordinates.
        if (minX == Float.MAX_VALUE || minY == Float.MAX_VALUE) return null
        // Zero-width or zero-height shapes are rejected; for example, [[5,5],[5,9]] gives maxX
        // equal to minX and returns null.
        if (maxX <= minX || maxY <= minY) return null
        // Example: [[10,20],[50,20],[50,80]] gives RectF(10, 20, 50, 80).
        return android.graphics.RectF(minX, minY, maxX, maxY)
    }

    /** 用户编辑框修改后回填 */
    fun updateQuestionBoxes(boxes: List<EditableQuestionBox>) {
        // Incoming boxes are matched to the current list by localId. Boxes missing from the new
        // list are dropped.
        val existing = questionBoxes.value ?: emptyList()
        val newList = boxes.map { box ->
            val original = existing.firstOrNull { it.localId == box.localId }
            if (original != null) {
                // The original uuid always comes from the existing box, so an edit cannot change
                // which recognized question it points to.
                box.copy(
                    originalUuid = original.originalUuid,
                    isModified = box.isModified ||
                        original.imageRect != box.imageRect ||
                        original.questionNumber != box.questionNumber
                )
            } else {
                // A box with no match in the current list is new and is always marked modified.
                box.copy(isModified = true)
            }
        }
        questionBoxes.value = newList
    }

    override fun onCleared() {
        // Also cancels both jobs; viewModelScope would cancel them too when the ViewModel is
        // cleared.
        imageUploadManager.clear()
        runningJob?.cancel()
        gradingPollingJob?.cancel()
        super.onCleared()
    }

    /**
     * 轮询批改结果，轮询中推送进度，完成后推送统计信息并切到 RESULT 态。
     */
    private fun startGradingPolling(paperId: String, questionCount: Int) {
        // Any earlier grading poll is cancelled first, so only one poll posts results.
        gradingPollingJob?.cancel()
        gradingPollingJob = viewModelScope.launch {
            try {
                // The poller gets this ViewModel through GradingProgressCallback; questionCount is
                // the number of boxes submitted.
                val list = gradingPoller.pollCorrectResult(paperId, questionCount, GradingProgressCallback(this@IxdavioGradingPipelineViewModel))
                // A null list is treated as empty, which gives statistics with every count at
                // zero.
                gradingComplete.postValue(computeGradingResult(list.orEmpty()))
                // Statistics are posted before the state, so they are set when RESULT is observed.
                pipelineState.postValue(PipelineState.RESULT)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Failure leaves pipelineState at GRADING and reports only through gradingError.
                gradingError.postValue(e.message ?: "批改失败")
            }
        }
    }

    /** 停止批改结果轮询 */
    fun stopGradingPolling() {
        // Only stops polling; pipelineState, gradingPaperId and any posted progress are left as
        // they are.
        gradingPollingJob?.cancel()
        gradingPollingJob = null
    }

    /** 统计对 / 错 / 半对的题数 */
    private fun computeGradingResult(
        list: List<QuestionCorrectItemVO>,
    ): GradingStatistics {
        var correct = 0; var wrong = 0; var half = 0
        for (v in list) {
            // Any other value, including null, adds to totalCount but to none of the three counts.
            // Example: 对, 错, 半对, 对, null gives total 5, correct 2, wrong 1, half 1.
            when (v.correctResult) {
                "对" -> correct++
                "错" -> wrong++
                "半对" -> half++
            }
        }
        return GradingStatistics(
            totalCount = list.size, correctCount = correct, wrongCount = wrong, halfCorrectCount = half
        )
    }

    /** 序列化 payload 为 JSON 字符串 */
    fun serializePayload(payload: PreviewPayload): String = gson.toJson(payload)

    // region 提交批改

    /**
     * 提交单页批改。
     * 将当前页面的识别结果打包为 createPageInput 列表，调用 createUserPaper 创建试卷记录，
     * 然后经 IxdavioGradingPoller 轮询批改结果。
     * 多页试卷需调用 submitMultiPageGrading。
     */
    fun submitGrading() {
        // Works only on the current boxes from start or updateQuestionBoxes; an empty list stops
        // before any state changes.
        val boxes = questionBoxes.value ?: emptyList()
        if (boxes.isEmpty()) {
            errorText.value = "未识别到题目"
            return
        }

        val config = pipelineConfig.value ?: PipelineConfig()
        // Prefers the URL saved right after upload, then the current image, then an empty string.
        val originalUrl = uploadedOriginalUrl ?: currentImageUrl.value ?: ""
        // When correction ran, currentImageUrl already holds the corrected URL; otherwise it holds
        // the uploaded original.
        val correctedUrl = currentImageUrl.value ?: ""
        // A blank handwriting-removed URL falls back to the corrected URL.
        val handwritingUrl = handwritingRemovedImageUrl.value?.takeIf { it.isNotBlank() } ?: correctedUrl

        val pageInput = GradingCreatePageInput(
            originalImageUrl = originalUrl,
            correctedImageUrl = correctedUrl,
            handwritingRemovedImageUrl = handwritingUrl,
            boxes = boxes
        )

        // Single-page grading always sends a one-element list.
        pendingPages = listOf(pageInput)
        submitting.value = true
        pipelineState.value = PipelineState.GRADING

        viewModelScope.launch {
            try {
                val createResult = executor.createUserPaper(pageModels = pendingPages, grade = null)
                when (createResult) {
                    is ApiResult.Success -> {
                        val paperId = createResult.data?.paperIdOrData ?: ""
                        if (paperId.isBlank()) {
                            errorText.value = "未获取到试卷记录"
                        } else {
                            gradingPaperId.value = paperId
                            // The expected question count passed to polling is the number of
                            // confirmed boxes.
                            startGradingPolling(paperId, boxes.size)
                        }
                    }
                    is ApiResult.Failure -> {
                        errorText.value = createResult.errorMsg ?: "提交失败"
                    }
                }
            } finally {
                // Reset in finally so the flag clears on success, failure and a blank paper id
                // alike.
                submitting.value = false
            }
        }
    }

    // endregion

    /** 流水线状态 */
    enum class PipelineState {
        /**
         * Listed in the order start moves through them. CORRECTING and HANDWRITING_REMOVING are
         * skipped when disabled, and GRADING and RESULT come from submitting and polling.
         */
        UPLOADING, CORRECTING, HANDWRITING_REMOVING, RECOGNIZING, CONFIRM_EDIT, GRADING, RESULT,
    }
}
