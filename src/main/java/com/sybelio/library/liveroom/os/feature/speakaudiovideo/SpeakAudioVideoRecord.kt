/*
 * Wraps an AudioRecordSimple engine and forwards its results to a single
 * SpeakAudioVideoRecordDataCallBack. init must run first: it stores the listener and builds the
 * engine with this object as its engine, extra and data callbacks, plus the VAD callback.
 * startRecord and stopRecord drive the engine, and the engine's finish, error and VAD events are
 * logged and passed on. releaseRecordEngine drops the listener before tearing the engine down, so
 * later engine events are only logged.
 */
package com.sybelio.library.liveroom.os.feature.speakaudiovideo

import android.app.Activity
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.support.audio.AudioRecordSimple
import com.sybelio.library.liveroom.os.support.audio.IRecordDataCallBack
import com.sybelio.library.liveroom.os.support.audio.IRecordVadCallBack
import com.sybelio.library.liveroom.os.utils.FileLogTestUtil
import com.sybelio.library.recordengine.IEngineCallBack
import com.sybelio.library.recordengine.IEngineExtraCallBack
import com.sybelio.library.recordengine.OralRecordBean
import com.sybelio.library.recordengine.constant.AudioRecordStatus

/**
 * 封装AudioRecordSimple录音，并将录音结果回调给SpeakAudioVideoRecordDataCallBack
 */
class SpeakAudioVideoRecord : IEngineCallBack, IEngineExtraCallBack, IRecordDataCallBack,
    IRecordVadCallBack {

    private val TAG: String = "NewSpeakTogether"

    /**
     * Null until init; every call on it is a safe call, so start, stop and release do nothing
     * before init.
     */
    private var mRecordEngine: AudioRecordSimple? = null
    /**
     * Latest volume the engine reported, starting at 20 until the first report.
     */
    private var mVolume: Int = 20
    private var callBack: SpeakAudioVideoRecordDataCallBack? = null

    fun init(context: Activity?, callBack: SpeakAudioVideoRecordDataCallBack) {
        this.callBack = callBack
        mRecordEngine = AudioRecordSimple(context, this, this, this)
        mRecordEngine?.setVadCallBack(this)
    }

    override fun onCallBackAudioVolum(value: Int) {
        mVolume = value
    }

    override fun onCallBackPalyRecordStop(errorCode: String?) {
        LiveLog.i(TAG, "onCallBackPalyRecordStop()->${errorCode}")
    }

    override fun onCallBackRecordCancel() {
        FileLogTestUtil.getInstance().writeLog("onCallBackRecordCancel()->");
        LiveLog.i(TAG, "onCallBackRecordCancel()->")
    }

    override fun onCallBackRecordEnd() {
        LiveLog.i(TAG, "onCallBackRecordEnd()->")

    }

    /**
     * A failed recording reaches the listener as unsuccessful, with empty strings for both paths,
     * so the listener gets onRecordFinish on both success and error.
     */
    override fun onCallBackRecordError(errorInfo: String?, status: AudioRecordStatus?, errorCode: Int) {
        LiveLog.i(TAG, "onCallBackRecordError()->${errorInfo}")
        callBack?.onRecordFinish(false, "", "")
    }

    override fun onCallBackRecordStart(param: String?) {
        LiveLog.i(TAG, "onCallBackRecordStart()->${param}")
    }

    override fun onCallBackRecordStop(
        localUrl: String?,
        url: String?,
        result: String?,
        status: AudioRecordStatus?
    ) {
        FileLogTestUtil.getInstance()
            .writeLog("onCallBackRecordStop()->${localUrl}" + "===url======" + url + "==result====" + result)
        LiveLog.i(TAG, "onCallBackRecordStop()->${localUrl}" + "===url======" + url + "==result====" + result)
        // Success passes the local path and the url straight through; either may be null.
        callBack?.onRecordFinish(true, localUrl, url)
    }

    override fun onVadBeforeNotSpeakTimeout(): Boolean {
        LiveLog.i(TAG, "onVadBeforeNotSpeakTimeout()")
        // With no listener attached, for example after releaseRecordEngine, the answer is false.
        return callBack?.onVadBeforeNotSpeakTimeout() ?: false
    }

    override fun onVadFirstData() {
        LiveLog.i(TAG, "onVadFirstData()")
        callBack?.onVadFirstData()
    }

    override fun onVadStop(speakCount: Int) {
        LiveLog.i(TAG, "onVadStop():${speakCount}")
        callBack?.onVadStop(speakCount)
    }

    override fun pcmCallBack(buffer: ByteArray?, offset: Int, len: Int) {
    }

    /**
     * 释放录音引擎
     */
    fun releaseRecordEngine() {
        LiveLog.i(TAG, "releaseRecordEngine()->");
        // Cleared before the engine is stopped, so events arriving during teardown are not
        // forwarded to the old listener.
        callBack = null
        mRecordEngine?.let {
            it.setRecordCallBack(null)
            it.setVadCallBack(null)
            it.setRealTimeResultCallBack(null)
            it.onClickRecordStop()
            it.onClickRecordRelease()
            it.releaseEngine()
        }
    }

    fun startRecord(first: Boolean) {
        LiveLog.i(TAG, "startRecord()");
        try {
            // A new default OralRecordBean is built for each start, and any exception from the
            // engine is caught and printed, so a failed start never throws to the caller.
            val recordBean = OralRecordBean()
            mRecordEngine?.onClickRecordStart(recordBean)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun stopRecord(fromUser: Boolean) {
        LiveLog.i(TAG, "stopRecord()");
        mRecordEngine?.onClickRecordStop()
    }

}
