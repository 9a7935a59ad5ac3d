/*
 * Fetches the tab icon configuration, caches it locally when its version changes, and lets callers
 * wait for this with a cap of about three seconds. The suspending load starts a network fetch and
 * a 3000 ms timer in parallel, and both try to resume the caller through OnceContinuation, so
 * whichever finishes first wins. exec runs load off the main thread and then posts event 5050.
 */
package com.sybenor.sybenor.main

import android.text.TextUtils
import com.sybelio.manager.EventCenterManager
import com.sybelio.utils.GsonUtils
import com.sybenor.sybenor.model.tab.TabIconResponse
import com.sybenor.sybenor.request.ApiRequests
import app.urls.AppConfig
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TabLottieLoader {

    companion object {
        @JvmStatic
        fun exec(){
            // The event is posted only after load returns, which happens no later than the timer,
            // even if the fetch is still running.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    load()
                    EventCenterManager.asynSendEvent(EventCenterManager.EventMessage(5050));
                }
            }
        }

        suspend fun load(): Any? {
            return TabLottieLoader().load()
        }
    }

    /**
     * Always resumes with null; the caller learns nothing about success and should read the cache
     * instead.
     */
    suspend fun load() = suspendCoroutine<Any?> { continuation ->
        val onceSuspendData = OnceContinuation(continuation)
        GlobalScope.launch {
            val tabsLoad = async(Dispatchers.IO) {
                AppConfig.isTestEnv()
                val response = ApiRequests.getInstance().tabIcon
                if (null != response) {
                    val result = response.result as TabIconResponse?

                    if (result == null || result.configs.isNullOrEmpty()) {
                        AppConfig.isTestEnv()
                        withContext(Dispatchers.Main) {
                            onceSuspendData.resume(null)
                        }
                        return@async
                    }

                    val version = result!!.version
                    if (AppConfig.isTestEnv()) {
                        "拉倒的数据个数：" + result!!.configs.size
                    }
                    // The cache is rewritten only when the server version differs from the stored
                    // one; an equal version skips all three writes.
                    if (!TextUtils.equals(version, TabCachePrefs.getTabVersion())) {
                        TabCachePrefs.saveTabVersion(version)
                        TabCachePrefs.saveH5UrlFromResponse(result)

                        // A serialization exception is only printed, after the version and URL
                        // were already saved, and control still reaches the resume below.
                        try {
                            val notificationInfoResult = GsonUtils.getGsson().toJson(response.result)
                            TabCachePrefs.saveTabIcons(notificationInfoResult)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                AppConfig.isTestEnv()
                withContext(Dispatchers.Main) {
                    onceSuspendData.resume(null)
                }
                return@async
            }

            val tabsWait = async(Dispatchers.IO) {
                AppConfig.isTestEnv()
                // Example: if the fetch takes 5 s, this branch resumes the caller at 3 s, and the
                // fetch later finishes and caches without waking anyone.
                delay(3000L)
                withContext(Dispatchers.Main) {
                    AppConfig.isTestEnv()

                    onceSuspendData.resume(null)
                }
            }

            tabsLoad.await()
            tabsWait.await()
        }
    }

    /**
     * Swaps the stored continuation for null under the lock and resumes outside it, so a second
     * resume finds null and does nothing.
     */
    class OnceContinuation<T>(private var continuation: Continuation<T>?) {
        fun resume(t: T) {
            var resumed: Continuation<T>?
            synchronized(this) {
                resumed = continuation
                continuation = null
            }

            resumed?.resumeWith(Result.success(t))
        }
    }
}
