/*
 * Wraps the record engine for the voice game so a caller can start, stop or cancel one scored
 * recording at a time. init registers the shared engine callback and a real-time text listener.
 * startRecognize builds an offline or online scoring request and sends it either straight to
 * RecordEnginSupport or through RtcAudioScoreHelper, chosen by singleMode. The callback object
 * routes volume, cancel, error and stop events back to the caller's listeners, and hasStart blocks
 * a second start or a re-init during a session. Calls are expected in the order init,
 * startRecognize, then stopRecognize or cancelRecognize.
 */
package com.sybelio.library.liveroom.os.green.feature.courseware.voicegame

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.webrtc.v2.RtcAudioScoreHelper
import com.sybelio.library.liveroom.record.RecordEnginSupport
import com.sybelio.library.recordengine.IEngineCallBack
import com.sybelio.library.recordengine.OralRecordBean
import com.sybelio.library.recordengine.constant.AudioRecordStatus

import org.json.JSONObject

class VoiceSdkHelper {

    private var cancelCallback: (() -> Unit)? = null
    /**
     * True from a successful startRecognize until stopRecognize or cancelRecognize; init and
     * startRecognize return early while it is set.
     */
    private var hasStart = false

    private val tag = "voiceGame-debugVoiceSdk-audio"
    /**
     * Within this class graph is only written to the log, while words becomes voiceText in both
     * request builders, so it must be set before startRecognize.
     */
    var graph = ""
    var words = ""
    var singleMode = false
    var volumeListener: ((Int) -> Unit)? = null

    /**
     * Holds the voiceURI parsed from the engine's stop event, so stopRecognize can answer at once
     * without asking the engine to stop again.
     */
    private var voiceUrl = ""

    private var stopCallback: ((String?, Boolean) -> Unit)? = null

    private var helper = RtcAudioScoreHelper()

    private fun buildOfflineParam(): OralRecordBean {
        LiveLog.d(tag, "buildOfflineParam() has graph: ${graph.isNotEmpty()}")
        // 离线打分
        val oralBean = OralRecordBean()
        oralBean.model = "E"
        oralBean.voiceCoefficient = "1.5"
        oralBean.voiceEngine = "yq_self"
        oralBean.voiceCategoryType = "sentence"
        oralBean.voiceText = this.words

        oralBean.offlineForGame = true
        oralBean.realTimeOfflineResult = true
        oralBean.realTimeResult = false
        oralBean.vadEnable = false
        oralBean.useOffline = true
        // A throw from this setter is logged, and the bean is still returned with the settings
        // above.
        try {
            oralBean.isUseOfflineSpeech = true
        } catch (e: Throwable) {
            LiveLog.e(tag, "buildOfflineParam() error: ${e.message}")
        }
        return oralBean
    }

    private fun buildOnlineParam(): OralRecordBean {
        LiveLog.d(tag, "buildOnlineParam() words:$words")
        val oralBean = OralRecordBean()
        oralBean.model = "G"
        oralBean.voiceCoefficient = "1.5"
        oralBean.voiceEngine = "yq_self"
        oralBean.voiceCategoryType = "sentence"
        oralBean.voiceText = this.words

        oralBean.offlineForGame = false
        oralBean.realTimeOfflineResult = false
        oralBean.realTimeResult = true
        oralBean.vadEnable = false
        return oralBean
    }

    /**
     * One instance is registered in init, so every event below reaches whichever listeners were
     * last stored on this helper.
     */
    private val callBack = object : IEngineCallBack {

        override fun onCallBackAudioVolum(value: Int) {
            volumeListener?.invoke(value)
        }

        override fun onCallBackPalyRecordStop(voiceUrl: String?) {
            LiveLog.d(tag, "onPalyStop: $voiceUrl")
        }

        override fun onCallBackRecordCancel() {
            LiveLog.d(tag, "debugRtc onCancel")
            cancelCallback?.invoke()
            // Cleared after use, so a cancel callback fires once per cancelRecognize.
            cancelCallback = null
        }

        override fun onCallBackRecordError(errorCode: String?, type: AudioRecordStatus?, volum: Int) {
            LiveLog.e(tag, "debugRtc Speech recognize callback onError:($volum) $errorCode")
            // An error reports failure (null URL, false) only when no session is marked as
            // started.
            if (!hasStart) {
                stopCallback?.invoke(null, false)
            }
        }

        override fun onCallBackRecordStart(voiceId: String?) {
            LiveLog.d(tag, "onStart: $voiceId")
        }

        override fun onCallBackRecordStop(voiceUrl: String?,
                                          scoreData: String?,
                                          jsonStr: String?,
                                          type: AudioRecordStatus?) {
            LiveLog.d(tag, "debugRtc onStop: $voiceUrl|$scoreData|$jsonStr")
            // If jsonStr is null or not JSON, voiceUrl is cleared and failure (null, false) is
            // reported.
            try {
                val jsonObject = JSONObject(jsonStr)
                this@VoiceSdkHelper.voiceUrl = jsonObject.optString("voiceURI")
            } catch (e: Throwable) {
                LiveLog.d(tag, "debugRtc onStop: error: ${e.message}")
                this@VoiceSdkHelper.voiceUrl = ""
                stopCallback?.invoke(null, false)
                return
            }
            if (!hasStart) {
                stopCallback?.invoke(this@VoiceSdkHelper.voiceUrl, true)
            }
        }
    }

    private fun removeCallback() {
        RecordEnginSupport.default.release(callBack)
    }

    fun cancelRecognize(cancelCallback: (() -> Unit)? = null) {
        LiveLog.d(tag, "cancelRecognize() hasStart:$hasStart")
        // The callback is stored and the engine cancelled only for a running session, but hasStart
        // is reset either way.
        if (hasStart) {
            this.cancelCallback = cancelCallback
            if (singleMode) {
                RecordEnginSupport.default.onCancel()
            } else {
                helper.onCancel()
            }
        }
        hasStart = false
    }

    fun init(readCallback: (realText: String) -> Unit,
             stopCallback: (String?, Boolean) -> Unit) {
        LiveLog.d(tag, "init() $hasStart")
        // Ignored during a session, so the stop callback cannot be swapped mid-recording.
        if (hasStart) {
            return
        }
        this.stopCallback = stopCallback

        RecordEnginSupport.default.init(callBack)
        RecordEnginSupport.default.setRealTimeResultCallBack {
            readCallback(it)
        }
    }

    fun startRecognize(offline: Boolean = true) {
        LiveLog.d(tag, "VoiceGame startRecognize() offline:$offline, start:$hasStart")
        if (hasStart) {
            return
        }
        // Clears any URI left from the last session so stopRecognize waits for the new one.
        voiceUrl = ""
        val oralRecordBean = if (offline) {
            buildOfflineParam()
        } else {
            buildOnlineParam()
        }
        // The same choice is made in stopRecognize and cancelRecognize, so singleMode should not
        // change during a session.
        if (singleMode) {
            RecordEnginSupport.default.onClickRecordStart(oralRecordBean)
        } else {
            // 走RTC
            helper.onSimpleStart(oralRecordBean)
        }
        hasStart = true
    }

    fun stopRecognize() {
        LiveLog.d(tag, "stopRecognize()")
        // Drops the volume listener so no more level updates reach the caller after stopping.
        volumeListener = null
        hasStart = false
        // An empty URI means no stop event has arrived yet, so the engine is asked to stop and the
        // result comes later through onCallBackRecordStop.
        if (voiceUrl.isEmpty()) {
            if (singleMode) {
                RecordEnginSupport.default.onClickRecordStop()
            } else {
                helper.onClickRecordStop()
            }
        } else {
            // 已拿到录音地址时直接回调
            LiveLog.d(tag, "stopRecognize() hasUrl callback run immediately")
            stopCallback?.invoke(voiceUrl, true)
            voiceUrl = ""
        }
    }
}
