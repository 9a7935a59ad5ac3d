/*
 * Collects one snapshot per request and reports it to an IRtcSnapshotListener through a handler.
 * snapshotRequest stores the listener, picks a fresh token and queues a timeout message. addBitmap
 * or addBitmapPath stores the frame and sends the same message at once. processCapture acts only
 * while the message's token matches and state is PROCESSING; it writes a bitmap to the RTC cache
 * dir if needed, calls back, and resets to FINISHED. finishCapture is a separate route that
 * reports a ready-made file path, and onDestroy drops all messages and empties the cache dir.
 */
package com.sybelio.library.liveroom.os.webrtc.base

import android.graphics.Bitmap
import android.os.Message

import com.sybelio.library.liveroom.common.utils.system.LiveRoomCacheUtil
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.webrtc.RtcLog
import com.sybelio.library.liveroom.os.webrtc.v2.IRtcSnapshotListener
import com.sybelio.library.liveroom.support.handler.AbstractThreadWeakReferenceHandler
import com.sybelio.utils.FileUtils

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * 实现rtc的截图功能，而且脱离rtc，减少rtc的变化导致的业务影响
 */
abstract class RtcCapture() {


    enum class SessionState {
        NONE,//空闲
        PROCESSING,
        CAPTURE,
        FINISHED,
        DESTORY

    }


    /**
     * 当前请求状态
     */
    var state: SessionState = SessionState.NONE

    /**
     * 是否截图超时
     */
    private var token: String = "-1"

    /**
     * 回调结果
     */
    var listener: IRtcSnapshotListener? = null

    /**
     * rtc的位图保持数据
     */
    var saveBitmap: Bitmap? = null

    /**
     * 保存的的计数器
     */
    var saveBitmapCount: Int = 0

    /**
     * rtc的位图保持数据
     */
    var saveBitmapPath: String? = null


    /**
     * rtc截图回调。
     */
    open fun snapshotRequest(timeout: Long, listener: IRtcSnapshotListener?) {
        // A new request is taken only when idle or finished; during PROCESSING or CAPTURE, or
        // after DESTORY, it is dropped without calling the new listener.
        if (!(this.state === SessionState.NONE || this.state === SessionState.FINISHED)) {
            return
        }
        // 如果失败获取上次的回调
        this.listener?.snapshotResult(false, "", null)
        //回调结果
        this.listener = listener

        this.saveBitmap = null

        this.state = SessionState.PROCESSING

        // The millisecond time serves as token; processCapture ignores messages carrying any other
        // value, so a timeout left from an earlier request cannot complete this one.
        this.token = System.currentTimeMillis().toString()

        RtcLog.d("snapshotRequest timeout:$timeout token:$token")


        // Clearing pending execute messages first keeps only one timeout queued per request.
        handler.removeMessages(RtcCapture.MSG_CAPTURE_EXECUTE)
        handler.sendMessageDelayed(token, RtcCapture.MSG_CAPTURE_EXECUTE, timeout)

    }


    fun addBitmap(bitmap: Bitmap?) {
        RtcLog.d("addBitmap !!!")

        saveBitmap = bitmap

        takeCapture()

    }

    fun addBitmapPath(bitmapPath: String?) {
        RtcLog.d("addBitmap !!!")

        saveBitmapPath = bitmapPath

        takeCapture()

    }


    fun takeCapture() {

        // Replaces the pending timeout with an immediate run; processCapture still checks token
        // and state, so a call outside a request changes nothing.
        handler.removeMessages(RtcCapture.MSG_CAPTURE_EXECUTE)
        handler.sendMessage(token, RtcCapture.MSG_CAPTURE_EXECUTE)

    }

    /**
     * 校验是否已经超时
     */
    fun validateCapture(): Boolean {
        // Example: PROCESSING with neither bitmap nor path gives true; once addBitmap has set
        // saveBitmap it gives false, as does any other state.
        if (this.state !== SessionState.PROCESSING) {
            return false
        }
        if (this.saveBitmap == null && this.saveBitmapPath == null) {
            return true
        }

        return false
    }

    open fun onDestroy() {

        // With DESTORY set, processCapture returns early even if a message is still handled.
        this.state = SessionState.DESTORY

        handler.removeCallbacksAndMessages()

        handler.onDestroy()

        cleaSavePath()
    }


    fun getSavePath(): String {
        val dir: String? = LiveRoomCacheUtil.getFileRootDir() + "/RTC"
        val dic = File(dir)
        if (!dic.exists()) {
            dic.mkdirs()
        }
        // Files are named by millisecond time, so two calls in the same millisecond yield the same
        // path.
        return "${dir}${File.separator}${System.currentTimeMillis()}.jpg"

    }


    /**
     * 清除存储
     */
    fun cleaSavePath() {
        try {
            var activity = LiveCourseGlobalConfig.activcity
            // Without an activity the directory is left untouched; any failure while cleaning is
            // swallowed.
            if (null == activity) {
                return
            }
            var dir: String? = LiveRoomCacheUtil.getFileRootDir() + "/RTC"
            var dic = File(dir)
            FileUtils.cleanDirectory(dic);
        } catch (throwable: Throwable) {

        }

    }


    /**
     * 执行截屏处理
     */
    private fun processCapture(tk: String) {

        if (!tk.equals(this.token)) {
            return
        }

        if (this.state !== SessionState.PROCESSING) {
            return
        }

        // Resetting the token before the work means a duplicate message for this request is
        // ignored.
        this.token = "-1"
        this.state = SessionState.CAPTURE

        try {
            RtcLog.d("processCapture token:$tk")

            //最后返回的数据
            var data: ByteArray? = null

            // A path given through addBitmapPath takes priority: no file is written and data stays
            // null.
            val isList = null == this.saveBitmapPath  && null != this.saveBitmap

            if (isList) {

                // Old files are purged on every tenth capture: counts 0, 10 and 20 trigger
                // cleaSavePath before the new file is written.
                if (this.saveBitmapCount % 10 == 0) {
                    cleaSavePath()
                }

                val savePath = getSavePath()
                this.saveBitmapPath = savePath

                //create a null file
                val file = File(savePath)
                if (!file.exists()) file.createNewFile()

                // The same bitmap is encoded twice, once to the file on disk and once to JPEG
                // bytes handed to the listener.
                FileOutputStream(file).use { fileStream ->
                    this.saveBitmap?.compress(Bitmap.CompressFormat.PNG, 100, fileStream)
                    fileStream.flush()
                }

                val byteArrayOutputStream = ByteArrayOutputStream()
                this.saveBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                data = byteArrayOutputStream.toByteArray()
                byteArrayOutputStream.flush()
                byteArrayOutputStream.close()

            }

            saveBitmapCount++

            this.listener?.snapshotResult(null != this.saveBitmapPath, this.saveBitmapPath ?: "", data)

        } catch (e: Throwable) {
            // Any failure while writing or encoding reports false with an empty path and null
            // data.
            e.printStackTrace()
            this.listener?.snapshotResult(false, "", null)
        }


        this.listener = null

        if (this.saveBitmap?.isRecycled == false && this.state !== SessionState.DESTORY) {
            this.saveBitmap?.recycle()
        }

        // Clearing frame and path before FINISHED makes validateCapture return true for the next
        // request until a new frame arrives.
        this.saveBitmap = null
        this.saveBitmapPath = null
        this.state = SessionState.FINISHED

    }




    private fun finishedCapture(filePath: String?) {

        // A null or empty path counts as failure; otherwise the path is reported without bytes.
        // This route checks neither state nor token.
        if (filePath == null || filePath.length == 0) {
            this.listener?.snapshotResult(false, "", null)
        } else {
            this.listener?.snapshotResult(true, filePath, null)
        }

        this.listener = null
        this.state = SessionState.FINISHED

    }


    /**
     * Each instance owns its handler; execute and finish messages reach processCapture or
     * finishedCapture through it.
     */
    val handler: RtcCaptureHandler = RtcCaptureHandler(this)

    class RtcCaptureHandler : AbstractThreadWeakReferenceHandler<RtcCapture> {

        constructor(t: RtcCapture?) : super(t, false)


        override fun handleMessage(msg: Message?, t: RtcCapture?) {

            val what = msg?.what

            when (what) {

                MSG_CAPTURE_EXECUTE -> {
                    // A non-String payload becomes an empty string, which never matches a live
                    // token.
                    val path = if (msg?.obj is String) msg?.obj as String else ""
                    t?.processCapture(path)
                }

                MSG_CAPTURE_FINISHED -> {
                    // Here an empty string turns into a failure result in finishedCapture.
                    val path = if (msg?.obj is String) msg?.obj as String else ""
                    t?.finishedCapture(path)

                }

                else -> {

                }
            }

        }

    }

    /**
     * 执行Capture
     */
    fun finishCapture(path: String) {

        // Only the latest pending finish message is kept.
        handler?.removeMessages(MSG_CAPTURE_FINISHED)
        handler?.sendMessage(path, MSG_CAPTURE_FINISHED)

    }


    companion object {

        /**
         * Message codes routed by RtcCaptureHandler: execute carries a token, finished carries a
         * file path.
         */
        const val MSG_CAPTURE_EXECUTE = 10001

        const val MSG_CAPTURE_FINISHED = 10002

    }


}
