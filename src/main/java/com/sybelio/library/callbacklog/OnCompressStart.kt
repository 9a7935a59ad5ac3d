/*
 * Reports the compress stage at 5 percent with a starting message.
 */
package com.sybelio.library.callbacklog

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.onCompressStart(callback: ILogCallBackUploacInfoInterface) {
    callback.onProgress("compress", 5, "开始压缩...")
}
