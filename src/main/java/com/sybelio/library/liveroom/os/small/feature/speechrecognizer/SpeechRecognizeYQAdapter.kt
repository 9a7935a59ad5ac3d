/*
 * Adapts the shared RecordEnginSupport engine to ISpeechRecognize. The constructor registers
 * callBack with RecordEnginSupport.getDefault(), and release unregisters that same object.
 * startRecognize sends a fresh OralRecordBean, and stop and cancel forward to the engine. Engine
 * callbacks map record start to start, record stop to success with its result, and errors or
 * cancellation to fail.
 */
package com.sybelio.library.liveroom.os.small.feature.speechrecognizer

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.record.RecordEnginSupport
import com.sybelio.library.recordengine.IEngineCallBack
import com.sybelio.library.recordengine.OralRecordBean
import com.sybelio.library.recordengine.constant.AudioRecordStatus

class SpeechRecognizeYQAdapter : ISpeechRecognize() {

    private val callBack = object : IEngineCallBack {
        override fun onCallBackRecordStart(p0: String?) {
            LiveLog.d("debugVoiceYQ", "onStart: $p0")
            start?.invoke()
        }

        // Errors and cancellation both report fail, so callers cannot tell them apart.
        override fun onCallBackRecordError(str: String?, p1: AudioRecordStatus?, code: Int) {
            fail?.invoke()
            LiveLog.e("debugVoiceYQ", "Speech recognize callback onError:($code) $str")
        }

        override fun onCallBackRecordStop(
            p0: String?, p1: String?, result: String?, status: AudioRecordStatus?
        ) {
            LiveLog.d("debugVoiceYQ", "onStop: $p0|$p1|$result")
            // result is the recognized text handed to success; p0 and p1 are only logged.
            success?.invoke(result)
        }

        override fun onCallBackPalyRecordStop(message: String?) {
            LiveLog.d("debugVoiceYQ", "onPalyStop: $message")
        }

        override fun onCallBackRecordCancel() {
            LiveLog.d("debugVoiceYQ", "onCancel")
            fail?.invoke()
        }

        override fun onCallBackAudioVolum(p0: Int) {
        }

    }

    init {
        init()
    }

    /**
     * Builds a new bean for each start, with fixed model, coefficient, engine, category and text
     * settings.
     */
    private fun buildParam(): OralRecordBean {
        val param = OralRecordBean()
        param.model = "E"
        param.voiceCoefficient = "1.5"//录音评测系数
        param.voiceEngine = "yiqi_to_chn_asr"
        param.voiceCategoryType = "sentence"
        param.voiceText = "whatever"
        return param
    }

    private fun init() {
        RecordEnginSupport.default.init(callBack)
    }

    override fun release() {
        // Hands back to the shared engine the same callBack instance that init registered.
        RecordEnginSupport.default.release(callBack)
    }

    override fun startRecognize() {
        RecordEnginSupport.default.onClickRecordStart(buildParam())
    }

    override fun stopRecognize() {
        RecordEnginSupport.default.onClickRecordStop()
    }

    override fun cancelRecognize() {
        RecordEnginSupport.default.onCancel()
    }

    override fun registerCallback(
        success: (String?) -> Unit, fail: () -> Unit, start: () -> Unit
    ) {
        this.success = success
        this.fail = fail
        this.start = start
    }


}
