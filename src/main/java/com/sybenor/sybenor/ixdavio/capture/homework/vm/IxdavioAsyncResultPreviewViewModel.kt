/*
 * Drives a preview screen by polling an asynchronous recognition task, creating a grading paper
 * and polling its grading, and submitting selected questions. Every outcome reaches the UI only
 * through LiveData fields: pageState and completedAsyncResult for the recognition task, the
 * grading* fields for grading, and submitResult, submitSuccessCount, submitting and the
 * operation-id fields for one-shot requests. Each polling loop is held in its own Job; starting a
 * loop again cancels the previous one, and onCleared cancels both. terminalStatus remembers how
 * the last recognition poll ended, so a later non-forced startPolling call does nothing.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.vm

import analytics.GradeRegistry
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.homework.net.HomeworkApi
import app.ixdavio.preview.IxdavioGradingCreatePageInput as GradingCreatePageInput
import app.ixdavio.preview.GradingProgress
import app.ixdavio.preview.QuestionCorrectItemVO as GradingResultItem
import app.ixdavio.preview.GradingStatistics
import app.ixdavio.preview.IxdavioBatchSubmitItem
import app.ixdavio.preview.IxdavioPreviewPayload as PreviewPayload
import app.ixdavio.preview.IxdavioPreviewQuestion as PreviewQuestion
import com.google.gson.Gson
import com.sybenor.sybenor.ixdavio.capture.base.BaseViewModel
import com.sybenor.sybenor.ixdavio.capture.core.model.IxdavioAsyncTaskResultResponse
import com.sybenor.sybenor.ixdavio.capture.core.polling.AsyncTaskPoller
import com.sybenor.sybenor.ixdavio.capture.homework.util.IxdavioGradingPoller
import com.sybenor.sybenor.ixdavio.network.ApiResult
import com.sybenor.sybenor.signin.utils.LoginUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 异步结果预览 ViewModel
 *
 * 负责异步任务轮询、结果 JSON 解析、批改轮询以及题目提交
 */
class IxdavioAsyncResultPreviewViewModel(
    private val executor: HomeworkApi,
    private val asyncTaskPoller: AsyncTaskPoller,
    private val gradingPoller: IxdavioGradingPoller
) : BaseViewModel() {

    /**
     * Carries status, operationId, methodName, poll count, message and the parsed payload
     * (COMPLETED only) for the recognition task.
     */
    val pageState = MutableLiveData<IxdavioPreviewPageState>()
    /**
     * Raw response of a COMPLETED task; it is never set on other outcomes.
     */
    val completedAsyncResult = MutableLiveData<IxdavioAsyncTaskResultResponse?>()

    private var pollingJob: Job? = null
    /**
     * Set only when a poll ends; only COMPLETED or FAILED block later non-forced startPolling
     * calls.
     */
    private var terminalStatus: String? = null
    private val gson = Gson()

    /**
     * Null, blank and malformed JSON all give null, because any parse exception is swallowed, so
     * callers cannot tell an empty result from a broken one.
     */
    private fun parseJsonResponse(rawData: String?): PreviewPayload? {
        if (rawData.isNullOrBlank()) return null
        return try {
            gson.fromJson(rawData, PreviewPayload::class.java)
        } catch (_: Exception) {
            null
        }
    }

    fun startPolling(methodName: String, operationId: String, forceRestart: Boolean = false) {
        // 已到终态且非强制重启时不再轮询
        if (!forceRestart && (terminalStatus == STATUS_COMPLETED || terminalStatus == STATUS_FAILED)) return
        // Clearing it here means a forced restart that later fails validation still leaves later
        // non-forced calls free to poll.
        if (forceRestart) terminalStatus = null
        // Missing parameters are reported as FAILED with poll count 0, without touching
        // terminalStatus, so a later call with valid values can still poll.
        if (methodName.isEmpty() || operationId.isEmpty()) {
            pageState.setValue(IxdavioPreviewPageState(STATUS_FAILED, operationId, methodName, 0, "缺少查询参数"))
            return
        }

        // Only one poll may write pageState at a time, so the previous job is cancelled before the
        // new one starts.
        pollingJob?.cancel()
        pollingJob = viewModelScope.launch {
            val finalSnapshot = asyncTaskPoller.poll(
                methodName = methodName,
                operationId = operationId,
                onUpdate = { snapshot ->
                    if (snapshot.status == STATUS_RUNNING) {
                        // Only RUNNING snapshots are shown; other intermediate statuses are
                        // skipped, and postValue is used because the callback's thread is not
                        // fixed here.
                        pageState.postValue(IxdavioPreviewPageState(snapshot.status, operationId, methodName, snapshot.pollCount, "识别中，3 秒后自动重试"))
                    }
                }
            )

            // errorMessage is checked first, so a snapshot carrying an error counts as FAILED even
            // if its status is COMPLETED.
            when {
                finalSnapshot.errorMessage != null -> {
                    terminalStatus = STATUS_FAILED
                    pageState.setValue(IxdavioPreviewPageState(STATUS_FAILED, operationId, methodName, finalSnapshot.pollCount, finalSnapshot.errorMessage))
                }
                finalSnapshot.status == STATUS_COMPLETED -> {
                    terminalStatus = STATUS_COMPLETED
                    // Set before pageState, so an observer reacting to the COMPLETED page state
                    // finds the raw response already stored.
                    completedAsyncResult.setValue(finalSnapshot.response)
                    // If dataMessage is missing or fails to parse, the state is still COMPLETED
                    // but its payload is null.
                    pageState.setValue(IxdavioPreviewPageState(finalSnapshot.status, operationId, methodName, finalSnapshot.pollCount, null, parseJsonResponse(finalSnapshot.response?.dataMessage)))
                }
                else -> {
                    // An empty status becomes FAILED; any other value such as "TIMEOUT" is kept as
                    // is and, not being COMPLETED or FAILED, does not block the next startPolling
                    // call.
                    val finalStatus = finalSnapshot.status.ifEmpty { STATUS_FAILED }
                    terminalStatus = finalStatus
                    pageState.setValue(IxdavioPreviewPageState(finalStatus, operationId, methodName, finalSnapshot.pollCount, finalSnapshot.response?.message ?: "任务未完成"))
                }
            }
        }
    }

    val scanOperationId = MutableLiveData<String?>()
    val correctOperationId = MutableLiveData<String?>()
    val submitResult = MutableLiveData<String?>()
    val submitSuccessCount = MutableLiveData<Int?>()
    val createUserPaperSuccess = MutableLiveData<String?>()
    val submitting = MutableLiveData<Boolean?>()

    val gradingPaperId = MutableLiveData<String?>()
    val gradingProgress = MutableLiveData<GradingProgress?>()
    val gradingComplete = MutableLiveData<GradingStatistics?>()
    val gradingError = MutableLiveData<String?>()

    /**
     * Separate from pollingJob, so grading and recognition polling can run at the same time.
     */
    private var gradingPollingJob: Job? = null

    fun startGradingPolling(paperId: String, questionCount: Int) {
        gradingPollingJob?.cancel()
        gradingPollingJob = viewModelScope.launch {
            try {
                // countCompleted returns (total, completed), while GradingProgress takes completed
                // first, then total.
                val results = gradingPoller.pollCorrectResult(
                    paperId = paperId,
                    questionCount = questionCount,
                    onProgress = { progressResults ->
                        val (total, completed) = gradingPoller.countCompleted(progressResults)
                        gradingProgress.postValue(GradingProgress(completed, total, progressResults))
                    }
                )
                // A null result list gives statistics of all zeros.
                gradingComplete.postValue(summarizeResults(results.orEmpty()))
            } catch (e: CancellationException) {
                // Rethrown so a cancel from stopGradingPolling, a restart or onCleared is not
                // reported as a grading error.
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                gradingError.postValue("批改轮询异常：${e.message}")
            }
        }
    }

    fun stopGradingPolling() {
        gradingPollingJob?.cancel()
        gradingPollingJob = null
    }

    fun stopPolling() {
        pollingJob?.cancel()
    }

    fun submitGradingCreateUserPaper(pages: List<GradingCreatePageInput>) {
        // Needs at least one page with boxes; for example, two pages where only one has boxes
        // passes this check.
        if (pages.isEmpty() || pages.none { it.boxes.isNotEmpty() }) {
            submitResult.setValue("请先选择题目")
            return
        }
        // Every page, including pages without boxes, must have a handwriting-removed image URL.
        if (pages.any { it.handwritingRemovedImageUrl.isBlank() }) {
            submitResult.setValue("去手写图片生成失败，请重试")
            return
        }

        submitting.setValue(true)
        viewModelScope.launch {
            try {
                when (val result = executor.createUserPaper(pages, resolveGradeId())) {
                    is ApiResult.Success -> {
                        // A blank paper id counts as failure; success is reported only through
                        // gradingPaperId, never through submitResult.
                        val paperId = result.data?.paperIdOrData.orEmpty()
                        if (paperId.isBlank()) {
                            submitResult.setValue("未获取到试卷记录")
                        } else {
                            gradingPaperId.setValue(paperId)
                        }
                    }
                    is ApiResult.Failure -> submitResult.setValue(result.errorMsg ?: "提交失败")
                }
            } finally {
                // Reset in finally, so the flag is cleared even when the request throws.
                submitting.setValue(false)
            }
        }
    }

    /**
     * Results with any other correctResult value count only toward the total: 2 "对", 1 "半对", 1 "错"
     * and 1 other give GradingStatistics(5, 2, 1, 1) in the order total, correct, wrong,
     * halfCorrect.
     */
    private fun summarizeResults(results: List<GradingResultItem>): GradingStatistics {
        var correct = 0
        var wrong = 0
        var halfCorrect = 0
        results.forEach {
            when (it.correctResult) {
                "对" -> correct++
                "半对" -> halfCorrect++
                "错" -> wrong++
            }
        }
        return GradingStatistics(results.size, correct, wrong, halfCorrect)
    }

    /**
     * Success publishes the new operation id to correctOperationId; an empty id or a failed call
     * goes to submitResult instead.
     */
    fun submitHomeworkCorrect(imageUrl: String) {
        if (imageUrl.isBlank()) {
            submitResult.setValue("摆正后的图片地址为空")
            return
        }
        viewModelScope.launch {
            when (val result = executor.retryImageOcr(imageUrl)) {
                is ApiResult.Success -> {
                    val operationId = result.data?.operationIdOrData.orEmpty()
                    if (operationId.isEmpty()) submitResult.setValue("未获取到批改 operationId") else correctOperationId.setValue(operationId)
                }
                is ApiResult.Failure -> submitResult.setValue(result.errorMsg ?: "发起批改失败")
            }
        }
    }

    /**
     * A non-positive student id or an empty list stops the call before any request is sent.
     */
    fun submitMultiPageItems(items: List<IxdavioBatchSubmitItem>, subject: String, questionSource: String, grade: Int?) {
        val studentId = LoginUtils.getStudentId()
        if (studentId <= 0) {
            submitResult.setValue("学生信息缺失")
            return
        }
        if (items.isEmpty()) {
            submitResult.setValue("请先选择题目")
            return
        }
        submitting.setValue(true)
        viewModelScope.launch {
            try {
                when (val result = executor.submitQuestionItems(studentId, subject, questionSource, grade, items)) {
                    is ApiResult.Success -> submitSuccessCount.setValue(result.data?.data?.size ?: items.size)
                    is ApiResult.Failure -> submitResult.setValue(result.errorMsg ?: "提交失败")
                }
            } finally {
                submitting.setValue(false)
            }
        }
    }

    /**
     * Same flow as submitHomeworkCorrect, but it calls startImageOcr and publishes to
     * scanOperationId.
     */
    fun submitPhotoScan(imageUrl: String) {
        if (imageUrl.isBlank()) {
            submitResult.setValue("原始图片地址为空")
            return
        }
        viewModelScope.launch {
            when (val result = executor.startImageOcr(imageUrl)) {
                is ApiResult.Success -> {
                    val operationId = result.data?.operationIdOrData.orEmpty()
                    if (operationId.isEmpty()) submitResult.setValue("未获取到摆正 operationId") else scanOperationId.setValue(operationId)
                }
                is ApiResult.Failure -> submitResult.setValue(result.errorMsg ?: "发起摆正失败")
            }
        }
    }

    /**
     * Checks the student id and selection like submitMultiPageItems; the success count falls back
     * to the selection size.
     */
    fun submitSelectedQuestions(selectedQuestions: List<PreviewQuestion>, originalImage: String, correctedImage: String, subject: String, questionSource: String, grade: Int?) {
        val studentId = LoginUtils.getStudentId()
        if (studentId <= 0) {
            submitResult.setValue("学生信息缺失")
            return
        }
        if (selectedQuestions.isEmpty()) {
            submitResult.setValue("请先选择题目")
            return
        }
        submitting.setValue(true)
        viewModelScope.launch {
            try {
                when (val result = executor.submitSelectedQuestions(studentId, subject, questionSource, grade, originalImage, correctedImage, selectedQuestions)) {
                    is ApiResult.Success -> submitSuccessCount.setValue(result.data?.data?.size ?: selectedQuestions.size)
                    is ApiResult.Failure -> submitResult.setValue(result.errorMsg ?: "提交失败")
                }
            } finally {
                submitting.setValue(false)
            }
        }
    }

    /**
     * Tries the profile's gradeDesc first and falls back to grade; it gives null when there is no
     * profile or when neither value parses.
     */
    private fun resolveGradeId(): Int? {
        val profile = LoginUtils.getProfile()
        return GradeRegistry.parseGradeValue(profile?.gradeDesc.orEmpty())
            ?: GradeRegistry.parseGradeValue(profile?.grade.orEmpty())
    }

    /**
     * Cancels both polling loops so neither writes LiveData after the ViewModel is cleared.
     */
    override fun onCleared() {
        pollingJob?.cancel()
        gradingPollingJob?.cancel()
        super.onCleared()
    }

    companion object {
        /**
         * These constants are compared with poll snapshot statuses and are also written into
         * pageState.
         */
        const val STATUS_COMPLETED = "COMPLETED"
        const val STATUS_RUNNING = "RUNNING"
        const val STATUS_FAILED = "FAILED"
        private const val CREATE_USER_PAPER_DETAIL_DELAY_MS = 3_000L
    }
}
