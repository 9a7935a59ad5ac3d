/*
 * Adapts a recorder-backed recognizer from NlsClientManager to ISpeechRecognize. The constructor
 * creates the recognizer with the token and app key from LiveCourseGlobalConfig.LIVE_INFO. It also
 * turns on inverse text normalization, punctuation and intermediate results. Engine callbacks map
 * completed text to success, start to start, and task failure to fail; other events are ignored.
 */
package com.sybelio.library.liveroom.os.small.feature.speechrecognizer

import com.alibaba.idst.util.SpeechRecognizerWithRecorder
import com.alibaba.idst.util.SpeechRecognizerWithRecorderCallback
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.utils.NlsClientManager

class SpeechRecognizeALiAdapter : ISpeechRecognize() {

    private var aliRecognizer: SpeechRecognizerWithRecorder? = null

    private val callback = object : SpeechRecognizerWithRecorderCallback {
        override fun onVoiceData(p0: ByteArray?, p1: Int) {
        }

        override fun onVoiceVolume(p0: Int) {
        }

        override fun onChannelClosed(p0: String?, p1: Int) {
        }

        // Only the final text reaches success, because onRecognizedResultChanged discards
        // intermediate results.
        override fun onRecognizedCompleted(p0: String?, p1: Int) {
            success?.invoke(p0)
        }

        override fun onRecognizedResultChanged(p0: String?, p1: Int) {
        }

        override fun onRecognizedStarted(p0: String?, p1: Int) {
            start?.invoke()
        }

        override fun onTaskFailed(p0: String?, p1: Int) {
            fail?.invoke()
        }

    }

    init {
        init()
    }

    private fun init() {
        // If getNlsInstance returns null, aliRecognizer stays null and every later call in this
        // adapter does nothing.
        aliRecognizer = NlsClientManager.nlsInstance?.createRecognizerWithRecorder(callback)
        // Once a recognizer exists, aliVoiceTokenRes.token must be non-null or the !! throws
        // during construction; with a null recognizer the safe call skips evaluating the argument.
        aliRecognizer?.setToken(LiveCourseGlobalConfig.LIVE_INFO.aliVoiceTokenRes.token!!.id)
        aliRecognizer?.setAppkey(LiveCourseGlobalConfig.LIVE_INFO.aliVoiceTokenRes.app_key)
        aliRecognizer?.enableInverseTextNormalization(true)
        aliRecognizer?.enablePunctuationPrediction(true)
        aliRecognizer?.enableIntermediateResult(true)
    }

    override fun startRecognize() {
        aliRecognizer?.start()
    }

    override fun stopRecognize() {
        aliRecognizer?.stop()
    }

    override fun cancelRecognize() {
        aliRecognizer?.stop()
    }

    override fun registerCallback(
        success: (String?) -> Unit, fail: () -> Unit, start: () -> Unit
    ) {
        this.success = success
        this.fail = fail
        this.start = start
    }

    /**
     * Shuts down the client through NlsClientManager; init runs only from the constructor.
     */
    override fun release() {
        NlsClientManager.destoryNls()
    }

}
