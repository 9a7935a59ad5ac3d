/*
 * Contract for polling an operation until it finishes, reporting each snapshot through onUpdate.
 */
package com.sybenor.sybenor.ixdavio.capture.core.polling

interface AsyncTaskPoller {
    suspend fun poll(
        methodName: String,
        operationId: String,
        onUpdate: (AsyncTaskPollSnapshot) -> Unit = {}
    ): AsyncTaskPollSnapshot
}
