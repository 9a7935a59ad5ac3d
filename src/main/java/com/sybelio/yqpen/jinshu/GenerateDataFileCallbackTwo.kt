/*
 * Resumes a waiting coroutine with an OperationResult built from a (success, path) data-file
 * callback. Each instance suits a single invoke, since a continuation may only be resumed once.
 */
package com.sybelio.yqpen.jinshu

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * 生成数据文件回调
 */
internal class GenerateDataFileCallbackTwo(
    private val continuation: Continuation<JinshuLiveInfoManager.OperationResult>
) : (Boolean, String?) -> Unit {

    override fun invoke(success: Boolean, path: String?) {
        // A true flag alone is not enough; a null path still counts as failure.
        if (success && path != null) {
            continuation.resume(
                JinshuLiveInfoManager.OperationResult(true, path, "数据文件生成成功")
            )
        } else {
            // The result path is always null here, while any path received is kept only in the
            // message text.
            continuation.resume(
                JinshuLiveInfoManager.OperationResult(false, null, "数据文件生成失败: $path")
            )
        }
    }
}
