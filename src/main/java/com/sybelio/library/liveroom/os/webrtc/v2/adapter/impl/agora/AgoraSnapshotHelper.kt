/*
 * Turns one locally captured video frame into a bitmap when a snapshot is requested.
 * AgoraSnapshotHelper receives local frames as an RtcDataObserver and passes them to its nested
 * CaptureImageObserver only while that observer's needCapture flag is set. snapshot() sets the
 * flag through snapshotRequest. The next frame that passes validateCapture clears the flag, is
 * converted from I420 by YUVUtils and goes to RtcCapture's addBitmap. Throwables at either level
 * are printed and swallowed, so a bad frame never escapes the frame callback.
 */
package com.sybelio.library.liveroom.os.webrtc.v2.adapter.impl.agora

import android.content.Context

import com.sybelio.library.liveroom.os.webrtc.RtcLog
import com.sybelio.library.liveroom.os.webrtc.agora.YUVUtils
import com.sybelio.library.liveroom.os.webrtc.base.RtcCapture
import com.sybelio.library.liveroom.os.webrtc.v2.IRtcSnapshotListener
import com.sybelio.library.liveroom.os.webrtc.v2.RtcDataObserver

/**
 * 处理截图事件，同时把数据传送回去
 *
 */
class AgoraSnapshotHelper : RtcDataObserver {
    private var captureImageObserver: CaptureImageObserver? = CaptureImageObserver()
    override fun onLocalVideoFrame(
        data: ByteArray?,
        frameType: Int,
        width: Int,
        height: Int,
        bufferLength: Int,
        yStride: Int,
        uStride: Int,
        vStride: Int,
        rotation: Int,
    ) {
        // While no snapshot is pending, frames skip the call and its try block entirely.
        if (captureImageObserver != null) {
            if (captureImageObserver!!.needCapture) {
                try {
                    // The incoming bufferLength is replaced by the array's real size, or 0 for a
                    // null array, before it reaches the conversion.
                    captureImageObserver!!.onLocalVideoFrame(
                        data,
                        frameType,
                        width,
                        height,
                        data?.size ?: 0,
                        yStride,
                        uStride,
                        vStride,
                        rotation,
                    )
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }
            }
        }
    }

    /**
     * Arms the nested observer, so the next valid local frame is captured for this listener within
     * the given timeout handling of RtcCapture.
     */
    fun snapshot(timeout: Long, uid: String, listener: IRtcSnapshotListener?) {
        captureImageObserver?.snapshotRequest(timeout, listener)
    }

    /**
     * Forwards teardown to the nested observer's RtcCapture cleanup, and the observer reference
     * itself is kept.
     */
    fun onDestroy() {
        captureImageObserver?.onDestroy()
    }

    class CaptureImageObserver : RtcCapture(), RtcDataObserver  {
        protected var context: Context? = null
        /**
         * Raised by snapshotRequest and lowered once a frame is accepted, so at most one frame is
         * converted per request.
         */
        var needCapture = false
        override fun snapshotRequest(timeout: Long, listener: IRtcSnapshotListener?) {
            // The base request is stored before the flag goes up, so any frame that sees the flag
            // finds the request already recorded.
            super.snapshotRequest(timeout, listener)
            needCapture = true
        }

        override fun onLocalVideoFrame(
            data: ByteArray?,
            frameType: Int,
            width: Int,
            height: Int,
            bufferLength: Int,
            yStride: Int,
            uStride: Int,
            vStride: Int,
            rotation: Int,
        ) {
            try {
                // 对截图请求进行处理
                if (validateCapture()) {
                    // Cleared before conversion, so a conversion that throws still ends this
                    // request instead of being retried on later frames.
                    needCapture = false
                    RtcLog.d(
                        String.format(
                            "onCaptureVideoFrame  width %d height %d bufferLength %d",
                            width,
                            height,
                            bufferLength,
                        ),
                    )
                    // The conversion receives the rotation and all three plane strides along with
                    // the corrected buffer length.
                    val bitmap = YUVUtils.i420ToBitmap(
                        width,
                        height,
                        rotation,
                        bufferLength,
                        data,
                        yStride,
                        uStride,
                        vStride,
                    )

                    addBitmap(bitmap)
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
    }

}
