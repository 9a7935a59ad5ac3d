/*
 * Drives one voice-game recording at a time through a record engine. init stores the caller's
 * callbacks, registers callBack with RecordEnginSupport.default and routes realtime text to
 * readCallback. startRecognize builds a request from words and launches it, and stopRecognize or
 * cancelRecognize end it; singleMode picks the path for all three, either the engine directly or
 * helper. Engine events come back through callBack: volume goes to volumeListener, the final
 * result's voiceURI goes to stopCallback, and cancellation goes to a one-shot cancelCallback. The
 * expected order is init, then startRecognize, then stop or cancel, with hasStart blocking
 * repeats.
 */
package com.sybelio.library.liveroom.os.three.feature.courseware.voicegame

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.webrtc.v2.RtcAudioScoreHelper
import com.sybelio.library.liveroom.record.RecordEnginSupport
import com.sybelio.library.recordengine.IEngineCallBack
import com.sybelio.library.recordengine.OralRecordBean
import com.sybelio.library.recordengine.constant.AudioRecordStatus

import org.json.JSONObject

class VoiceSdkHelper {

    private val tag = "voiceGame-debugVoiceSdk-audio"

    /**
     * True from startRecognize until the next stop or cancel; blocks a second start or a re-init
     * during a recording and decides whether engine errors reach stopCallback.
     */
    private var hasStart = false

    /**
     * Keep this unchanged while a recording runs, since start, stop and cancel each choose their
     * path from it.
     */
    var singleMode: Boolean = false

    /**
     * Only read to log whether it is non-empty.
     */
    var graph = ""
    /**
     * Sent as voiceText by both request builders, so set it before startRecognize.
     */
    var words = ""

    /**
     * Cleared by startRecognize and after stopRecognize delivers it, so a non-empty value means
     * the engine finished before stop was called.
     */
    private var voiceUrl = ""

    /**
     * Kept across recordings; receives (url, true) after a result, or (null, false) after an error
     * while hasStart is false.
     */
    private var stopCallback: ((voiceUrl: String?, success: Boolean) -> Unit)? = null
    private var cancelCallback: (() -> Unit)? = null

    /**
     * stopRecognize clears this, so set it again before each recording.
     */
    var volumeListener: ((volume: Int) -> Unit)? = null

    private val helper = RtcAudioScoreHelper()

    /**
     * The single engine listener registered in init; every engine event for this helper arrives
     * here.
     */
    private val callBack = object : IEngineCallBack {

        override fun onCallBackPalyRecordStop(url: String?) {
            LiveLog.d(tag, "onPalyStop: $url")
        }

        override fun onCallBackAudioVolum(audiovolum: Int) {
            volumeListener?.invoke(audiovolum)
        }

        override fun onCallBackRecordStart(url: String?) {
            LiveLog.d(tag, "onStart: $url")
        }

        override fun onCallBackRecordCancel() {
            LiveLog.d(tag, "debugRtc onCancel")
            cancelCallback?.invoke()
            // Cleared after firing so the hook runs at most once per cancelRecognize call.
            cancelCallback = null
        }

        override fun onCallBackRecordStop(recordId: String?, text: String?, resultJson: String?, status: AudioRecordStatus?) {
            //语音识别回调结束时调用
            LiveLog.d(tag, "debugRtc onStop: $recordId|$text|$resultJson")

            // A missing voiceURI gives an empty string; if parsing throws, voiceUrl is cleared and
            // stopCallback gets (null, false).
            try {
                val jsonObject = JSONObject(resultJson)
                val videoUrl = jsonObject.optString("voiceURI")
                voiceUrl = videoUrl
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

        override fun onCallBackRecordError(errorstr : String?, status : AudioRecordStatus?, errorcode : Int) {
            //语音识别回调错误时调用
            LiveLog.e(tag, "debugRtc Speech recognize callback onError:(${errorcode}) $errorstr")

            // Only reported once stop or cancel has reset hasStart; an error during an active
            // recording is just logged.
            if (!hasStart) {
                stopCallback?.invoke(null, false)
            }
        }

    }

    /**
     * Offline game request with realtime offline results and sentence breaking off; graph plays no
     * part in the request.
     */
    private fun buildOfflineParam(): OralRecordBean {
        LiveLog.d(tag, "buildOfflineParam() has graph: ${graph.isNotEmpty()}")
        val param = OralRecordBean()
        param.model = "E"
        param.voiceCoefficient = "1.5"
        param.voiceEngine = "yq_self"
        param.voiceCategoryType = "sentence"
        param.voiceText = words
        param.offlineForGame = true
        param.realTimeOfflineResult = true
        param.realTimeResult = false//实时在线
        param.useOffline = true
        param.vadEnable = false//关闭识别断句

        return param
    }



    /**
     * Online variant: realtime results on, offline flags off, and useOffline left at the bean's
     * default.
     */
    private fun buildOnlineParam(): OralRecordBean {
        LiveLog.d(tag, "buildOnlineParam() words:$words")
        val param = OralRecordBean()
        param.model = "G"
        param.voiceCoefficient = "1.5"
        param.voiceEngine = "yq_self"
        param.voiceCategoryType = "sentence"
        param.voiceText = words
        param.offlineForGame = false
        param.realTimeOfflineResult = false
        param.realTimeResult = true
        param.vadEnable = false//关闭识别断句
        return param
    }

    private fun removeCallback() {
        RecordEnginSupport.default.release(callBack)
    }

    /**
     * Forwards a cancel only while a recording runs, storing the hook for onCallBackRecordCancel;
     * with nothing running the hook is never stored or run, and hasStart is reset either way.
     */
    fun cancelRecognize(cancelCallback: (() -> Unit)? = null) {
        LiveLog.d(tag, "cancelRecognize() hasStart:$hasStart")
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

    /**
     * Ignored during a recording so callbacks cannot be swapped mid-run.
     */
    fun init(readCallback: (readText: String) -> Unit, stopCallback: (voiceUrl: String?, success: Boolean) -> Unit) {
        LiveLog.d(tag, "init() $hasStart")


        if (hasStart) {
            return
        }

        this@VoiceSdkHelper.stopCallback = stopCallback


        RecordEnginSupport.default.init(callBack)
        RecordEnginSupport.default.setRealTimeResultCallBack { text ->
            readCallback.invoke(text)
        }
    }

    /**
     * For example offline=false builds the online request with realTimeResult true.
     */
    fun startRecognize(offline: Boolean = true) {
        LiveLog.d(tag, "VoiceGame startRecognize() offline:$offline, start:$hasStart")
        if (hasStart) {
            return
        }
        // Clears a url left from an earlier round so it cannot short-circuit this round's
        // stopRecognize.
        voiceUrl = ""



        val oralRecord = if (offline) {
            buildOfflineParam()
        } else {
            buildOnlineParam()
        }


        if (singleMode) {
            RecordEnginSupport.default.onClickRecordStart(oralRecord)
        } else {
            helper.onSimpleStart(oralRecord)
        }
        hasStart = true
    }

    /**
     * hasStart is cleared before the engine stop, so an error raised by stopping reaches
     * stopCallback as (null, false).
     */
    fun stopRecognize() {
        LiveLog.d(tag, "stopRecognize()")
        volumeListener = null


        hasStart = false

        // Empty means no result yet: ask the engine to stop and wait for onCallBackRecordStop.
        // Otherwise hand the stored url to stopCallback now and clear it.
        if (voiceUrl.isEmpty()) {
            if (singleMode) {
                RecordEnginSupport.default.onClickRecordStop()
            } else {
                helper.onClickRecordStop()
            }
        } else {
            LiveLog.d(tag, "stopRecognize() hasUrl callback run immediately")
            stopCallback?.invoke(voiceUrl, true)
            voiceUrl = ""
        }
    }

}
