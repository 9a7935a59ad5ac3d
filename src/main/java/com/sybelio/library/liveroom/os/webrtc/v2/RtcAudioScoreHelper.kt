/*
 * Connects the RTC engine's captured audio to the oral recording engine. Starting a recording
 * registers this object as the RTC audio frame observer and starts RecordEnginSupport.default.
 * Each frame then arrives in onAudioFrame and is pushed into the engine as a buffer. Stopping or
 * cancelling detaches the observer before telling the engine, so frames stop flowing first.
 */
package com.sybelio.library.liveroom.os.webrtc.v2

import com.sybelio.library.liveroom.record.RecordEnginSupport
import com.sybelio.library.recordengine.IEngineCallBack
import com.sybelio.library.recordengine.OralRecordBean

class RtcAudioScoreHelper : IRtcAudioFrameObserver {

    override fun onRecordFrame(
        data: ByteArray?,
        numOfSamples: Int,
        bytesPerSample: Int,
        channelNumbers: Int,
        samplesPerSec: Int
    ): Boolean {
        return super.onRecordFrame(
            data,
            numOfSamples,
            bytesPerSample,
            channelNumbers,
            samplesPerSec
        )
    }

    override fun onPlaybackFrame(
        data: ByteArray?,
        numOfSamples: Int,
        bytesPerSample: Int,
        channelNumbers: Int,
        samplesPerSec: Int
    ): Boolean {
        return super.onPlaybackFrame(
            data,
            numOfSamples,
            bytesPerSample,
            channelNumbers,
            samplesPerSec
        )
    }

    override fun onAudioFrame(
        data: ByteArray?,
        numOfSamples: Int,
        bytesPerSample: Int,
        channelNumbers: Int,
        samplesPerSec: Int
    ) {
        // Null frames are dropped. The byte array is passed as it is, and the sample count, sample
        // width, channel count and rate are ignored.
        if (data != null) RecordEnginSupport.default.onBufferData(data)
    }


    /**
     * Unlike onClickRecordStart, this does not call init, so no new callback is installed. If
     * getRtc() returns null, no observer is registered but recording still starts.
     */
    fun onSimpleStart(bean: OralRecordBean) {
        RtcFactory.getRtc()?.setAudioFrameObserver(this)
        // Set before the start call so the engine already sees the flag when recording begins.
        bean.voiceOutSidePcm = true
        RecordEnginSupport.default.onClickRecordStart(bean)
    }

    fun onClickRecordStart(bean: OralRecordBean, callBack: IEngineCallBack) {
        RtcFactory.getRtc()?.setAudioFrameObserver(this)
        bean.voiceOutSidePcm = true
        RecordEnginSupport.default.init(callBack)
        RecordEnginSupport.default.onClickRecordStart(bean)
    }

    fun onClickRecordStop() {
        RtcFactory.getRtc()?.setAudioFrameObserver(null)
        RecordEnginSupport.default.onClickRecordStop()
    }

    fun onCancel() {
        RtcFactory.getRtc()?.setAudioFrameObserver(null)
        RecordEnginSupport.default.onCancel()
    }
}
