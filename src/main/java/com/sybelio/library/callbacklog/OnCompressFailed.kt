/*
 * Reports the error stage with progress -1 and a compression-failed message.
 */
package com.sybelio.library.callbacklog

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.onCompressFailed(callback: ILogCallBackUploacInfoInterface) {
    callback.onProgress("error", -1, "压缩失败")
}
