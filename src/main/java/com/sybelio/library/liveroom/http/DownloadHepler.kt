/*
 * Downloads a URL into a file with OkHttp and reports the outcome through OnDownloadCallback on
 * one dedicated HandlerThread. download enqueues the call and also posts a delayed HTTP_TIMEOUT
 * message; the OkHttp callbacks post HTTP_SUCCESS or HTTP_FAIL. All three messages carry the same
 * HttpCallData. The handler clears that object's callback before dispatching, so only the first
 * message to arrive reports, and later ones find no callback. Bytes stream into a ".tmp" file
 * beside the target, which is renamed on completion.
 */
package com.sybelio.library.liveroom.http

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message

import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig
import com.sybelio.library.liveroom.http.call.HttpException
import com.sybelio.library.liveroom.log.LiveRoomLog
import com.sybelio.network.HttpManager
import com.sybelio.utils.IOUtils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * 直播间文件下载管理器
 */
class DownloadHepler {

    /**
     * These values are the Message.what codes that the handler switches on.
     */
    companion object {

        const val HTTP_TIMEOUT = 10001
        const val HTTP_SUCCESS = 10002
        const val HTTP_FAIL = 10003

        /**
         * Each instance starts its own HandlerThread, so sharing this lazily built, lock-guarded
         * instance keeps to one thread.
         */
        @JvmStatic
        val Default: DownloadHepler by lazy(LazyThreadSafetyMode.SYNCHRONIZED){ DownloadHepler() }
    }

    private var handler: Handler
    private var handlerThread = HandlerThread("==DownloadHepler==")

    /**
     * The thread must be started before its looper is read, so start() has to come before the
     * handler is built.
     */
    init {
        handlerThread.start()
        handler = DownloadHeplerHandler(handlerThread.looper)
    }

    /**
     * It runs on handlerThread, so every callback invocation made from here happens on that
     * thread, not on the caller's or OkHttp's.
     */
    class DownloadHeplerHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message?) {
            try{
                val data = msg?.obj as? HttpCallData
                val callback = data?.callback
                // Taking the callback out and nulling it makes each HttpCallData report once. When
                // a timeout has already reported, the HTTP_FAIL that follows the cancel finds a
                // null callback and stays silent.
                data?.callback = null

                when(msg?.what){
                    HTTP_TIMEOUT -> {
                        try {
                            data?.also {
                                it.call?.also {
                                    // A call that is not executed yet or is already cancelled is
                                    // left alone. The callback then gets data.throwable, which is
                                    // the "timeout" HttpException preset in download unless an
                                    // OkHttp callback has already replaced it.
                                    if (true == it.isExecuted() && !it.isCanceled()){
                                        it.cancel()
                                    }
                                }
                            }
                        } catch (throwable : Throwable){
                            throwable.printStackTrace()
                        }
                        if (null != callback){
                            if (LiveRoomLog.isEnableLog()){
                                LiveRoomLog.d("DownloadHepler","HTTP_TIMEOUT==${data?.call?.request()?.url?.toString()}")
                            }
                            callback.onDownloadFailed(data?.throwable,data?.originUrl,data?.token)
                        }
                    }
                    HTTP_SUCCESS -> {
                        // Handler.removeMessages(what, obj) matches the object by reference, so
                        // only this download's pending timeout is dropped.
                        removeMessages(HTTP_TIMEOUT,data)
                        if (null != callback){
                            if (LiveRoomLog.isEnableLog()){
                                LiveRoomLog.d("DownloadHepler","HTTP_SUCCESS==${data?.call?.request()?.url?.toString()}")
                            }
                            callback.onDownloadSuccess(data?.savePath,data?.originUrl,data?.token)
                        }
                    }
                    HTTP_FAIL -> {
                        removeMessages(HTTP_TIMEOUT,data)
                        if (null != callback){
                            if (LiveRoomLog.isEnableLog()){
                                LiveRoomLog.d("DownloadHepler","HTTP_FAIL==${data?.call?.request()?.url?.toString()}")
                            }
                            callback.onDownloadFailed(data?.throwable,data?.originUrl,data?.token)
                        }
                    }
                }
            }catch (throwable: Throwable){
                throwable.printStackTrace()
            }
        }
    }

    /**
     * token and originUrl are passed back unchanged so the caller can tell concurrent downloads
     * apart.
     */
    interface OnDownloadCallback{
        fun onDownloadSuccess(savePath: String?, originUrl: String?, token : String?)
        fun onDownloadFailed(throwable: Throwable?, originUrl: String?, token : String?)
    }

    /**
     * One instance per download, shared by the caller thread, the OkHttp thread (which writes
     * throwable) and the handler thread (which reads and clears callback).
     */
    class HttpCallData {
        var originUrl: String? = null
        var savePath: String? = null
        var token : String? = null
        var call: Call? = null
        var callback: OnDownloadCallback? = null
        var throwable: Throwable? = null
    }


    /**
     * Deletes every file under path and recursively removes subdirectories, but leaves path itself
     * in place. It returns true only if at least one subdirectory was found, and false for a
     * missing path or a plain file.
     */
    private fun delAllFile(path: String): Boolean {
        var foundSubdirectory = false
        val file = File(path)
        if (!file.exists()) {
            return foundSubdirectory
        }
        if (!file.isDirectory) {
            return foundSubdirectory
        }
        val tempList = file.list()
        var temp: File? = null
        for (i in tempList.indices) {
            temp = if (path.endsWith(File.separator)) {
                File(path + tempList[i])
            } else {
                File(path + File.separator + tempList[i])
            }
            if (temp.isFile) {
                temp.delete()
            }
            if (temp.isDirectory) {
                delAllFile(path + "/" + tempList[i])//先删除文件夹里面的文件
                delFolder(path + "/" + tempList[i])//再删除空文件夹
                foundSubdirectory = true
            }
        }
        return foundSubdirectory
    }

    /**
     * Empties the folder, then deletes it. Any exception is printed and swallowed.
     */
    private fun delFolder(folderPath: String) {
        try {
            delAllFile(folderPath) //删除完里面所有内容
            val myFilePath = File(folderPath)
            myFilePath.delete() //删除空文件夹
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Takes the non-HTTPS client only while https support is off (as OkHttpClientContainer does);
     * otherwise, or if that HttpManager method throws, getHttpClient() and then initClient().
     */
    private fun getOkHttpBuilder() : OkHttpClient.Builder?{

        var okHttpBuilder : OkHttpClient.Builder? = try {
            // The non-HTTPS builder is chosen only while HTTPS support is disabled. Otherwise this
            // yields null, and the chain at the return line supplies the builder.
            if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isDisableHttpsSupport) HttpManager.getNotHttpsClient()?: HttpManager.initClient(null,false) else null
        }catch (t: Throwable){
            // The stack trace is printed only when RequestHelper reports the method as present;
            // otherwise just a warning is logged.
            if (RequestHelper.checkHttpManagerNotHttpsMethod()){
                t.printStackTrace()
            }else{
                if (LiveRoomLog.isEnableLog()){
                    LiveRoomLog.d("DownloadHepler","WARNING==未找到 HttpManager.getNotHttpsClient() 方法！！！")
                }
            }
            null
        }

        return okHttpBuilder?:HttpManager.getHttpClient()?:HttpManager.initClient()

    }

    /**
     * Creates any missing parent directories of savePath, ignoring the mkdirs result, and returns
     * the absolute path.
     */
    @Throws(IOException::class)
    private fun isExistDir(savePath: String): String {
        val downloadFile: File = File(savePath)
        if (!downloadFile.parentFile.exists()) {
            downloadFile.parentFile.mkdirs()
        }
        return downloadFile.absolutePath
    }

    /**
     * timeout is in milliseconds. It is measured from enqueue and covers the whole transfer, not
     * just connecting.
     */
    fun download(
        url : String,
        _savePath : String,
        token : String?,
        callback: OnDownloadCallback?,
        timeout : Long = 30000
    ){

        val requestBuilder = Request.Builder().url(url)
        // A new client is built from the builder for every download.
        val call = getOkHttpBuilder()?.build()?.newCall(requestBuilder.build())

        if(null == call){
            // This failure is reported synchronously on the caller's thread, not through the
            // handler.
            callback?.onDownloadFailed(Throwable(""),url,token)
            return
        }

        val httpCallData = HttpCallData().apply {
            this.originUrl = url
            this.token = token
            this.savePath = _savePath
            this.call = call
            this.callback = callback
            // The timeout error is preset so that HTTP_TIMEOUT has something to report. onFailure
            // and the catch block overwrite it before posting HTTP_FAIL.
            this.throwable = HttpException("-100","timeout")
        }

        if (LiveRoomLog.isEnableLog()){
            LiveRoomLog.d("DownloadHepler","HTTP_REQ==${url}")
        }
        // Both callbacks run on OkHttp's dispatcher threads and only post messages; the user
        // callback is never called from here.
        call.enqueue(object : okhttp3.Callback{
            override fun onFailure(call: Call, e: IOException) {
                httpCallData.throwable = HttpException("-100",e?.message?:"http error")
                handler.obtainMessage().apply {
                    what = HTTP_FAIL
                    obj = httpCallData
                    handler.sendMessage(this)
                }
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                var inputStream: InputStream? = null
                val buf = ByteArray(8192)
                var len = 0
                var fileOutputStream: FileOutputStream? = null
                // For example, a _savePath of "/a/b/x.pdf" writes to "/a/b/x.pdf.tmp" and creates
                // "/a/b" if needed.
                val cacheFile = isExistDir("${_savePath}.tmp")

                try {
                    // A non-2xx status becomes an IOException such as "http 404", which the catch
                    // turns into HTTP_FAIL.
                    if (!response.isSuccessful) {
                        response.close()
                        throw IOException("http ${response.code}")
                    }
                    val body = response.body!!
                    inputStream = body.byteStream()
                    // 写入的文件，
                    val file = File(cacheFile)
                    fileOutputStream = FileOutputStream(file)
                    len = 0
                    // The body is copied in 8192-byte chunks until read returns -1.
                    while (inputStream!!.read(buf).also { len = it } != -1) {
                        fileOutputStream!!.write(buf, 0, len)
                    }
                    fileOutputStream!!.flush()
                    IOUtils.closeStream(inputStream)
                    IOUtils.closeStream(fileOutputStream)
                    // The streams are closed before the rename and then nulled, so the finally
                    // block has nothing left to close.
                    inputStream = null
                    fileOutputStream = null
                    // If the rename fails, the ".tmp" file is left behind and the download is
                    // reported as failed.
                    if (!file.renameTo(File(_savePath))) {
                        throw IOException("rename failed: $cacheFile")
                    }

                    handler.obtainMessage().apply {
                        what = HTTP_SUCCESS
                        obj = httpCallData
                        handler.sendMessage(this)
                    }

                } catch (ex: Throwable) {
                    // Any throwable in the transfer, including the rename failure, ends up here
                    // and is reported as HTTP_FAIL.
                    httpCallData.throwable = HttpException("-100",ex?.message)
                    handler.obtainMessage().apply {
                        what = HTTP_FAIL
                        obj = httpCallData
                        handler.sendMessage(this)
                    }
                }finally {
                    IOUtils.closeStream(inputStream)
                    IOUtils.closeStream(fileOutputStream)
                }
            }

        })
        // The timeout is posted after enqueue. If a result is handled first, its removeMessages
        // drops this message. If this message still fires after a result, the callback is already
        // null, so it only tries to cancel.
        handler.obtainMessage().apply {
            what = HTTP_TIMEOUT
            obj = httpCallData
            handler.sendMessageDelayed(this,timeout)
        }

    }
}
