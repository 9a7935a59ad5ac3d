/*
 * Implements the pen SDK's token provider by launching main-scope coroutines that call
 * package-level helpers for pen validation and token fetching. Each failure is reported as a
 * real-time stats event that carries the stack trace.
 */
package com.sybenor.sybenor.pen

import com.sybelio.library.liveroom.common.utils.ExceptionExecute
import com.sybelio.library.yqpensdk.request.PenTokenProvider
import com.sybelio.library.yqpensdk.update.BBPenUpdateManager
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.signin.utils.LoginUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PenTokenProviderImpl : PenTokenProvider {
    override fun shouldValidatePenBinding(): Boolean = true

    override fun checkBBPenValid(
        mac: String?,
        tokenCallback: BBPenUpdateManager.IBBPenValidListener?
    ) {
        // Failures here are only logged and reported, and tokenCallback is not notified, unlike in
        // getToken.
        MainScope().launch {
            try {
                // The fully qualified name reaches the package-level function instead of recursing
                // into this override of the same name.
                com.sybenor.sybenor.pen.checkBBPenValid(mac, tokenCallback)
            } catch (e: Throwable) {
                StatsHelper.reportJsonEvent("m_XIw7xod77W","gettoken", isRealTime = true, hashMapOf("s0" to ExceptionExecute.getStackTrace(e)))
                e.printStackTrace()
            }
        }
    }

    override fun getToken(callback: PenTokenProvider.TokenCallback?) {
        MainScope().launch {
            try {
                val jsId = LoginUtils.getJsId().toString()
                // 请求在 IO 线程执行，回调切回主线程
                val body = withContext(Dispatchers.IO) {
                    fetchSpenAuth(jsId)
                }
                // Response handling runs on Main, so the callback is invoked on the main thread.
                withContext(Dispatchers.Main) {
                    handleTokenResponse(body, callback)
                }
            } catch (e: Throwable) {
                // Covers both the network call and handleTokenResponse. Any failure is reported
                // to the callback as a failed token.
                StatsHelper.reportJsonEvent("m_XIw7xod77W","gettoken", isRealTime = true, hashMapOf("s0" to ExceptionExecute.getStackTrace(e)))
                e.printStackTrace()
                callback?.onTokenFailed()
            }
        }
    }
}
