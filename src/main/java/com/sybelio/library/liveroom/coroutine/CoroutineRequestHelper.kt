/*
 * Turns OkHttp calls from the container API into suspend functions that return SafeResult. Each
 * public verb builds a Call and passes it to execute. execute suspends the caller, enqueues the
 * call and races it against a timer capped at 30 seconds. OnceSuspendData lets only the first
 * finisher resume the caller; a later result is dropped. A successful body is converted by
 * getObject according to the requested Type, and every failure reports code -100.
 */
package com.sybelio.library.liveroom.coroutine

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.http.RequestHelper
import com.sybelio.library.liveroom.log.LiveRoomLog
import com.sybelio.utils.GsonUtils
import java.io.IOException
import java.lang.reflect.Type
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject

/**
 * 协程http请求方式
 * timeout:超时时间最大支持30秒
 */
object CoroutineRequestHelper {

    /**
     * Sends jsonString as a JSON body; timeout is in milliseconds, and execute lowers any value
     * above 30000 to 30000.
     */
    suspend fun post(
        url: String?,
        jsonString: String?,
        headers: Map<String, String>? = null,
        https: Boolean = true,
        timeout: Long = 30 * 1000
    ): SafeResult<String> {
        return execute(
            RequestHelper.containerApi.buildPostJsonCall(
                url,
                jsonString,
                headers,
                https
            ),
            String::class.java, timeout
        )
    }

    /**
     * Form-encoded overload, told apart from the JSON one by the Map parameter type.
     */
    suspend fun post(
        url: String?,
        parameter: Map<String, Any?>?,
        headers: Map<String, String>? = null,
        https: Boolean = true,
        timeout: Long = 30 * 1000
    ):SafeResult<String> {
        return execute<String>(
            RequestHelper.containerApi.buildPostFormCall(
                url,
                parameter,
                headers,
                https
            ),
            String::class.java, timeout
        )
    }

    /**
     * Same as the JSON post but built by the gzip builder; the caller passes the plain JSON
     * string.
     */
    suspend fun postGzip(
        url: String?,
        jsonString: String?,
        headers: Map<String, String>? = null,
        https: Boolean = true,
        timeout: Long = 30 * 1000
    ): SafeResult<String> {
        return execute(
            RequestHelper.containerApi.buildPostGzipJsonCall(
                url,
                jsonString,
                headers,
                https
            ), String::class.java, timeout
        )
    }

    /**
     * Parameters go to buildGetCall, which decides how they are attached to the request.
     */
    suspend fun get(
        url: String?,
        parameter: Map<String, Any?>?,
        headers: Map<String, String>? = null,
        https: Boolean = true,
        timeout: Long = 30 * 1000
    ): SafeResult<String> = execute(
        RequestHelper.containerApi.buildGetCall(
            url,
            parameter,
            headers,
            https
        ), String::class.java, timeout
    )

    suspend fun put(
        url: String?,
        jsonString: String?,
        headers: Map<String, String>? = null,
        https: Boolean = true,
        timeout: Long = 30 * 1000
    ): SafeResult<String> {
        return execute(
            RequestHelper.containerApi.buildPutJsonCall(
                url, jsonString, headers, https
            ), String::class.java, timeout
        )
    }

    suspend fun put(
        url: String?,
        parameter: Map<String, Any?>?,
        headers: Map<String, String>? = null,
        https: Boolean = true,
        timeout: Long = 30 * 1000
    ):SafeResult<String> {
        return execute<String>(
            RequestHelper.containerApi.buildPutFormCall(
                url,
                parameter,
                headers,
                https
            ),
            String::class.java, timeout
        )
    }

    suspend fun delete(
        url: String?,
        parameter: Map<String, Any?>?,
        headers: Map<String, String>? = null,
        https: Boolean = true,
        timeout: Long = 30 * 1000
    ): SafeResult<String> = execute(
        RequestHelper.containerApi.buildDeleteCall(
            url,
            parameter,
            headers,
            https
        ), String::class.java, timeout
    )



    /**
     * Suspends until exactly one of three outcomes arrives: a null call, the timer firing, or the
     * OkHttp callback. Whichever calls resume first decides the result.
     */
    private suspend fun <T : Any> execute(call: Call?, type: Type, timeout: Long): SafeResult<T> {
        return suspendCoroutine { sc ->
            val onceSuspendData = OnceSuspendData<SafeResult<T>>(sc)
            // A null call resolves at once as Error, with no logging and no coroutine launched.
            if(call == null){
                onceSuspendData.resume(
                    SafeResult.Error("http null call", -100))
                return@suspendCoroutine
            }
            if (LiveRoomLog.isEnableLog()) {
                LiveRoomLog.d(
                    "CoroutineCall",
                    "HTTP_REQ==" + call.request()?.url?.toString()
                )
            }
            // Launched in GlobalScope, so the timer and request are not tied to the caller's scope
            // and keep running if the caller is cancelled.
            GlobalScope.launch {
                val timeoutAsync = async(Dispatchers.Default) {
                    LiveLog.d("CoroutineCall", "设置倒计时3秒逻辑~")
                    // For example, a timeout of 60000 becomes 30000, while 5000 stays 5000.
                    delay(timeout.coerceAtMost(30 * 1000))
                    // If the response already resumed the caller, this call does nothing, because
                    // OnceSuspendData has already cleared its continuation.
                    onceSuspendData.resume(SafeResult.Error("timeout", -100))
                }
                val requestAsync = async(Dispatchers.Default) {
                    // enqueue returns immediately, and OkHttp runs the callback on its own thread,
                    // so this async finishes right away.
                    call.enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            timeoutAsync.cancel()
                            onceSuspendData.resume(
                                SafeResult.Error("http error", -100))
                        }

                        override fun onResponse(call: Call, response: Response) {
                            try {
                                // A cancelled call resumes nothing here, which leaves the timer to
                                // resolve the result.
                                if (!call.isCanceled()) {
                                    if (response != null && response.isSuccessful) {
                                        // A missing body becomes an empty string, so a String
                                        // request yields Success with "".
                                        val string = response.body?.string() ?: ""
                                        val obj = getObject(type, string)
                                        // Unchecked cast: if getObject returns something other
                                        // than T, Success carries null data.
                                        onceSuspendData.resume(SafeResult.Success<T>(obj as? T))
                                    }else {
                                        response?.close()
                                        onceSuspendData.resume(SafeResult.Error("网络请求失败", -100))
                                    }
                                }
                            } catch (e: Throwable) {
                                // Any failure, including body reading and JSON or Gson parse
                                // errors, becomes Error carrying the exception message.
                                e.printStackTrace()
                                onceSuspendData.resume(SafeResult.Error(e.message?:"error", -100))
                            }
                            // Stops the timer so the launched coroutine can end instead of waiting
                            // out the delay.
                            timeoutAsync.cancel()
                        }
                    })
                }
                // Returns almost at once, since enqueue does not block.
                requestAsync.await()
                // Waits for the timer to fire or be cancelled; awaiting a cancelled timer throws
                // CancellationException, which simply ends the launched coroutine.
                timeoutAsync.await()
            }
        }
    }

    /**
     * Maps the body by Type: String passes through, JSONObject is parsed, and any other Type goes
     * to Gson. Parse errors propagate to the caller.
     */
    @Throws(Exception::class)
    fun getObject(type: Type, result: String): Any {
        return when (type) {
            String::class.java -> result
            JSONObject::class.java -> JSONObject(result)
            else -> GsonUtils.getGsson().fromJson(result, type)
        }
    }

}
