/*
 * Fetches base info for a MAC on the IO dispatcher, then passes it to notifyBBPenValid on the main
 * thread.
 */
package com.sybenor.sybenor.pen

import com.sybelio.library.liveroom.common.utils.ExceptionExecute
import com.sybelio.library.yqpensdk.update.BBPenUpdateManager
import com.sybenor.sybenor.helper.StatsHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkBBPenValid(mac: String?, tokenCallback: BBPenUpdateManager.IBBPenValidListener?) {
    try {
        val body = withContext(Dispatchers.IO) { fetchBaseInfo(mac) }
        withContext(Dispatchers.Main) {
            notifyBBPenValid(body, mac, tokenCallback)
        }
    } catch (e: Throwable) {
        // Errors are not rethrown to the caller; the stack trace goes into the stats event's s0
        // field.
        e.printStackTrace()
        StatsHelper.reportJsonEvent("m_XIw7xod77W", "checkpen", true, hashMapOf("s0" to ExceptionExecute.getStackTrace(e)))
    }
}
