package com.sybelio.yqpen.jinshu

/**
 * Suspends until captureScreenshotAsync returns its result.
 */
suspend fun JinshuLiveInfoManager.penResultScreenshotResult(): JinshuLiveInfoManager.OperationResult {
    return captureScreenshotAsync()
}
