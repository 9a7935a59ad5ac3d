/*
 * Asks the repository for an operation's result over and over, passing each snapshot to onUpdate,
 * until the status is no longer RUNNING or a request fails. A failure ends polling at once and
 * returns a FAILED snapshot.
 */
package com.sybenor.sybenor.ixdavio.capture.core.polling

import com.sybenor.sybenor.ixdavio.capture.homework.repo.HomeworkRepository
import com.sybenor.sybenor.ixdavio.network.ApiResult
import kotlinx.coroutines.delay

class IxdavioAsyncTaskPoller(
    private val repository: HomeworkRepository
) : AsyncTaskPoller {

    companion object {
        private const val POLL_INTERVAL_MS = 3000L
        const val STATUS_RUNNING = "RUNNING"
        const val STATUS_FAILED = "FAILED"
    }

    override suspend fun poll(
        methodName: String,
        operationId: String,
        onUpdate: (AsyncTaskPollSnapshot) -> Unit
    ): AsyncTaskPollSnapshot {
        // Counts requests including the current one, so the first snapshot reports 1.
        var pollCount = 0
        while (true) {
            pollCount += 1
            when (val result = repository.getAsyncTaskResult(methodName, operationId)) {
                is ApiResult.Success -> {
                    val response = result.data
                    val snapshot = AsyncTaskPollSnapshot(
                        status = response?.statusOrData.orEmpty(),
                        pollCount = pollCount,
                        response = response
                    )
                    onUpdate(snapshot)
                    if (snapshot.status != STATUS_RUNNING) {
                        return snapshot
                    }
                    // Waits 3 seconds between requests; for example, three RUNNING rounds and then
                    // a finished one add about 9 seconds of delay.
                    delay(POLL_INTERVAL_MS)
                }

                is ApiResult.Failure -> {
                    val snapshot = AsyncTaskPollSnapshot(
                        status = STATUS_FAILED,
                        pollCount = pollCount,
                        response = null,
                        errorMessage = result.errorMsg ?: "请求失败"
                    )
                    onUpdate(snapshot)
                    return snapshot
                }
            }
        }
    }
}
