/*
 * Adapts the Alibaba recorder-backed recognizer to ISpeechRecognize. Construction creates and
 * configures the recognizer. The callback object relays start, completion and failure events to
 * the registered lambdas, and the control methods pass straight through to the recognizer.
 */
package com.sybelio.library.liveroom.os.green.feature.speechrecognizer

import com.alibaba.idst.util.SpeechRecognizerWithRecorder
import com.alibaba.idst.util.SpeechRecognizerWithRecorderCallback
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.utils.NlsClientManager

class SpeechRecognizeALiAdapter : ISpeechRecognize() {

    private var aliRecognizer: SpeechRecognizerWithRecorder? = null

    override fun registerCallback(success: (String) -> Unit, fail: () -> Unit, start: () -> Unit) {
        this.success = success
        this.fail = fail
        this.start = start
    }

    /**
     * Only start, completion and task failure are forwarded. Intermediate results, voice data,
     * volume and channel-close events are received and ignored.
     */
    private val callback = object : SpeechRecognizerWithRecorderCallback {
        override fun onRecognizedCompleted(p0: String?, p1: Int) {
            // the result is handed on as delivered, null included
            @Suppress("UNCHECKED_CAST")
            (success as ((String?) -> Unit)?)?.invoke(p0)
        }

        override fun onRecognizedStarted(p0: String?, p1: Int) {
            start?.invoke()
        }

        override fun onRecognizedResultChanged(p0: String?, p1: Int) {
        }

        override fun onVoiceData(p0: ByteArray?, p1: Int) {
        }

        override fun onTaskFailed(p0: String?, p1: Int) {
            fail?.invoke()
        }

        override fun onChannelClosed(p0: String?, p1: Int) {
        }

        override fun onVoiceVolume(p0: Int) {
        }
    }

    /**
     * Property initializers and init blocks run in declaration order, so callback is already set
     * when init() hands it to the SDK. If this block is placed above callback, null is passed
     * instead.
     */
    init {
        init()
    }

    private fun init() {
        // If getNlsInstance returns null, aliRecognizer stays null and every later call in this
        // class does nothing.
        aliRecognizer = NlsClientManager.nlsInstance?.createRecognizerWithRecorder(callback)
        aliRecognizer?.setToken(LiveCourseGlobalConfig.LIVE_INFO.aliVoiceTokenRes.token!!.id)
        aliRecognizer?.setAppkey(LiveCourseGlobalConfig.LIVE_INFO.aliVoiceTokenRes.app_key)
        aliRecognizer?.enableInverseTextNormalization(true)
        aliRecognizer?.enablePunctuationPrediction(true)
        aliRecognizer?.enableIntermediateResult(true)
    }

    override fun stopRecognize() {
        aliRecognizer?.stop()
    }

    override fun cancelRecognize() {
        aliRecognizer?.stop()
    }

    override fun startRecognize() {
        aliRecognizer?.start()
    }

    /**
     * Tears down through NlsClientManager.destoryNls and does not touch aliRecognizer itself.
     */
    override fun release() {
        NlsClientManager.destoryNls()
    }
}
