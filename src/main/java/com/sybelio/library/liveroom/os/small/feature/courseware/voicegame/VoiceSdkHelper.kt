/*
 * Drives the shared record engine for a voice game, reporting the recorded audio's voice URL or
 * errors back to the caller. init registers this helper's engine callback and a real-time text
 * callback and keeps the stop callback, so it must run before startRecognize for any result to
 * arrive. startRecognize picks offline or online parameters and starts recording; stopRecognize
 * either asks the engine to stop or returns an already known URL at once. The hasStart flag and
 * the voiceUrl field are shared between these calls and the engine callback object.
 */
package com.sybelio.library.liveroom.os.small.feature.courseware.voicegame

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.record.RecordEnginSupport
import com.sybelio.library.recordengine.IEngineCallBack
import com.sybelio.library.recordengine.OralRecordBean
import com.sybelio.library.recordengine.constant.AudioRecordStatus

import org.json.JSONObject

class VoiceSdkHelper {
    private val tag = "voiceGame-debugVoiceSdk-audio"

    var singleMode = false


    var graph: String = ""
    var words: String = ""

    /**
     * True from startRecognize until stopRecognize or cancelRecognize; while true, init and a
     * second start are ignored, and engine errors are only logged.
     */
    private var hasStart: Boolean = false
    private var stopCallback: ((String?, Boolean) -> Unit)? = null
    private var cancelCallback: (() -> Unit)? = null

    /**
     * Cleared at each start and filled from the engine's stop result; when already filled,
     * stopRecognize reports it without waiting for the engine.
     */
    private var voiceUrl: String = ""
    var volumeListener: ((Int) -> Unit)? = null

    /**
     * Offline mode: model "E", real-time offline result on and online real-time result off, with
     * voice activity detection disabled so recording lasts until stopped.
     */
    private fun buildOfflineParam(): OralRecordBean {
        LiveLog.d(tag, "buildOfflineParam() has graph: ${graph.isNotEmpty()}")
        return OralRecordBean().apply {
            model = "E"
            voiceCoefficient = "1.5"
            voiceEngine = "yq_self"
            voiceCategoryType = "sentence"
            voiceText = words

            offlineForGame=true
            realTimeOfflineResult = true
            realTimeResult = false
            useOffline = true

            vadEnable=false
        }
    }

    /**
     * Online mode: model "G" with realTimeResult on, so partial text reaches the readCallback
     * passed to init.
     */
    private fun buildOnlineParam(): OralRecordBean {
        LiveLog.d(tag, "buildOnlineParam() words:${words}")
        return OralRecordBean().apply {
            model = "G"
            voiceCoefficient = "1.5"
            voiceEngine = "yq_self"
            voiceCategoryType = "sentence"
            voiceText = words
            offlineForGame = false
            realTimeOfflineResult = false
            realTimeResult = true
            vadEnable=false
        }
    }

    private fun removeCallback() {
        RecordEnginSupport.default.release(callBack)
    }

    /**
     * The callback is stored only when recording has started; otherwise it is dropped and never
     * invoked. It fires once from onCallBackRecordCancel and is then cleared.
     */
    fun cancelRecognize(cancelCallback: (() -> Unit)? = null) {
        LiveLog.d(tag, "cancelRecognize() hasStart:$hasStart")
        if (hasStart) {
            this.cancelCallback = cancelCallback
            RecordEnginSupport.default.onCancel()
        }
        hasStart = false
    }

    fun init(readCallback: (String) -> Unit, stopCallback: (String?, Boolean) -> Unit) {
        LiveLog.d(tag, "init() $hasStart")
        // While recording, re-init is skipped, so the earlier stop callback stays in force.
        if (hasStart) return
        this.stopCallback = stopCallback
        RecordEnginSupport.default.init(callBack)
        RecordEnginSupport.default.setRealTimeResultCallBack {
            readCallback(it)
        }
    }

    /**
     * @param offline 是否是离线
     */
    fun startRecognize(offline: Boolean = true) {
        LiveLog.d(tag, "VoiceGame startRecognize() offline:$offline, start:$hasStart")
        if (hasStart) return
        // Prevents a URL from the previous round from being returned by stopRecognize.
        voiceUrl=""
        val params = if (offline) buildOfflineParam() else buildOnlineParam()
        RecordEnginSupport.default.onClickRecordStart(params)
        hasStart = true
    }

    fun stopRecognize() {
        LiveLog.d(tag, "stopRecognize()")
        // The volume listener is dropped on every stop, so it must be set again before the next
        // round.
        volumeListener =null
        hasStart = false
        // With no URL yet, the result arrives later through onCallBackRecordStop.
        if (voiceUrl.isEmpty()) {
            RecordEnginSupport.default.onClickRecordStop()
        } else {
            // 已拿到url时直接回调，不再等待引擎的停止回调
            LiveLog.d(tag, "stopRecognize() hasUrl callback run immediately")
            stopCallback?.invoke(voiceUrl, true)
            voiceUrl=""
        }

    }

    private val callBack = object : IEngineCallBack {
        override fun onCallBackAudioVolum(volume: Int) {
            volumeListener?.invoke(volume)
        }

        override fun onCallBackRecordStart(text: String?) {
            LiveLog.d(tag, "onStart: $text")
        }

        // Parses audioFileUrls as JSON and reads "voiceURI"; e.g. {"voiceURI":"a.mp3"} yields
        // "a.mp3". On null or non-JSON input the exception is caught, voiceUrl is cleared and the
        // callback gets (null, false).
        override fun onCallBackRecordStop(text: String?, oralScore: String?, audioFileUrls: String?, status: AudioRecordStatus?) {
            LiveLog.d(tag, "debugRtc onStop: $text|$oralScore|$audioFileUrls")

            try {
                voiceUrl = JSONObject(audioFileUrls).optString("voiceURI")
            } catch (e: Throwable) {
                LiveLog.d(tag, "debugRtc onStop: error: ${e.message}")
                voiceUrl = ""
                stopCallback?.invoke(null, false)
                return
            }
            if (!hasStart) {
                stopCallback?.invoke(voiceUrl, true)
            }
        }

        override fun onCallBackRecordError(error: String?, recordStatuss: AudioRecordStatus?, errorCode: Int) {
            LiveLog.e(tag, "debugRtc Speech recognize callback onError:($errorCode) $error")
            // Errors reach the stop callback as (null, false) only after recording has been
            // stopped or cancelled.
            if (!hasStart) {
                stopCallback?.invoke(null, false)
            }
        }

        override fun onCallBackRecordCancel() {
            LiveLog.d(tag, "debugRtc onCancel")
            cancelCallback?.invoke()
            cancelCallback = null
        }

        override fun onCallBackPalyRecordStop(text: String?) {
            LiveLog.d(tag, "onPalyStop: $text")
        }
    }
}
