/*
 * Binds the current robot. The device id, taken from the current device name, and the trimmed
 * first Wi-Fi value are passed to bindDevice on the IO dispatcher, and handleBindResult then runs
 * on the main dispatcher. runCatching swallows any exception, so a failure produces no callback.
 */
package com.sybenor.sybenor.robot.viewmodel

import android.app.Activity
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.robot.manager.RobotManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RobotAddFragmentViewModel.bindDevice(
    wifiConfig: Pair<String, String>,
    context: Activity
) {
    runCatching {
        val device = RobotManager.getCurrentDevice()
        var id = device?.name ?: ""
        val wifi = wifiConfig.first.trim()
        // The device id is the part after the first "-" in the device name, if any
        val idStrings = id.split("-").toTypedArray()
        // Only the second piece is kept, so "X-AB-CD" yields "AB", not "AB-CD"; a null device
        // gives "".
        id = if (idStrings.size > 1) {
            idStrings[1]
        } else {
            id
        }
        val body = withContext(Dispatchers.IO) {
            ApiRequests.getInstance().bindDevice(id, wifi)
        }
        withContext(Dispatchers.Main) {
            handleBindResult(body, this@bindDevice, context, wifiConfig)
        }
    }
}
