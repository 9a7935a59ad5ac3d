package com.sybelio.library.callbacklog

import kotlinx.coroutines.CoroutineScope

/**
 * 准备收集阶段
 */
internal suspend fun CoroutineScope.onPrepareCollecting(callback: ILogCallBackUploacInfoInterface) {
    // 回调进度
    callback.onProgress("compress", 1, "准备收集日志...")

}
