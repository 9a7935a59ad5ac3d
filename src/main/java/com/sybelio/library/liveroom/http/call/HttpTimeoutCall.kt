package com.sybelio.library.liveroom.http.call

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message

import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.log.LiveRoomLog
import com.sybelio.utils.GsonUtils

import java.io.IOException
import java.lang.reflect.Type

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.json.JSONObject

/**
 * @Description 带超时回调请求
 */
class HttpTimeoutCall {
    /**
     * Delivers results on the main thread; asyncHandler does the same on the dedicated background
     * thread.
     */
    private var handler: Handler
    private var handlerThread: HandlerThread
    private var asyncHandler: Handler

    companion object {
        /**
         * Message codes for HttpCallWithTimeoutHandler; every message of one request carries the
         * same HttpCallData as obj.
         */
        const val HTTP_TIMEOUT = 10001
        const val HTTP_SUCCESS = 10002
        const val HTTP_FAIL = 10003

        @JvmStatic
        val Default: HttpTimeoutCall by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            HttpTimeoutCall()
        }
    }

    init {
        handler = HttpCallWithTimeoutHandler(Looper.getMainLooper())
        handlerThread = HandlerThread("HttpTimeoutCall")
        // The thread must be started before its looper is read on the next line, because a
        // HandlerThread has no looper until it runs.
        handlerThread.start()
        asyncHandler = HttpCallWithTimeoutHandler(handlerThread.looper)
    }

    /**
     * @Description 搜索handler是主线程或者子线程
     * @param mainThread
     * @return Handler
     */
    private fun searchHandler(mainThread: Boolean): Handler {
        return if (mainThread) {
            handler
        } else {
            asyncHandler
        }
    }

    /**
     * @Description 处理并发起请求
     * @param call okhttp.call
     * @param callback
     * @param type
     * @param timeout 超时时间，毫秒单位
     * @param mainThread 是否在主线程回调
     */
    fun execute(call: Call?, callback: HttpCallback<*>?, type: Type, timeout: Long, mainThread: Boolean = true) {
        val httpCallData = HttpCallData().apply {
            this.call = call
            this.callback = callback
            // This preset error is what the HTTP_TIMEOUT branch reports; other paths replace it
            // before posting.
            e = HttpException("-100", "timeout")
        }
        val currentHandler = searchHandler(mainThread)
        // A null call fails at once through the chosen handler and returns before any timeout
        // message is queued.
        if (call == null) {
            httpCallData.e = HttpException("-100", "http null call")
            currentHandler.sendMessage(currentHandler.obtainMessage(HTTP_FAIL).apply {
                obj = httpCallData
            })
            return
        }
        if (LiveRoomLog.isEnableLog()) {
            LiveRoomLog.d("HttpCall", "HTTP_REQ==${call.request()?.url?.toString()}")
        }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                httpCallData.e = HttpException("-100", e?.message ?: "http error")
                currentHandler.sendMessage(currentHandler.obtainMessage(HTTP_FAIL).apply {
                    obj = httpCallData
                })
            }

            @Throws(IOException::class) override fun onResponse(call: Call, response: Response) {
                try {
                    // A canceled call posts nothing here. The HTTP_TIMEOUT branch cancels calls,
                    // and by then the one callback for this request has already been used.
                    if (!call.isCanceled()) {
                        if (response != null && response.isSuccessful) {
                            // A missing body becomes an empty string, which getObject passes
                            // through for String but which fails to parse as JSONObject and lands
                            // in the catch below.
                            val result = getObject(type, response.body?.string() ?: "")
                            httpCallData.t = result
                            currentHandler.sendMessage(currentHandler.obtainMessage(HTTP_SUCCESS).apply {
                                obj = httpCallData
                            })
                        } else {
                            httpCallData.e = HttpException("-100", "网络请求失败")
                            currentHandler.sendMessage(currentHandler.obtainMessage(HTTP_FAIL).apply {
                                obj = httpCallData
                            })
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    // Parse errors and any other throwable during response handling are reported
                    // as HTTP_FAIL rather than escaping the OkHttp callback.
                    httpCallData.e = HttpException("-100", e.message)
                    currentHandler.sendMessage(currentHandler.obtainMessage(HTTP_FAIL).apply {
                        obj = httpCallData
                    })
                } finally {
                    // Closes the body on every path, including the canceled and failed ones.
                    response.body?.close()
                }
            }
        })
        // 设置超时时长，超过30秒按30秒处理
        val delayMillis = if (timeout > 30_000L) 30_000L else timeout
        // The timeout is counted from after enqueue. For example, timeout 45000 is capped to 30000
        // ms, while 5000 stays 5000 ms.
        currentHandler.sendMessageDelayed(currentHandler.obtainMessage(HTTP_TIMEOUT).apply { obj = httpCallData }, delayMillis)
    }

    /**
     * @Description 转换成Object
     * @param type
     * @param result
     * @return Any
     */
    @Throws(Exception::class)
    fun getObject(type: Type, result: String): Any {
        // Starts as the raw text, so the String case needs no work.
        var value: Any = result
        when (type) {
            String::class.java -> {
                // 字符串直接返回
            }
            JSONObject::class.java -> {
                value = JSONObject(result)
            }
            else -> {
                // Any type other than String or JSONObject goes to Gson with the full Type, so
                // generic types such as lists keep their element type.
                value = GsonUtils.getGsson().fromJson<Any>(result, type)
            }
        }
        return value
    }

    /**
     * @Description 回调信息
     */
    class HttpCallData {
        var call: Call? = null
        var e: HttpException? = null
        /**
         * The parsed result from getObject, set only on success.
         */
        var t: Any? = null
        var callback: HttpCallback<*>? = null
    }

    /**
     * @Description 超时回调处理程序
     *
     * @param looper 需要处理的Looper
     */
    class HttpCallWithTimeoutHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message?) {
            try {
                // The callback is taken and then cleared on the first message handled for this
                // HttpCallData. Later messages for the same object, such as a late timeout or a
                // failure caused by the cancel below, find it null and call nothing, so each
                // request gets at most one callback.
                val data = msg?.obj as? HttpCallData
                val callback = (data?.callback as? HttpCallback<Any?>)
                data?.callback = null
                when (msg?.what) {
                    HTTP_TIMEOUT -> {
                        try {
                            // enqueue marks a call as executed, so this cancels only a request
                            // that was started and is still pending.
                            if (data != null && data.call?.isExecuted() ?: false && data.call?.isCanceled() == false) {
                                data.call?.cancel()
                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                        callback?.also {
                            if (LiveRoomLog.isEnableLog()) {
                                LiveRoomLog.d("HttpCall", "HTTP_TIMEOUT==${data?.call?.request()?.url?.toString()}")
                            }
                            it.onFailure(data?.e)
                        }
                    }
                    HTTP_SUCCESS -> {
                        // removeMessages matches obj by identity, so only this request's pending
                        // timeout is dropped.
                        removeMessages(HTTP_TIMEOUT, data)
                        callback?.also {
                            if (LiveRoomLog.isEnableLog()) {
                                LiveRoomLog.d("HttpCall", "HTTP_SUCCESS==${data?.call?.request()?.url?.toString()}")
                            }
                            it.onSuccess(data?.t)
                        }
                    }
                    HTTP_FAIL -> {
                        removeMessages(HTTP_TIMEOUT, data)
                        callback?.also {
                            if (LiveRoomLog.isEnableLog()) {
                                LiveRoomLog.d("HttpCall", "HTTP_FAIL==${data?.call?.request()?.url?.toString()} >>:${data?.e?.message}")
                                data?.e?.printStackTrace()
                            }
                            it.onFailure(data?.e)
                        }
                    }
                }
            } catch (e: Throwable) {
                // Exceptions thrown by callbacks are printed and swallowed, so a throwing callback
                // does not propagate out of handleMessage.
                e.printStackTrace()
            }
        }
    }
}
