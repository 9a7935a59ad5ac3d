/*
 * Downloads a URL with OkHttp and feeds the response body into a piped stream whose read end,
 * inputStream, a consumer reads while the download is still running. startLoading builds the pipe
 * and enqueues the request, and OkHttp's callback thread copies the body into the write end. Each
 * outcome goes through finished, which clears Callback and then reports a code to it, so only the
 * first outcome is delivered. stop cancels the call and, if nothing was reported yet, reports a
 * timeout. onDestory stops and closes the write end.
 */
package com.sybelio.library.liveroom.support.widget.webkit.loader.source

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.network.HttpManager
import java.io.IOException
import java.io.InputStream
import java.io.PipedInputStream
import java.io.PipedOutputStream
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response
import org.apache.commons.compress.utils.IOUtils

class WebViewRemoteSourceLoader(
    private var url: String?,
    private var callback: Callback?
) {
    /**
     * 请求对象
     */
    private var call: Call? = null

    /**
     * 本地流
     */
    var inputStream: PipedInputStream? = null

    private var outputStream: PipedOutputStream? = null

    /**
     * 读取中
     */
    @Volatile
    private var reading = false

    /**
     * Callback being null afterwards is what stop uses to tell that an outcome was already
     * delivered.
     */
    @Synchronized
    private fun finished(code: Int, msg: String?) {
        LiveLog.d(TAG, "===finished===")
        call = null
        val cb = callback
        callback = null
        cb?.onFinished(url, code, msg)
    }

    fun onDestory() {
        LiveLog.d(TAG, "===onDestory===")
        stop()
        callback = null
        IOUtils.closeQuietly(outputStream)
        inputStream = null
        outputStream = null
        call = null
    }

    fun startLoading() {
        LiveLog.d(TAG, "===startLoading===")
        // Repeat calls are ignored while a pipe exists, and onDestory clears it, so a later call
        // would build a new one.
        if (inputStream != null) {
            return
        }
        try {
            outputStream = PipedOutputStream()
            // The read end must be drained on a different thread than the writer, because a Java
            // pipe has a bounded buffer and a full buffer blocks the writer.
            inputStream = PipedInputStream(outputStream)
        } catch (e: Throwable) {
        }
        // Reuses the shared client builder, creating it on first use.
        var builder = HttpManager.getHttpClient()
        if (builder == null) {
            builder = HttpManager.initClient()
        }
        LiveLog.d(TAG, "startLoading:$url")
        val request: Request = Request.Builder()
            .url(url!!)
            .build()
        val call = builder?.build()?.newCall(request)
        this.call = call
        call?.enqueue(object : okhttp3.Callback {
            override fun onFailure(call: Call, e: IOException) {
                LiveLog.d(TAG, "onFailure:$url")
                IOUtils.closeQuietly(outputStream)
                finished(-100, e.message)
            }

            override fun onResponse(call: Call, response: Response) {
                LiveLog.d(TAG, "onResponse:$url code:${response.code}")
                // Any code other than 200, including other 2xx codes, is reported with the
                // server's message and nothing is written to the pipe.
                if (response.code != 200) {
                    response.body?.close()
                    IOUtils.closeQuietly(outputStream)
                    finished(response.code, response.message)
                } else {
                    try {
                        //读取数据
                        reading = true
                        val body = response.body
                        val inputStream: InputStream = body!!.byteStream()
                        val buff = ByteArray(1024 * 8)
                        while (true) {
                            val len = inputStream.read(buff)
                            if (len < 0) {
                                break
                            }
                            // Blocks while the pipe is full, so the copy advances only as fast as
                            // the consumer reads.
                            outputStream?.write(buff, 0, len)
                        }
                        outputStream?.flush()
                        IOUtils.closeQuietly(inputStream)
                        // Closing the write end lets the reader see end of stream once the
                        // buffered bytes are read.
                        IOUtils.closeQuietly(outputStream)
                        outputStream = null
                        finished(response.code, "successful")
                        LiveLog.d(TAG, "onResponse successful:$url")
                    } catch (e: Throwable) {
                        LiveLog.d(TAG, "onResponse read data error:$url")
                        response.body?.close()
                        IOUtils.closeQuietly(outputStream)
                        // Codes used: HTTP status on a response, -100 on network failure or stop,
                        // -500 when copying fails.
                        finished(-500, "local read data error!!!")
                    }
                }
            }
        })
    }

    fun stop() {
        LiveLog.d(TAG, "===stop===")
        val call = call
        if (call != null && true == call.isExecuted()) {
            this.call?.cancel()
        }
        // Still set only if finished has not run yet.
        if (callback != null) { //异常情况 ，一般状态是 finished的时候 callback=null
            if (reading) {
                LiveLog.d(TAG, "onResponse read data timeout:$url")
                finished(-100, "read data timeout")
            } else {
                LiveLog.d(TAG, "onResponse connect timeout:$url")
                finished(-100, "connect timeout")
            }
        }
    }

    interface Callback {
        /**
         * 回调
         */
        fun onFinished(url: String?, code: Int, msg: String?)
    }

    companion object {
        const val TAG = "WebviewRemoteLoader"
    }

    init {
        LiveLog.d(TAG, "===constructor:$url")
    }
}
