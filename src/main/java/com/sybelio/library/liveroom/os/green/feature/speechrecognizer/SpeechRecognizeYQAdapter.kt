/*
 * Adapts the shared RecordEnginSupport engine to ISpeechRecognize. Construction registers callBack
 * with the engine, and startRecognize passes a freshly built OralRecordBean. Engine events are
 * mapped onto the registered lambdas, with errors and cancellation both reported through fail.
 * release unregisters the same callBack instance that init registered.
 */
package com.sybelio.library.liveroom.os.green.feature.speechrecognizer

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.record.RecordEnginSupport
import com.sybelio.library.recordengine.IEngineCallBack
import com.sybelio.library.recordengine.OralRecordBean
import com.sybelio.library.recordengine.constant.AudioRecordStatus

class SpeechRecognizeYQAdapter : ISpeechRecognize() {

    override fun registerCallback(success: (String) -> Unit, fail: () -> Unit, start: () -> Unit) {
        this.success = success
        this.fail = fail
        this.start = start
    }

    /**
     * Record start maps to start and record stop delivers the result. Error and cancel both call
     * fail, while volume and playback-stop events only log or are ignored.
     */
    private val callBack = object : IEngineCallBack {
        override fun onCallBackAudioVolum(p0: Int) {
        }

        override fun onCallBackRecordError(
            p0: String?,
            p1: AudioRecordStatus?,
            p2: Int
        ) {
            fail?.invoke()
            LiveLog.e(
                "debugVoiceYQ",
                "Speech recognize callback onError:(" + p2 + ") " + p0
            )
        }

        override fun onCallBackRecordCancel() {
            LiveLog.d("debugVoiceYQ", "onCancel")
            fail?.invoke()
        }

        override fun onCallBackRecordStart(p0: String?) {
            LiveLog.d("debugVoiceYQ", "onStart: $p0")
            start?.invoke()
        }

        // The recognized text is the third string argument. p0 and p1 are only logged.
        override fun onCallBackRecordStop(
            p0: String?,
            p1: String?,
            p2: String?,
            p3: AudioRecordStatus?
        ) {
            LiveLog.d("debugVoiceYQ", "onStop: $p0|$p1|$p2")
            // the result is handed on as delivered, null included
            @Suppress("UNCHECKED_CAST")
            (success as ((String?) -> Unit)?)?.invoke(p2)
        }

        override fun onCallBackPalyRecordStop(p0: String?) {
            LiveLog.d("debugVoiceYQ", "onPalyStop: $p0")
        }
    }

    /**
     * callBack is declared above this block, so it is non-null when init() registers it with the
     * engine.
     */
    init {
        init()
    }

    private fun init() {
        RecordEnginSupport.default.init(callBack)
    }

    /**
     * A new bean with the same constant settings is built on every start, so every session uses
     * the same model, engine and sentence category.
     */
    private fun buildParam(): OralRecordBean {
        val param = OralRecordBean()
        param.model = "E"
        param.voiceCoefficient = "1.5"
        param.voiceEngine = "yiqi_to_chn_asr"
        param.voiceCategoryType = "sentence"
        param.voiceText = "whatever"
        return param
    }

    override fun stopRecognize() {
        RecordEnginSupport.default.onClickRecordStop()
    }

    override fun cancelRecognize() {
        RecordEnginSupport.default.onCancel()
    }

    override fun startRecognize() {
        RecordEnginSupport.default.onClickRecordStart(buildParam())
    }

    override fun release() {
        RecordEnginSupport.default.release(callBack)
    }

}
