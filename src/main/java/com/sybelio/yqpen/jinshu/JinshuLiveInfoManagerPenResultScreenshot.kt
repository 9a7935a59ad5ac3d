/*
 * Internal suspending extension that passes the OperationResult from captureScreenshotAsync
 * straight through.
 */
package com.sybelio.yqpen.jinshu

internal suspend fun JinshuLiveInfoManager.penResultScreenshotResult(): JinshuLiveInfoManager.OperationResult {
    return captureScreenshotAsync()
}
