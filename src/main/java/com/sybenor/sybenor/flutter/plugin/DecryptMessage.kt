/*
 * Answers a Flutter method call with the decrypted "message" argument, or with an INVALID_ARGUMENT
 * error when that argument is missing.
 */
package com.sybenor.sybenor.flutter.plugin

import com.sybenor.sybenor.utils.SensitiveDataUtil
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun decryptMessage(methodCall: MethodCall, result: MethodChannel.Result) {
    methodCall.argument<String>("message")?.let {
        // Decryption runs on the IO dispatcher, and the reply is sent from Main.
        withContext(Dispatchers.IO) {
            val decrypted = SensitiveDataUtil.decryptValue(it)
            withContext(Dispatchers.Main) {
                result.success(decrypted)
            }
        }
    } ?: withContext(Dispatchers.Main) {
        result.error("INVALID_ARGUMENT", "message argument is missing", null)
    }
}
