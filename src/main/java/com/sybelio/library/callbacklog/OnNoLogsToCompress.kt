/*
 * Reports the compress stage at 0, saying there are no log files to compress.
 */
package com.sybelio.library.callbacklog

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.onNoLogsToCompress(callback: ILogCallBackUploacInfoInterface) {
    callback.onProgress("compress", 0, "没有可压缩的日志文件")
}
