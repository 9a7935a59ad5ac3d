/*
 * Polls a paper's processing status through the repository every three seconds until a terminal
 * status arrives, ten minutes pass, or a failure with one of three session error codes comes back.
 * Each response that carries a paper status updates lastStatus and reports the status,
 * OCR-completed count and total count to onProgress before the status is checked as final. The
 * outcome is returned as one of four PollResult cases. The public predicates classify a status
 * string against the same constants the loop uses.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.util

import com.sybenor.sybenor.ixdavio.capture.homework.repo.HomeworkRepository
import com.sybenor.sybenor.ixdavio.network.ApiResult
import kotlinx.coroutines.delay

class IxdavioUserPaperDetailPoller(private val repository: HomeworkRepository) {

    companion object {
        private const val POLL_INTERVAL_MS = 3000L
        /**
         * This limit is measured from the start of startPolling and checked before each delay, so
         * the last request can begin up to about one interval after the limit.
         */
        private const val MAX_POLL_DURATION_MS = 600000L // 10 minutes

        // Status constants
        const val STATUS_CREATED = "CREATED"
        const val STATUS_OCR_PROCESSING = "OCR_PROCESSING"
        const val STATUS_OCR_COMPLETED = "OCR_COMPLETED"
        const val STATUS_NAME_RECOGNIZING = "NAME_RECOGNIZING"
        const val STATUS_NAME_RECOGNIZED = "NAME_RECOGNIZED"
        const val STATUS_NAME_RECOGNIZE_FAILED = "NAME_RECOGNIZE_FAILED"
        const val STATUS_PAPER_CREATING = "PAPER_CREATING"
        const val STATUS_PAPER_CREATED = "PAPER_CREATED"
        const val STATUS_PAPER_CREATE_FAILED = "PAPER_CREATE_FAILED"
        const val STATUS_TASK_CREATING = "TASK_CREATING"
        const val STATUS_TASK_CREATED = "TASK_CREATED"
        const val STATUS_TASK_CREATE_FAILED = "TASK_CREATE_FAILED"
    }

    /**
     * Success wraps the response's inner data object. Failed pairs the failed status with a
     * message for the user. Timeout holds the last status seen, or null if no status was ever
     * read. Error is produced only for the three session error codes.
     */
    sealed class PollResult {
        data class Success(val data: Any?) : PollResult()
        data class Failed(val status: String, val message: String) : PollResult()
        data class Timeout(val lastStatus: String?) : PollResult()
        data class Error(val message: String) : PollResult()
    }

    suspend fun startPolling(
        paperId: String,
        onProgress: (status: String, ocrCount: Int, questionTotal: Int) -> Unit
    ): PollResult {
        val startTime = System.currentTimeMillis()
        var lastStatus: String? = null

        while (true) {
            if (System.currentTimeMillis() - startTime > MAX_POLL_DURATION_MS) {
                return PollResult.Timeout(lastStatus)
            }

            // The delay comes before each query, so the first status arrives about three seconds
            // after the call. Because delay suspends, cancelling the calling coroutine stops the
            // loop here.
            delay(POLL_INTERVAL_MS)

            val result = repository.queryPaperStatus(paperId)
            when (result) {
                is ApiResult.Success -> {
                    val detail = result.data?.data
                    val alias = detail?.paper
                    // A response without a paper status skips to the next round without calling
                    // onProgress or updating lastStatus.
                    val status = alias?.status ?: continue
                    lastStatus = status

                    // Missing counts are reported as 0. For example, a null ocrCompletedCount and
                    // a totalCount of 12 give onProgress(status, 0, 12).
                    val ocrCount = alias.ocrCompletedCount ?: 0
                    val questionTotal = alias.totalCount ?: 0
                    onProgress(status, ocrCount, questionTotal)

                    // Any status that is not final, including strings not listed above, falls
                    // through, and the loop polls again.
                    when (status) {
                        STATUS_TASK_CREATED -> {
                            return PollResult.Success(result.data?.data)
                        }
                        STATUS_NAME_RECOGNIZE_FAILED, STATUS_PAPER_CREATE_FAILED, STATUS_TASK_CREATE_FAILED -> {
                            val message = when (status) {
                                STATUS_NAME_RECOGNIZE_FAILED -> "试卷名称识别失败"
                                STATUS_PAPER_CREATE_FAILED -> "试卷创建失败"
                                STATUS_TASK_CREATE_FAILED -> "任务创建失败"
                                else -> "处理失败"
                            }
                            return PollResult.Failed(status, message)
                        }
                    }
                }
                is ApiResult.Failure -> {
                    // Failures with any other error code are ignored, and polling continues until
                    // the time limit.
                    when (result.errorCode) {
                        900, 10030, 10031 -> {
                            return PollResult.Error("登录态失效，请重新登录")
                        }
                    }
                }
            }
        }
    }

    fun isTaskCreated(status: String?): Boolean = status == STATUS_TASK_CREATED

    /**
     * A null status returns false.
     */
    fun isFailedStatus(status: String?): Boolean {
        return status in listOf(
            STATUS_NAME_RECOGNIZE_FAILED,
            STATUS_PAPER_CREATE_FAILED,
            STATUS_TASK_CREATE_FAILED
        )
    }

    /**
     * This matches exactly the statuses that make startPolling return Success or Failed.
     */
    fun isFinalStatus(status: String?): Boolean {
        return status in listOf(
            STATUS_TASK_CREATED,
            STATUS_NAME_RECOGNIZE_FAILED,
            STATUS_PAPER_CREATE_FAILED,
            STATUS_TASK_CREATE_FAILED
        )
    }
}
