/*
 * Resumes an HTTP download into a local file from the byte offset stored in the task info and
 * reports progress to a remote callback. run() starts a 500 ms timer, then calls download() on the
 * calling thread, which sends a Range request, checks the reply length against the known total and
 * writes the body into a RandomAccessFile at that offset. On each tick the timer thread computes
 * the speed and counts ticks with no new bytes; after too many it closes the shared streams so the
 * blocking read ends and download() retries or gives up. stopTag, retryTag and the two stream
 * fields are shared between these threads, and complete() clears each callback after calling it so
 * that a later complete() call does not notify it again.
 */
package com.sybenor.sybenor.download

import android.os.RemoteException
import com.sybelio.network.HttpManager
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class DownloadExecutor(
    var taskInfo: DownloadTaskInfo,
    private var callback: RemoteDownloadCallback? = null,
    private var innerCallback: ((success: Boolean, msg: String) -> Unit)? = null
) : Runnable {

    /**
     * Each read and write moves at most 8192 bytes.
     */
    private val BUFF_SIZE = 8 * 1024 //每次写入8k
    /**
     * Divided by TIMER_PERIOD this gives 10000 / 500 = 20, so a retry starts on the 21st tick in a
     * row without progress, about 10 s.
     */
    private val RETRY_TIME_OUT = 10_000
    private val RETRY_MAX_COUNT = 3
    /**
     * retryCount is never reset, so a whole task gets at most 3 stall retries, not 3 per request.
     */
    private var retryCount = 0
    /**
     * The timer thread sets this when it closes the streams for a retry, and download() reads it
     * once the write loop ends.
     */
    private var retryTag = false
    private var timer: Timer? = null
    /**
     * A value of -1 means there is no sample yet, so the first tick adopts the current length and
     * reports speed 0.
     */
    private var lastLength = -1L
    @Volatile
    private var stopTag = false
    private var downloadSpeed0Count = 0
    /**
     * These are kept so the timer thread can close them and break a read that is blocked.
     */
    private var inputStream: InputStream? = null
    private var randomStream: RandomAccessFile? = null

    override fun run() {
        startTimer()
        download()
    }

    fun download() {
        log("download() down:${taskInfo.downloadLength}, total:${taskInfo.totalLength}, path:${taskInfo.path} \n  url:${taskInfo.url}")
        // A blank url or path returns without calling complete(), so no callback hears of it.
        if (taskInfo.url.isNullOrBlank() || taskInfo.path.isNullOrBlank()) {
            return
        }
        var response: Response? = null
        //请求服务器
        try {
            val client = getHttpClient()
            val request = Request.Builder().url(taskInfo.url!!)
                .header("Range", "bytes=${taskInfo.downloadLength}-")
                .build()
            // Any exception here leaves response null, and the check below turns that into a
            // failed result.
            response = client.newCall(request).execute()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        //请求结果判断
        if (response == null || !response.isSuccessful) {
            closeResponse(response)
            complete(false, "request server fail: ${response?.message}")
            return
        }
        //连接正常
        val leftLength = getResponseContentLength(response)
        log("download() last:${taskInfo.downloadLength}, left:$leftLength")
        // Example: total 1000, already 400 bytes, but the server ignores Range and sends 1000, so
        // 1000 != 1400. Everything is reset, the file is deleted and the download restarts from 0.
        // When the total is 0 (unknown), this check is skipped.
        if (taskInfo.totalLength > 0 && taskInfo.totalLength != taskInfo.downloadLength + leftLength) {
            // 当前长度+剩余长度与总长度不一致，重新下载
            log("ERROR: download() \n loaded-total:${taskInfo.totalLength}, down:${taskInfo.downloadLength}, Content-Length:$leftLength")
            taskInfo.downloadLength = 0
            taskInfo.totalLength = 0
            File(taskInfo.path).delete()
            closeResponse(response)
            download()
            return
        }
        //下载文件
        taskInfo.totalLength = taskInfo.downloadLength + leftLength
        val beginDownloadLength = taskInfo.downloadLength
        val beginTime = System.currentTimeMillis()
        var errorMsg = "response.body().byteStream() is null"
        val success = try {
            val targetFile = File(taskInfo.path)
            targetFile.parentFile.mkdirs()
            writeFileContinue(targetFile, response.body?.byteStream())
        } catch (e: Throwable) {
            log("download and write file error: " + e.message)
            errorMsg = e.message ?: errorMsg
            false
        }
        //下载完成
        closeResponse(response)
        //日志记录
        val sumSec = (System.currentTimeMillis() - beginTime) / 1000
        // Integer division, so a transfer below 1 MB logs 0MB.
        val sumMB = ((taskInfo.downloadLength - beginDownloadLength) / 1024) / 1024
        log("download ${sumMB}MB, use ${sumSec}s success=$success stopTag=$stopTag")
        //是否异常结束或重试结束
        if (stopTag) {
            return
        }
        //是否重试下载
        if (retryTag && !success) {
            log("retry execute, id:${taskInfo.id} downloadLength:${taskInfo.downloadLength} \n url:${taskInfo.url}")
            retryTag = false
            downloadSpeed0Count = 0
            download()
            return
        }
        //下载结果回调
        complete(success, if (success) "success" else errorMsg)
    }

    /**
     * Runs on the timer thread after each tick has updated downloadSpeed0Count.
     */
    private fun checkDownloadState() {
        if (downloadSpeed0Count > (RETRY_TIME_OUT / TIMER_PERIOD)) {
            if (retryCount >= RETRY_MAX_COUNT) {
                log("checkDownloadState() over RETRY_MAX_COUNT, close id:${taskInfo.id} downloadLength:${taskInfo.downloadLength} \n url:${taskInfo.url}")
                stopTag = true
                closeStream(inputStream, randomStream)
                complete(false, "连接超时，重试次数用完")
                return
            }
            log("checkDownloadState() timeout to retry, close id:${taskInfo.id} downloadLength:${taskInfo.downloadLength} \n url:${taskInfo.url}")
            retryCount++
            retryTag = true
            closeStream(inputStream, randomStream)
        }
    }

    private fun getHttpClient(): OkHttpClient {
        val builder = HttpManager.getNotHttpsClient()
        builder.readTimeout(30, TimeUnit.SECONDS)
        builder.writeTimeout(30, TimeUnit.SECONDS)
        return builder.build()
    }

    private fun getResponseContentLength(response: Response): Long {
        // OkHttp returns -1 for an unknown length. Only null or 0 falls back to the header, and a
        // header that cannot be parsed ends as 0.
        var leftLength = response.body?.contentLength()
        if (leftLength == null || 0L == leftLength) {
            try {
                val lengthStr = response.header("Content-Length")
                leftLength = lengthStr?.toLong()
            } catch (e: Throwable) {
            }
        }
        leftLength = leftLength ?: 0
        log("getResponseContentLength() $leftLength")
        return leftLength
    }

    @Throws(IOException::class)
    private fun writeFileContinue(file: File, inputStream: InputStream?): Boolean {
        log("writeFile() ${file.path}")
        inputStream ?: return false
        // "rw" creates a missing file and keeps bytes already written, which makes the seek below
        // a resume.
        var randomAccessFile = RandomAccessFile(file, "rw")
        this.inputStream = inputStream
        randomStream = randomAccessFile
        try {
            if (taskInfo.downloadLength > 0) {
                randomAccessFile.seek(taskInfo.downloadLength)
            }
            val buff = ByteArray(BUFF_SIZE)
            var len = 0
            while (inputStream.read(buff).also { len = it } > 0) {
                randomAccessFile.write(buff, 0, len)
                taskInfo.downloadLength += len
                // A stop is noticed only after the current chunk has been written.
                if (stopTag) {
                    closeStream(randomAccessFile, inputStream)
                    return false
                }
            }
        } finally {
            closeStream(randomAccessFile, inputStream)
        }
        return true
    }

    /**
     * Synchronized because the timer thread, stop() and download() can all call it. On success it
     * first reports downloaded = total in KB, with speed 0.
     */
    @Synchronized
    private fun complete(success: Boolean, msg: String) {
        log("complete() success:$success - $msg")
        stopTimer()
        if (success) {
            callback?.downloading(taskInfo.totalLength / dividend, taskInfo.totalLength / dividend, 0)
        }
        callback?.onComplete(success, msg)
        callback = null
        innerCallback?.invoke(success, msg)
        innerCallback = null
    }

    @Throws(RemoteException::class)
    private fun invokeCallback() {
        if (lastLength < 0) {
            lastLength = taskInfo.downloadLength
        }
        taskInfo.speed = computeSpeed(taskInfo.downloadLength, lastLength)
        callback?.downloading(
            taskInfo.downloadLength / dividend, taskInfo.totalLength / dividend, taskInfo.speed
        )
        // This counts consecutive ticks that added no bytes. Any progress resets it to 0.
        if (lastLength == taskInfo.downloadLength) {
            downloadSpeed0Count++
        } else {
            downloadSpeed0Count = 0
        }
        lastLength = taskInfo.downloadLength
        checkDownloadState()
    }

    //(字节 / 1024) / 0.5s
    //(字节 / 1024) / (1 / 2)s
    //(字节 / 1024) * 2
    private fun startTimer() {
        log("startTimer()")
        try {
            timer = Timer()
            // The first run is after 500 ms and then every 500 ms. Errors are caught inside the
            // task so that one failed callback does not end the timer.
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    try {
                        invokeCallback()
                    } catch (e: Throwable) {
                        log("callback error: " + e.message)
                    }
                }
            }, TIMER_PERIOD, TIMER_PERIOD)
        } catch (e: Throwable) {
            log("startTimer() error:" + e.message)
            stopTag = true
            complete(false, "startTimer() error:" + e.message)
        }
    }

    private fun stopTimer() {
        log("stopTimer()")
        try {
            timer?.cancel()
            timer = null
        } catch (e: Throwable) {
            log("stopTimer() error:" + e.message)
            timer = null
        }
    }

    private fun closeResponse(response: Response?) {
        log("closeResponse()")
        try {
            response?.body?.close()
        } catch (e: Throwable) {
            log("closeResponse() error:" + e.message)
        }
    }

    /**
     * An exception stops the closing of the rest, but the finally block always clears both fields,
     * whichever closeables were passed.
     */
    private fun closeStream(vararg c: Closeable?) {
        try {
            c.forEach {
                it?.close()
            }
        } catch (e: Throwable) {
            log("crash when close Stream")
        } finally {
            inputStream = null
            randomStream = null
        }
    }

    /**
     * Setting stopTag before complete() keeps download() from sending a second result. The
     * returned length lets the caller store the offset for a later resume.
     */
    fun stop(): Long {
        log("stop()")
        stopTag = true
        complete(false, ACTIVE_STOP)
        return taskInfo.downloadLength // 当前下载的长度
    }

    private fun log(s: String) {}

    companion object {
        const val ACTIVE_STOP = "active_stop"
        const val TIMER_PERIOD = 500L
        const val dividend = 1024L
        /**
         * Example: 1,048,576 bytes in one 500 ms tick gives 1024 KB × 2 = 2048 KB/s. Fewer than
         * 1024 bytes per tick gives 0.
         */
        fun computeSpeed(downloadLength: Long, lastLength: Long): Long {
            val cost = downloadLength - lastLength
            return cost / dividend * 2//下载速度，KB/s
        }
    }

}
