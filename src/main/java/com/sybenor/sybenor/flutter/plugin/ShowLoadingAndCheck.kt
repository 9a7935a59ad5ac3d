/*
 * Shows a loading indicator, runs checkAccount, then hands its boolean outcome to showResult,
 * which answers the Flutter MethodChannel result.
 */
package com.sybenor.sybenor.flutter.plugin

import com.sybenor.sybenor.ext.showLoading
import android.app.Activity
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun YqxMethodChannel.showLoadingAndCheck(
    activity: Activity,
    result: MethodChannel.Result
) {
    // Both UI calls run on Main, while the account check runs on IO so it does not block the UI
    // thread.
    withContext(Dispatchers.Main) { showLoading(activity) }
    val isOk = withContext(Dispatchers.IO) {
        checkAccount(activity)
    }
    withContext(Dispatchers.Main) { showResult(activity, isOk, result) }
}
