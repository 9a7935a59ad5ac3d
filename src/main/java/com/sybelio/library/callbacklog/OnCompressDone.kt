/*
 * Reports that the compress stage is complete at 100 and passes the resulting path to the
 * callback.
 */
package com.sybelio.library.callbacklog

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.onCompressDone(callback: ILogCallBackUploacInfoInterface, path: String) {
    callback.onProgress("compress", 100, "压缩完成", path)
}
