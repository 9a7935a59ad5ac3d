/*
 * Records microphone audio as AMR-NB to a file. While recording, it polls the recorder's peak
 * amplitude every 100 ms on a Handler to tell a listener whether the user is speaking. startRecord
 * configures and starts the MediaRecorder and begins polling. stopRecord stops and releases the
 * recorder, which also ends polling because the next tick finds no recorder. The no-argument
 * constructor leaves the output at /dev/null.
 */
package com.sybelio.library.liveroom.common.utils.system

import android.media.MediaRecorder
import android.os.Handler

import com.sybelio.library.liveroom.common.utils.log.LiveLog

import java.io.File

class AudioRecoderUtils {

    companion object {
        // 最大录音时长
        const val MAX_LENGTH = 1000 * 60 * 10
    }

    private val TAG = "MediaRecord"

    constructor(file: File) {
        filePath = file.absolutePath
    }

    constructor()

    private var mMediaRecorder: MediaRecorder? = null

    private var startTime: Long = 0

    private var endTime: Long = 0

    /**
     * Bound to the looper of the thread that constructs this object, so the polling ticks run on
     * that thread.
     */
    private val mHandler = Handler()
    private val mUpdateMicStatusTimer = Runnable { updateMicStatus() }

    private val BASE = 1
    private val SPACE = 100// 间隔取样时间

    private var filePath: String = "/dev/null"


    private var audioStatusUpdateListener: OnAudioStatusUpdateListener? = null

    /**
     * Converts peak amplitude to decibels as 20·log10(amplitude/BASE). Amplitude 10000 gives 80
     * dB, which is above 70, so onUpdate fires. Amplitude 1000 gives 60 dB, and amplitude 0 or 1
     * skips the logarithm; both cases report onPuseVoice.
     */
    internal fun updateMicStatus() {
        if (mMediaRecorder != null) {
            var ratio: Double = mMediaRecorder!!.maxAmplitude.toDouble() / BASE
            var db: Double = 0.0// 分贝
            if (ratio > 1) {

                db = 20 * Math.log10(ratio)
                if (null != audioStatusUpdateListener) {

                    if (db > 70) {
                        LiveLog.d("microphone", " 分贝 : " + db)
                        audioStatusUpdateListener?.onUpdate()
                    } else {
                        audioStatusUpdateListener?.onPuseVoice()

                    }
                }
            } else {
                audioStatusUpdateListener?.onPuseVoice()

            }
            // Reschedules itself only while a recorder exists.
            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE.toLong())
        }
    }

    fun setOnAudioStatusUpdateListener(audioStatusUpdateListener: OnAudioStatusUpdateListener?) {
        this.audioStatusUpdateListener = audioStatusUpdateListener
    }

    /**
     * 开始录音 使用amr格式
     */
    fun startRecord() {
        if (null == mMediaRecorder) {
            mMediaRecorder = MediaRecorder()
        }
        mMediaRecorder?.setOnErrorListener(null)
        try {
            // The calls below follow MediaRecorder's state machine: source, format, encoder and
            // file must be set before prepare, and prepare must come before start.
            mMediaRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
            mMediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT)
            mMediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            mMediaRecorder?.setOutputFile(filePath)
            mMediaRecorder?.setMaxDuration(MAX_LENGTH)


            mMediaRecorder?.prepare()
            mMediaRecorder?.start()

            startTime = System.currentTimeMillis()
            updateMicStatus()
            LiveLog.i("ACTION_START", "startTime" + startTime)


        } catch (e: Throwable) {
            // A failure here is logged and the recorder is released, so stopRecord reports 0.
            LiveLog.i(TAG, "call startAmr(File mRecAudioFile) failed!" + e.message)
            mHandler.removeCallbacks(mUpdateMicStatusTimer)
            mMediaRecorder?.release()
            mMediaRecorder = null
        }
    }

    /**
     * 停止录音
     *
     * @return 录音时长
     */
    fun stopRecord(): Long {
        if (mMediaRecorder == null) {
            return 0L
        }

        endTime = System.currentTimeMillis()
        LiveLog.i("ACTION_END", "endTime" + endTime)

        try {
            mMediaRecorder?.setOnErrorListener(null);
            mMediaRecorder?.setOnInfoListener(null);
            mMediaRecorder?.setPreviewDisplay(null);
            // stop throws if nothing valid was recorded, so it is caught to let reset and release
            // still run.
            mMediaRecorder?.stop();
        } catch (e: Throwable) {
            //ignore
        }

        mHandler.removeCallbacks(mUpdateMicStatusTimer)
        mMediaRecorder?.reset();
        mMediaRecorder?.release();
        // Cleared so the next startRecord builds a fresh recorder and the pending polling tick
        // stops.
        mMediaRecorder = null;

        LiveLog.i("ACTION_LENGTH", "Time" + (endTime - startTime))
        return endTime - startTime
    }



    interface OnAudioStatusUpdateListener {
        /**
         * 录音中...
         */
        fun onUpdate()

        /**
         * 暂停录音
         */
        fun onPuseVoice()

    }
}
