/*
 * Runs SensitiveDataUtil.prewarmEncryption on a Flutter call's "message" argument on the IO
 * dispatcher and sends its return value back as the call's result.
 */
package com.sybenor.sybenor.flutter.plugin

import com.sybenor.sybenor.utils.SensitiveDataUtil
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun prewarmMessage(methodCall: MethodCall, result: MethodChannel.Result) {
    methodCall.argument<String>("message")?.let { message ->
        withContext(Dispatchers.IO) {
            val resultValue = SensitiveDataUtil.prewarmEncryption(message)
            // Main is entered again before replying to the channel.
            withContext(Dispatchers.Main) {
                result.success(resultValue)
            }
        }
    }
}
