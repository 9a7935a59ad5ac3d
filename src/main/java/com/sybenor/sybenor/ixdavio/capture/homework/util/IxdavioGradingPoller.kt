package com.sybenor.sybenor.ixdavio.capture.homework.util

import com.sybenor.sybenor.ixdavio.capture.homework.repo.HomeworkRepository
import com.sybenor.sybenor.ixdavio.network.ApiResult

import app.ixdavio.preview.QueryCorrectResultResponse
import app.ixdavio.preview.QuestionCorrectItemVO

import kotlinx.coroutines.delay

/**
 * Polling for grading results:
 * - Correcting Poll: poll the paper result until all questions terminal (COMPLETED/FAILED)
 */
class IxdavioGradingPoller(private val repository: HomeworkRepository) {

    companion object {
        private const val CORRECT_POLL_INTERVAL_MS = 3_000L
        const val STATUS_CORRECTING = "CORRECTING"
        const val STATUS_COMPLETED = "COMPLETED"
        const val STATUS_FAILED = "FAILED"
    }

    /**
     * Polling progress state.
     */
    data class PollingProgress(
        val completedCount: Int = 0,
        val totalCount: Int = 0,
        val questions: List<QuestionCorrectItemVO> = emptyList(),
    )

    /**
     * Poll until all questions reach terminal status with progress callbacks.
     */
    suspend fun pollCorrectResult(
        paperId: String,
        questionCount: Int,
        onProgress: (List<QuestionCorrectItemVO>) -> Unit,
    ): List<QuestionCorrectItemVO>? {
        return pollUntilCorrected(paperId, questionCount, onProgress)
    }

    /**
     * Poll the paper result until all questions reach terminal status (COMPLETED or FAILED).
     * (3s interval, unlimited retries)
     */
    private suspend fun pollUntilCorrected(
        paperId: String,
        questionCount: Int,
        onProgress: (List<QuestionCorrectItemVO>) -> Unit,
    ): List<QuestionCorrectItemVO>? {
        var round = 0
        // The only exit is the return below once every question is terminal. Errors and empty
        // results keep the loop running, so it ends otherwise only when the coroutine is cancelled
        // (delay is cancellable).
        while (true) {
            round++
            delay(CORRECT_POLL_INTERVAL_MS)

            // The delay comes before the query, so the first request goes out 3s after the call.
            when (val result = repository.queryPaperResult(paperId)) {
                is ApiResult.Success -> {
                    val response: QueryCorrectResultResponse? = result.data
                    val questions = response?.data
                    // A null or empty list never counts as done, because `all` on an empty list
                    // would be true.
                    if (questions != null && questions.isNotEmpty()) {
                        // Progress is reported on every non-empty round, including the final one
                        // before the return.
                        onProgress(questions)
                        // Consider complete when ALL questions reached terminal status (COMPLETED or FAILED)
                        val allDone = questions.all {
                            // CORRECTING or any other value keeps polling going.
                            it.correctStatus == STATUS_COMPLETED || it.correctStatus == STATUS_FAILED
                        }
                        if (allDone) {
                            return questions
                        }
                    }
                }
                is ApiResult.Failure -> {
                    // Keep polling on errors
                }
            }
        }
    }

    /**
     * Count completed questions.
     */
    fun countCompleted(questions: List<QuestionCorrectItemVO>): Pair<Int, Int> {
        // FAILED questions count as completed. For example, 3 COMPLETED, 1 FAILED and 1 CORRECTING
        // gives (4, 5).
        val total = questions.size
        val completed = questions.count {
            it.correctStatus == STATUS_COMPLETED || it.correctStatus == STATUS_FAILED
        }
        return Pair(completed, total)
    }
}
